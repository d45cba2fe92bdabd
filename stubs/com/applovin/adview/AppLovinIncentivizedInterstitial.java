/*
 * Stand-in for the AppLovin SDK, an ad service that is not rebuilt here. preload makes an ad
 * ready on the main looper afterwards; show writes one log line and uses the ad up.
 */
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinIncentivizedInterstitial {
	private boolean ready;

	public static AppLovinIncentivizedInterstitial create(Context context) {
		return new AppLovinIncentivizedInterstitial();
	}

	public void preload() {
		// This preload always makes an ad ready without loading anything; the AppLovin SDK can
		// fail to load.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ready = true;
			}
		});
	}

	public boolean isAdReadyToDisplay() {
		return ready;
	}

	public void show(Context context) {
		if (ready) {
			ready = false;
			Log.i("AppLovin", "show incentivized interstitial");
		}
	}
}
