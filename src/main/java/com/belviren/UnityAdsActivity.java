/*
 * Wraps the Unity Ads SDK for two placements: a rewarded video and a skippable video. setActivity
 * must run before init or show, because both use the static context; instances are created with
 * new only to call these methods. When an ad finishes with any state except ERROR, init's listener
 * posts a Lua global call to the GL thread through InvokeHelper.context, so that field must also
 * be set. show and showSkippableVideo play only a ready placement and return "1" or "0".
 */
package com.belviren;

import android.app.Activity;
import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

public class UnityAdsActivity extends Activity {
	private static AppActivity context;
	/**
	 * Placement ids, also read by InvokeHelper's readiness checks.
	 */
	public static String PLACEMENT_VIDEO = "video";
	public static String PLACEMENT_REWARDED_VIDEO = "rewardedVideo";

    public static void setActivity(AppActivity _context) {
	    context = _context;
	}

	public void init(String game_id) {
		Log.i("UnityAdsActivity", "game_id: " + game_id);
		UnityAds.initialize(context, game_id, new IUnityAdsListener() {
        	@Override
    	    public void onUnityAdsReady(String placementId) {
    	    	Log.i("UnityAdsActivity", "onUnityAdsReady  1");
    	    }

    	    @Override
    	    public void onUnityAdsStart(String placementId) {
    	    	Log.i("UnityAdsActivity", "onUnityAdsStart  1");
    	    }

    	    @Override
    	    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
    	    	Log.i("UnityAdsActivity", "onUnityAdsFinish  1");
    	    	
    	        // Both completed and skipped endings notify Lua; errors are only logged.
    	        if (result == UnityAds.FinishState.ERROR) {
    	        	Log.i("UnityAdsActivity", "onUnityAdsFinish  ERROR");
    	        } else {
    	        	Log.i("UnityAdsActivity", "onUnityAdsFinish COMPLETED OR SKIPPED");
    	        	InvokeHelper.context.runOnGLThread(new Runnable() {
             			@Override
             			public void run() {
		    	    	   	Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("java_call_lua_unityads_completed", "onUnityAdsFinish");
             			}
    	    	    });
    	        }
    	    }

    	    @Override
    	    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
    	    	Log.i("UnityAdsActivity", "onUnityAdsError  1");
    	    }
        });
	}

	public String show() {
		if (UnityAds.isReady(PLACEMENT_REWARDED_VIDEO)) {
		    UnityAds.show(context, PLACEMENT_REWARDED_VIDEO);
		    return "1";
		}
		return "0";
	}

	public String showSkippableVideo() {
		if (UnityAds.isReady(PLACEMENT_VIDEO)) {
		    UnityAds.show(context, PLACEMENT_VIDEO);
		    return "1";
		}
		return "0";
	}
}
