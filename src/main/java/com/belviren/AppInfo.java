package com.belviren;

import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {
	/**
	 * Built when the class loads, so getInstance never returns null.
	 */
	private static final AppInfo instance = new AppInfo();

	public static AppInfo getInstance() {
		return instance;
	}

	/**
	 * The register info as JSON. "packagename", "deviceid" (the Android ID) and "imei" are
	 * always present; a value the device does not give is "".
	 */
	public String initSysInfo() {
		JSONObject info = new JSONObject();
		try {
			info.put("packagename", orEmpty(InvokeHelper.getAppPackageName()));
			// orEmpty covers each source returning null, so the JSON always has all three keys.
			info.put("deviceid", orEmpty(Settings.Secure.getString(InvokeHelper.context.getContentResolver(), Settings.Secure.ANDROID_ID)));
			info.put("imei", orEmpty(InvokeHelper.getDeviceID()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info.toString();
	}

	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}
}
