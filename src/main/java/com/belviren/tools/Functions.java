package com.belviren.tools;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Functions {

	/**
	 * Calls the Lua function callback with value on the GL thread, then releases it, so each
	 * callback id is answered once.
	 */
	public static void luaFunction(Cocos2dxActivity activity, final int callback, final String value) {
		// The Lua calls are made on the GL thread, not on the caller's thread.
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, value);
				// The release comes after the call, so the same callback id must not be passed to
				// luaFunction again.
				Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
			}
		});
	}
}
