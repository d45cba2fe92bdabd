/*
 * Stand-in for the Cocos2d-x engine's Lua bridge, which is not rebuilt here. There is no Lua
 * state: each call writes one log line, tag "Cocos2dxLuaJavaBridge", so a run or a test sees
 * what would have reached Lua.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	private static final String TAG = "Cocos2dxLuaJavaBridge";

	public static int callLuaGlobalFunctionWithString(String name, String value) {
		Log.i(TAG, name + "(" + value + ")");
		return 0;
	}

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i(TAG, "#" + luaFunctionId + "(" + value + ")");
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		Log.i(TAG, "release #" + luaFunctionId);
		return 0;
	}
}
