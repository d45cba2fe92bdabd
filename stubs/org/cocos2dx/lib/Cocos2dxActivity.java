/*
 * Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here. There is no GL
 * surface, so work meant for the GL thread is posted to the main looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {

	public void runOnGLThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
