/*
 * An image view that shows the floating ball drawable from the moment it is constructed.
 */
package com.weltania.android.widget;

import android.content.Context;
import android.widget.ImageView;

import com.weltania.android.R;

/**
 * The floating ball's face.
 */
public class BRFloating extends ImageView {

    public BRFloating(Context context) {
        super(context);
        setImageResource(R.drawable.weltania_floating_ball);
    }
}
