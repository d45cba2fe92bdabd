/*
 * Thin static wrappers around one private SharedPreferences file, named by FILE_NAME, so that
 * every key from every caller shares a single store. Each call looks the file up again through the
 * given context, so no instance is kept here. Getters without a default return false, 0 or an
 * empty string for missing keys; note that getString's empty default is also what
 * InvokeHelper.getCachePath treats as "unset". Every put opens an editor, writes one key and calls
 * commit(), which writes synchronously, and its success flag is ignored.
 */
package com.belviren;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class PreferencesUtils {
	
	/**
	 * Key for the storage root that InvokeHelper.getCachePath computes once and then reuses.
	 */
	public static final String CACHE_ROOT_PATH = "cache_root_path";
	public static final String FACEBOOK_USER_ID = "facebook_user_id";
	public static final String FACEBOOK_USER_INFO = "facebook_user_info";
	/**
	 * Changing this name makes every stored value unreachable, because all methods read and write
	 * this one file.
	 */
	private static final String FILE_NAME = "buffalo_config";

	public static boolean getBoolean(Context context, String key) {  
		return context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE).getBoolean(key, false);
	}

	public static boolean getBoolean(Context context, String key, boolean def) {  
		return context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE).getBoolean(key, def);
	}

	public static int getInt(Context context, String key) {  
		return context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE).getInt(key, 0);
	}

	public static int getInt(Context context, String key, int def) {  
		return context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE).getInt(key, def);
	}

	public static long getLong(Context context, String key) {  
		return context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE).getLong(key, 0);
	}

	public static long getLong(Context context, String key, long def) {  
		return context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE).getLong(key, def);
	}

	public static String getString(Context context, String key) { 
		return context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE).getString(key, "");
	} 

	public static String getString(Context context, String key, String def) { 
		return context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE).getString(key, def);
	} 

	public static void putBoolean(Context context, String key, boolean value) {  
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void putInt(Context context, String key, int value) {  
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void putLong(Context context, String key, long value) {  
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE).edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static void putString(Context context, String key, String value) {  
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Stores the JSON as its string form under key; read it back with getString and parse it
	 * again.
	 */
	public static void putJson(Context context, String key, JSONObject json) {  
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE).edit();
		editor.putString(key, json.toString());
		editor.commit();
	}

}
