/*
 * Handles events from the change-password view, using the views and controller held by a shared
 * PayPresenter. A submit posts the user ID, the old and new passwords, and the verification code
 * and key through the pay API. A ChangePswCallback, given only the controller, acts on the reply.
 * The submit-click and cancel events only switch views.
 */
package com.shop.game.view;

import com.cytatec.game.net.PayApi;
import com.cytatec.game.net.PayApiFactory;
import com.cytatec.game.net.RequestBuilder;
import com.cytatec.game.controller.ChangePswCallback;
import com.cytatec.game.controller.ViewController;
import com.cytatec.game.pay.UserCache;

import java.util.TreeMap;

final class ChangePswListener implements
		ChangePswView.Listener {

	final PayPresenter presenter;

	ChangePswListener(PayPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onSubmitClick() {
		presenter.parentView.show(presenter.pageView);
	}

	@Override
	public final void submitChangePsw(String passWord, String newPassWord,
			String verifyCode, String verifyCodeKey) {
		ViewController controller = this.presenter.callbacks;
		// Needs a logged-in user; getUserBean() is dereferenced with no check.
		String userID = UserCache.instance.getUserBean().getUserID();
		PayApi api = PayApiFactory.get();
		// The parameters go into a sorted map, so RequestBuilder.build sees them in key order, not
		// in the order they are put.
		TreeMap<String, String> map = RequestBuilder.newParams();
		map.put("userId", userID);
		map.put("passWord", passWord);
		map.put("newPassWord", newPassWord);
		map.put("verifycode", verifyCode);
		map.put("verifycodekey", verifyCodeKey);
		api.changePassword(RequestBuilder.build(map)).execute(
				new ChangePswCallback(controller));
	}

	@Override
	public final void onCancelClick() {
		presenter.callbacks.showView(presenter.changePswView);
	}

}
