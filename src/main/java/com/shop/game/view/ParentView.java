/*
 * A dialog whose one frame holds the user centre's current page; showing a page swaps it in and
 * reloads its data.
 */
package com.shop.game.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;

import com.cytatec.game.controller.ViewController;
import com.cytatec.game.pay.ResourceUtil;

/**
 * The user centre's window: it shows one page at a time and fills it.
 */
public class ParentView extends Dialog implements ViewController {
    private final FrameLayout frame;

    ParentView(Context context) {
        super(context, ResourceUtil.getResourceId("style", "CommDialog"));
        frame = new FrameLayout(context);
        setContentView(frame);
    }

    public void show(GameBaseView page) {
        // Clearing first detaches the previous page, so a page shown again, such as the menu, can
        // be re-added without still having a parent.
        frame.removeAllViews();
        frame.addView(page);
        page.loadData();
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void showView(GameBaseView page) {
        show(page);
    }
}
