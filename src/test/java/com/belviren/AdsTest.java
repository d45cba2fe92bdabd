/*
 * Drives each ad call that Lua reaches through InvokeHelper against the running AppActivity. It
 * checks the log line each show writes, or the Lua bridge's log.
 */
package com.belviren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AdsTest extends RunningAppTest {

	@Test
	public void googleInterstitialShowsOnceLoaded() {
		InvokeHelper.googleAdInterstitial("ca-app-pub-1/2");
		assertTrue(logged("InterstitialAd", "show ca-app-pub-1/2"));
	}

	@Test
	public void facebookInterstitialShowsOnceLoaded() {
		InvokeHelper.facebookAdInterstitial("123_456");
		assertTrue(logged("FacebookInterstitialAd", "show 123_456"));
	}

	@Test
	public void unityVideosPlayAndFinishedOneReachesLua() throws InterruptedException {
		assertEquals("1", InvokeHelper.isUnityAdsReady());
		assertEquals("1", InvokeHelper.isUnitySkippableAdsReady());
		InvokeHelper.showUnityAds();
		assertTrue(logged("UnityAds", "show rewardedVideo"));
		// awaitLua polls for up to five seconds until the Lua bridge logs the finish call.
		awaitLua("java_call_lua_unityads_completed(onUnityAdsFinish)");
		InvokeHelper.showUnitySkippableUAds();
		assertTrue(logged("UnityAds", "show video"));
	}

	@Test
	public void vunglePlaysIncentivizedOrSkippable() {
		assertEquals("1", InvokeHelper.isVungleAdsReady());
		InvokeHelper.showVungleAds();
		assertTrue(logged("VunglePub", "play incentivized=true"));
		InvokeHelper.showVungleSkippableAds();
		assertTrue(logged("VunglePub", "play incentivized=false"));
	}

	@Test
	public void appLovinPlaysWhenReady() {
		// Ready because AppActivity's start preloaded the ad and setup's idle ran the posted
		// preload.
		assertEquals("1", InvokeHelper.isAppLovinAdsReady());
		InvokeHelper.showAppLovinAds();
		// Showing uses the ad up and preloads again. So isReady reads "0" right away and "1" once
		// logged has idled the main looper.
		assertEquals("0", InvokeHelper.isAppLovinAdsReady());
		assertTrue(logged("AppLovin", "show incentivized interstitial"));
		assertEquals("1", InvokeHelper.isAppLovinAdsReady());
	}
}
