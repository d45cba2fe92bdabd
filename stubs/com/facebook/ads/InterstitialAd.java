/*
 * Stand-in for an ad SDK, an ad service that is not rebuilt here: an ad loads at once, its
 * listener hears so on the main looper afterwards, and showing it writes one log line.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
	private final String placementId;
	private InterstitialAdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context, String placementId) {
		this.placementId = placementId;
	}

	public void setAdListener(InterstitialAdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Always loads here; loading never fails.
	 */
	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				if (adListener != null) {
					adListener.onAdLoaded(InterstitialAd.this);
				}
			}
		});
	}

	public boolean show() {
		if (loaded) {
			Log.i("FacebookInterstitialAd", "show " + placementId);
		}
		return loaded;
	}
}
