/*
 * Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here.
 * Signing in starts the sign-in screen, action "com.facebook.LOGIN", for a result, asking for
 * the permissions in the string-list extra "permissions". Its answer comes back through the
 * activity's onActivityResult and CallbackManager to the callback registered last. RESULT_OK
 * signs in the user that its extras give: "access_token", "user_id", "name", "first_name",
 * "middle_name", "last_name", "permissions" (the granted ones, a string list) and "expires_in"
 * (seconds, 3600 when absent), then calls onSuccess; CallbackManager tells the other answers.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class LoginManager {
	public static final int REQUEST_CODE = 64206;
	private static final LoginManager instance = new LoginManager();

	public static LoginManager getInstance() {
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback<LoginResult>(callback) {
			@Override
			protected LoginResult onOk(Intent data) {
				signIn(data);
				return new LoginResult();
			}
		});
	}

	private static void signIn(Intent data) {
		ArrayList<String> granted = data.getStringArrayListExtra("permissions");
		AccessToken.setCurrentAccessToken(new AccessToken(data.getStringExtra("access_token"),
				granted == null ? new ArrayList<String>() : granted,
				new Date(System.currentTimeMillis() + data.getLongExtra("expires_in", 3600) * 1000)));
		Profile.setCurrentProfile(new Profile(data.getStringExtra("user_id"), data.getStringExtra("first_name"),
				data.getStringExtra("middle_name"), data.getStringExtra("last_name"), data.getStringExtra("name")));
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions);
	}

	/**
	 * Unlike the SDK, which throws when given a read permission here, this accepts any list.
	 */
	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions);
	}

	private void logIn(Activity activity, Collection<String> permissions) {
		Intent intent = new Intent("com.facebook.LOGIN").putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
		Profile.setCurrentProfile(null);
	}
}
