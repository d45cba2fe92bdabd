/*
 * Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here.
 * show starts the request screen, action "com.facebook.GAME_REQUEST", for a result, with the
 * extras "title", "message" and "to" (the recipients, a string list). Its answer comes back
 * through CallbackManager: an "error" extra calls onError, RESULT_OK with "request_id" calls
 * onSuccess, any other answer onCancel.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;

public class GameRequestDialog {
	public static final int REQUEST_CODE = 64213;
	private final Activity activity;

	public GameRequestDialog(Activity activity) {
		this.activity = activity;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
		callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
			@Override
			public void onActivityResult(int resultCode, Intent data) {
				if (data != null && data.hasExtra("error")) {
					callback.onError(new FacebookException(data.getStringExtra("error")));
				} else if (resultCode == Activity.RESULT_OK && data != null) {
					callback.onSuccess(new Result(data.getStringExtra("request_id")));
				} else {
					callback.onCancel();
				}
			}
		});
	}

	public void show(GameRequestContent content) {
		Intent intent = new Intent("com.facebook.GAME_REQUEST").putExtra("title", content.getTitle())
				.putExtra("message", content.getMessage())
				.putStringArrayListExtra("to", new ArrayList<String>(content.getRecipients()));
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public static class Result {
		private final String requestId;

		Result(String requestId) {
			this.requestId = requestId;
		}

		public String getRequestId() {
			return requestId;
		}
	}
}
