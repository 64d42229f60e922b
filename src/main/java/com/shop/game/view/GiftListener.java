/*
 * Claims a gift for the cached user when one is picked in the gift view, by posting the user ID
 * and gift ID through the pay API. GiftCallback gets the controller, the presenter's gift view and
 * the gift ID to handle the reply.
 */
package com.shop.game.view;

import com.cytatec.game.net.PayApi;
import com.cytatec.game.net.PayApiFactory;
import com.cytatec.game.net.RequestBuilder;
import com.cytatec.game.controller.GiftCallback;
import com.cytatec.game.controller.ViewController;
import com.cytatec.game.pay.UserCache;

import java.util.TreeMap;

final class GiftListener implements GiftView.Listener {

	final PayPresenter presenter;

	GiftListener(PayPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onGiftSelected(int giftId) {
		ViewController controller = this.presenter.callbacks;
		String userID = UserCache.instance.getUserBean().getUserID();
		GiftView view = this.presenter.giftView;
		PayApi api = PayApiFactory.get();
		TreeMap<String, String> map = RequestBuilder.newParams();
		map.put("userId", userID);
		// The numeric ID is sent as its decimal text, for example 7 becomes "7".
		map.put("giftId", String.valueOf(giftId));
		api.receiveGift(RequestBuilder.build(map)).execute(
				new GiftCallback(controller, view, giftId));
	}

}
