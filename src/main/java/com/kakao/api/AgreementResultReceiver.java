/*
 * Receives the agreement dialog's result. Result code 0 sends the returned parameters to the
 * server, code 1 reports a web page error to the caller's handler, and any other code does
 * nothing.
 */
package com.kakao.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AgreementResultReceiver extends ResultReceiver  {
	final AgreementDialogTask dialogTask;

	AgreementResultReceiver(AgreementDialogTask dialogTask, Handler handler) {
		super(handler);
		this.dialogTask = dialogTask;
	}
	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		if (resultCode == 0) {
			// If key.params is absent, nothing is sent and the caller's handler gets no message.
			String rawParams = resultData.getString("key.params");
			if (rawParams != null) {
				Map<String, String> params = ApiUtils.parseQueryString(rawParams);
				if (params.containsKey("joinMemberShip") && params.get("joinMemberShip").equals("y")) {
					dialogTask.popupHandler.kakao.joinMembership(new JoinMembershipResponseHandler(this, dialogTask.popupHandler.activity.getApplicationContext()));
					// joinMemberShip is removed so it is not sent with the agreement parameters.
					// Its own request only logs its outcome and does not hold up sendAgreement.
					params.remove("joinMemberShip");
				}
				dialogTask.popupHandler.kakao.sendAgreement(new AgreementSuccessHandler(this, dialogTask.popupHandler.activity.getApplicationContext()), params);
			}

		} else if (resultCode == 1) {
			JSONObject error = new JSONObject();
			try {
				error.put("error", "Agreement Web page error");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Logger.getInstance().d(error.toString());
			KakaoResponseHandler agreeHandler = dialogTask.popupHandler.handler;
			agreeHandler.sendMessage(Message.obtain(agreeHandler, 2, 400, -500, error));
		}
	}
}
