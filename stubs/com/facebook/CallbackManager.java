/*
 * Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here.
 * The stand-in's screens are started for a result; the activity hands their answers here,
 * and each goes to the callback registered for its request code: an "error" extra calls
 * onError, RESULT_OK with data calls onSuccess, any other answer onCancel.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
	private final Map<Integer, Callback<?>> callbacks = new HashMap<Integer, Callback<?>>();

	public abstract static class Callback<RESULT> {
		private final FacebookCallback<RESULT> callback;

		protected Callback(FacebookCallback<RESULT> callback) {
			this.callback = callback;
		}

		/** The result of a successful answer. */
		protected abstract RESULT onOk(Intent data);

		void onActivityResult(int resultCode, Intent data) {
			if (data != null && data.hasExtra("error")) {
				callback.onError(new FacebookException(data.getStringExtra("error")));
			} else if (resultCode == Activity.RESULT_OK && data != null) {
				callback.onSuccess(onOk(data));
			} else {
				callback.onCancel();
			}
		}
	}

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	public void registerCallback(int requestCode, Callback<?> callback) {
		callbacks.put(requestCode, callback);
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		Callback<?> callback = callbacks.get(requestCode);
		if (callback == null) {
			return false;
		}
		callback.onActivityResult(resultCode, data);
		return true;
	}
}
