package com.cytatec.game.controller;

import com.shop.game.view.GameBaseView;

/**
 * Switches the user centre to a page.
 */
public interface ViewController {
    /**
     * The callbacks here call this only after a reply with code 0.
     */
    void showView(GameBaseView page);
}
