/*
 * Builds the user centre window and every page up front, wiring each page to a listener that
 * receives this presenter. show opens the window on the menu page.
 */
package com.shop.game.view;

import android.content.Context;

import com.cytatec.game.controller.ViewController;

/**
 * Builds the user centre: its window, the first page that lists the others, and each page with
 * its listener.
 */
public class PayPresenter {
    final ParentView parentView;
    final ViewController callbacks;
    final GameBaseView pageView;
    final GameBaseView cancelView;
    final GameBaseView couponView;
    final GameDrawMoneyView drawMoneyView;
    final BindIdCardView bindIdCardView;
    final ChangePswView changePswView;
    final GiftView giftView;
    final PromotionListView promotionView;

    public PayPresenter(Context context) {
        parentView = new ParentView(context);
        callbacks = parentView;
        // The menu is built before the pages it opens, which is why MenuView reads them only when
        // a button is clicked.
        pageView = new MenuView(context, this);
        // cancelView and couponView are the same MenuView as pageView, not separate pages.
        cancelView = pageView;
        couponView = pageView;
        drawMoneyView = new GameDrawMoneyView(context, new GameDrawMoneyView.ResultCallback() {
            @Override
            public void onComplete() {
                // When the draw-money page completes, the window goes back to the menu.
                parentView.show(pageView);
            }
        });
        bindIdCardView = new BindIdCardView(context);
        bindIdCardView.listener = new BindIdCardListener(this);
        changePswView = new ChangePswView(context);
        changePswView.listener = new ChangePswListener(this);
        giftView = new GiftView(context);
        giftView.listener = new GiftListener(this);
        promotionView = new PromotionListView(context);
        promotionView.listener = new PromotionListListener(this);
    }

    public void show() {
        parentView.show(pageView);
    }
}
