/*
 * Stand-in for Unity Ads, an ad service that is not rebuilt here. initialize makes the game's
 * placements, Unity's default "video" and "rewardedVideo", ready on the main looper afterwards;
 * show writes one log line, then tells the listener that the video started and finished
 * with COMPLETED.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
	private static final String[] PLACEMENTS = { "video", "rewardedVideo" };
	private static final Set<String> ready = new HashSet<String>();
	private static IUnityAdsListener listener;

	public enum FinishState {
		ERROR, SKIPPED, COMPLETED
	}

	public enum UnityAdsError {
		NOT_INITIALIZED
	}

	public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
		listener = unityAdsListener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (String placementId : PLACEMENTS) {
					ready.add(placementId);
					listener.onUnityAdsReady(placementId);
				}
			}
		});
	}

	public static boolean isReady(String placementId) {
		return ready.contains(placementId);
	}

	/**
	 * Always finishes COMPLETED here; Unity Ads can report SKIPPED or ERROR.
	 */
	public static void show(Activity activity, final String placementId) {
		Log.i("UnityAds", "show " + placementId);
		listener.onUnityAdsStart(placementId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
			}
		});
	}
}
