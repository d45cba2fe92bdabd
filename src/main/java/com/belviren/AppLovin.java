/*
 * Holds one AppLovin incentivized interstitial. The first getInstance creates it on
 * InvokeHelper.context and preloads it, and AppActivity makes that call at start. Lua polls
 * isReady for "1" or "0" and calls playAd.
 */
package com.belviren;

import com.applovin.adview.AppLovinIncentivizedInterstitial;

/**
 * One incentivized interstitial for the running activity, preloaded again after each show.
 */
public class AppLovin {
	private static AppLovin instance;
	private final AppLovinIncentivizedInterstitial incentivizedInterstitial;

	private AppLovin() {
		incentivizedInterstitial = AppLovinIncentivizedInterstitial.create(InvokeHelper.context);
		incentivizedInterstitial.preload();
	}

	public static AppLovin getInstance() {
		if (instance == null) {
			instance = new AppLovin();
		}
		return instance;
	}

	public void playAd() {
		// With no ready ad this does nothing; preload right after show readies the next ad.
		if (incentivizedInterstitial.isAdReadyToDisplay()) {
			incentivizedInterstitial.show(InvokeHelper.context);
			incentivizedInterstitial.preload();
		}
	}

	public String isReady() {
		return incentivizedInterstitial.isAdReadyToDisplay() ? "1" : "0";
	}
}
