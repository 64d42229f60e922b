package com.weltania.android.bean;

/**
 * The game's state handed along with a platform call; this channel reads nothing from it.
 */
public class WeltaNiaState {
}
