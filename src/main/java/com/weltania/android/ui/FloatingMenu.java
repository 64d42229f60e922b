/*
 * A small dialog over the game's current activity with one text entry; tapping the entry closes
 * the menu and opens a freshly built user centre.
 */
package com.weltania.android.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.weltania.android.core.ActivityContextProvider;
import com.shop.game.view.PayPresenter;

/**
 * The menu a tap on the floating ball opens; its entry opens the user centre.
 */
public class FloatingMenu extends Dialog {

    public FloatingMenu() {
        // ActivityContextProvider must already hold an activity, since the dialog is built on it.
        super(ActivityContextProvider.getContext());
        TextView userCentre = new TextView(getContext());
        userCentre.setText("用户中心");
        userCentre.setTextSize(18f);
        userCentre.setPadding(48, 32, 48, 32);
        userCentre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A new PayPresenter on each tap rebuilds and reloads every page instead of
                // reusing the last window.
                new PayPresenter(getContext()).show();
            }
        });
        setContentView(userCentre);
    }
}
