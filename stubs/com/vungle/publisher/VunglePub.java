/*
 * Stand-in for the Vungle SDK, an ad service that is not rebuilt here. init loads an ad, which
 * becomes playable on the main looper afterwards; playAd writes one log line, and
 * the next ad is playable at once.
 */
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class VunglePub {
	private static final VunglePub instance = new VunglePub();
	private boolean playable;

	public static VunglePub getInstance() {
		return instance;
	}

	/**
	 * Ignores the app id; always becomes playable.
	 */
	public void init(Context context, String appId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				playable = true;
			}
		});
	}

	public boolean isAdPlayable() {
		return playable;
	}

	public void playAd(AdConfig config) {
		if (playable) {
			Log.i("VunglePub", "play incentivized=" + config.incentivized);
		}
	}
}
