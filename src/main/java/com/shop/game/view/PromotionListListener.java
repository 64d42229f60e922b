/*
 * Applies a coupon picked in the promotion list. It posts the cached user's ID, sub-account ID and
 * the coupon ID through the pay API. A CouponCallback, holding the controller, the presenter's
 * promotion view and the coupon ID text, handles the reply. Cancel shows the presenter's coupon
 * view on the parent view.
 */
package com.shop.game.view;

import com.cytatec.game.net.PayApi;
import com.cytatec.game.net.PayApiFactory;
import com.cytatec.game.net.RequestBuilder;
import com.cytatec.game.controller.CouponCallback;
import com.cytatec.game.controller.ViewController;
import com.cytatec.game.pay.UserCache;

import java.util.TreeMap;

final class PromotionListListener implements
		PromotionListView.Listener {

	final PayPresenter presenter;

	PromotionListListener(PayPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onCouponSelected(int couponId) {
		ViewController controller = this.presenter.callbacks;
		String userID = UserCache.instance.getUserBean().getUserID();
		// Joining with an empty string turns the sub-account ID into text whatever its type. The
		// user bean is fetched a second time here.
		String gameUserId = ""
				+ UserCache.instance.getUserBean().getSubAccountId();
		// Converted once, so the request and the callback carry the same string.
		String couponIdText = String.valueOf(couponId);
		PromotionListView view = this.presenter.promotionView;
		PayApi api = PayApiFactory.get();
		TreeMap<String, String> map = RequestBuilder.newParams();
		map.put("userId", userID);
		map.put("gameUserId", gameUserId);
		map.put("couponId", couponIdText);
		api.useCoupon(RequestBuilder.build(map)).execute(
				new CouponCallback(controller, view, couponIdText));
	}

	@Override
	public final void onCancelClick() {
		presenter.parentView.show(presenter.couponView);
	}

}
