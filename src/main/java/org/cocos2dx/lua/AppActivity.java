/*
 * Starts the game activity. It points InvokeHelper.context at itself and sets up the Unity Ads,
 * Vungle, AppLovin and Facebook SDKs with ids from system properties, which default to "". It adds
 * a home-screen shortcut unless ShortcutUtil reports one, and it forwards activity results to
 * Facebook.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.belviren.AppLovin;
import com.belviren.InvokeHelper;
import com.belviren.ShortcutUtil;
import com.belviren.UnityAdsActivity;
import com.belviren.facebook.Facebook;
import com.vungle.publisher.VunglePub;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. The ad SDKs' ids are settings, read from system properties.
 */
public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before AppLovin.getInstance, which creates its ad on InvokeHelper.context.
		InvokeHelper.context = this;
		UnityAdsActivity.setActivity(this);
		new UnityAdsActivity().init(System.getProperty("unityads.game_id", ""));
		VunglePub.getInstance().init(this, System.getProperty("vungle.app_id", ""));
		AppLovin.getInstance();
		Facebook.onActivityCreate(this, this);
		if (!ShortcutUtil.checkShortcut(this)) {
			ShortcutUtil.addShortcut(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Facebook.onActivityResult(requestCode, resultCode, data);
	}
}
