/*
 * The user centre's menu page: each of its five buttons opens, in the same window, the page at the
 * same index.
 */
package com.shop.game.view;

import android.content.Context;
import android.view.View;

import com.cytatec.game.pay.ResourceUtil;

/**
 * The user centre's first page: one button for each of the other pages.
 */
final class MenuView extends GameBaseView {
    PayPresenter presenter;

    MenuView(Context context, PayPresenter presenter) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    void initViews() {
        String[] buttons = {"game_uc_draw", "game_uc_id_card", "game_uc_psw", "game_uc_gift", "game_uc_coupon"};
        for (int i = 0; i < buttons.length; i++) {
            final int page = i;
            findView(ResourceUtil.getResourceId("id", buttons[i])).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pages are looked up at click time, because presenter is still null
                    // during initViews and PayPresenter creates these pages only after this view.
                    // The order must match buttons, so index 3, game_uc_gift, opens giftView.
                    GameBaseView[] pages = {presenter.drawMoneyView, presenter.bindIdCardView,
                            presenter.changePswView, presenter.giftView, presenter.promotionView};
                    presenter.parentView.show(pages[page]);
                }
            });
        }
    }

    @Override
    String getLayoutName() {
        return "game_user_center";
    }
}
