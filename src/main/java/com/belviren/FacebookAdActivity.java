package com.belviren;

import android.app.Activity;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Made with new rather than started as an activity; it works on InvokeHelper.context.
 */
public class FacebookAdActivity extends Activity {
	private InterstitialAd interstitialAd;

	/**
	 * Loads a Facebook interstitial and shows it as soon as it has loaded.
	 */
	public void loadInterstitialAd(String adId) {
		// Each call replaces the field with a new ad.
		interstitialAd = new InterstitialAd(InvokeHelper.context, adId);
		interstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onAdLoaded(InterstitialAd ad) {
				// The ad shows from the load callback, that is, whenever loading finishes rather
				// than when it was asked for.
				ad.show();
			}
		});
		interstitialAd.loadAd();
	}
}
