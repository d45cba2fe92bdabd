/*
 * Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here.
 * show starts the request screen, action "com.facebook.GAME_REQUEST", for a result, with the
 * extras "title", "message" and "to" (the recipients, a string list). Its answer comes back
 * through CallbackManager; a request sent answers RESULT_OK.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;

public class GameRequestDialog {
	public static final int REQUEST_CODE = 64213;
	private final Activity activity;

	public GameRequestDialog(Activity activity) {
		this.activity = activity;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback<Result>(callback) {
			@Override
			protected Result onOk(Intent data) {
				return new Result();
			}
		});
	}

	public void show(GameRequestContent content) {
		Intent intent = new Intent("com.facebook.GAME_REQUEST").putExtra("title", content.getTitle())
				.putExtra("message", content.getMessage())
				.putStringArrayListExtra("to", new ArrayList<String>(content.getRecipients()));
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * Empty here; the SDK's Result gives the request id and recipients.
	 */
	public static class Result {
	}
}
