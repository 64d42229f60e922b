/*
 * Handles events from the identity-card binding view for a shared PayPresenter, taking its views
 * and controller from that presenter. A submit sends the user ID, real name, card number and
 * verification code and key to the pay API, and a BindIdCardCallback handles the reply. The
 * submit-click and cancel events only switch which view is shown.
 */
package com.shop.game.view;

import com.cytatec.game.net.PayApi;
import com.cytatec.game.net.PayApiFactory;
import com.cytatec.game.net.RequestBuilder;
import com.cytatec.game.controller.BindIdCardCallback;
import com.cytatec.game.controller.ViewController;
import com.cytatec.game.pay.UserCache;

import java.util.TreeMap;

final class BindIdCardListener implements BindIdCardView.Listener {

	final PayPresenter presenter;

	BindIdCardListener(PayPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onSubmitClick() {
		presenter.parentView.show(presenter.pageView);
	}

	@Override
	public final void submitIdCard(String realName, String idNumber,
			String verifyCode, String verifyCodeKey) {
		ViewController controller = this.presenter.callbacks;
		// Needs a logged-in user in the cache. The ID is read at each submit, not when the
		// listener is built.
		String userID = UserCache.instance.getUserBean().getUserID();
		ParentView view = this.presenter.parentView;
		PayApi api = PayApiFactory.get();
		TreeMap<String, String> map = RequestBuilder.newParams();
		map.put("userId", userID);
		map.put("realName", realName);
		map.put("idNumber", idNumber);
		map.put("verifycode", verifyCode);
		map.put("verifycodekey", verifyCodeKey);
		// The callback gets the controller, the entered name and number, and the parent view, so
		// it can act on the reply after the request returns.
		api.bindIdCard(RequestBuilder.build(map)).execute(
				new BindIdCardCallback(controller, realName, idNumber, view));
	}

	@Override
	public final void onCancelClick() {
		presenter.callbacks.showView(presenter.cancelView);
	}

}
