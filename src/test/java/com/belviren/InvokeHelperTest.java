/*
 * Checks the device info, update URL, dialog, intent, shortcut, Wi-Fi, rating and preference
 * helpers that Lua reaches through InvokeHelper. Each test runs on a freshly started AppActivity.
 * Started activities and dialogs are read from Robolectric's shadows after idling the main looper,
 * and Lua answers are read from the bridge's log lines.
 */
package com.belviren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class InvokeHelperTest extends RunningAppTest {

	/**
	 * Idles the main looper before reading, so work the helper posted there has run. A null result
	 * means nothing was started.
	 */
	private Intent nextStarted() {
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void appAndDeviceInfo() {
		// Robolectric's telephony shadow supplies the IMEI that getDeviceID is expected to return.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		assertEquals("1.0", InvokeHelper.GetGameVersion());
		assertEquals("com.belviren", InvokeHelper.getAppPackageName());
		assertEquals(Build.MODEL, InvokeHelper.MobileInfo());
		assertEquals(Build.VERSION.RELEASE, InvokeHelper.getMobileVersion());
		assertEquals("356938035643809", InvokeHelper.getDeviceID());
		// Only that some MAC string comes back is checked.
		assertNotEquals("", InvokeHelper.getMacAddress());
		assertEquals(InvokeHelper.Key, InvokeHelper.getKey());
	}

	@Test
	public void registerInfoCarriesPackageAndDeviceIds() throws Exception {
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		// The register info is parsed as JSON: the package, the IMEI set above, and an Android ID
		// key whose value is not pinned.
		JSONObject info = new JSONObject(InvokeHelper.getRegisterInfo());
		assertEquals("com.belviren", info.getString("packagename"));
		assertEquals("356938035643809", info.getString("imei"));
		assertTrue(info.has("deviceid"));
	}

	@Test
	public void updateUrlsFollowProduction() {
		// With slots.production unset, Constants defaults to production and to its built-in
		// server, so both URLs hang off that server. Setting the property to false switches to the
		// test_ names.
		assertEquals("production", InvokeHelper.getVersionType());
		assertEquals("https://resources.example/slots/gitversion", InvokeHelper.getVersionURL());
		assertEquals("https://resources.example/slots/game.zip", InvokeHelper.getScriptURL());
		System.setProperty("slots.production", "false");
		try {
			assertEquals("https://resources.example/slots/test_gitversion", InvokeHelper.getVersionURL());
			assertEquals("https://resources.example/slots/test_game.zip", InvokeHelper.getScriptURL());
		} finally {
			// Cleared in finally so a failed assertion cannot leave later tests on the test URLs.
			System.clearProperty("slots.production");
		}
	}

	@Test
	public void cachePathIsStoredOnce() {
		// With nothing stored, the cache path is the files directory. Once CACHE_ROOT_PATH holds a
		// value, that value is returned instead.
		assertEquals(activity.getFilesDir().getAbsolutePath(), InvokeHelper.getCachePath());
		PreferencesUtils.putString(activity, PreferencesUtils.CACHE_ROOT_PATH, "/sdcard/game");
		assertEquals("/sdcard/game", InvokeHelper.getCachePath());
	}

	@Test
	public void dialogButtonsAnswerLuaWithTheirJson() throws Exception {
		// As the asserts show, type 1 is the neutral button and type 2, clicked below, is the
		// positive one. Lua callback 7 receives the clicked button's JSON and is then released.
		InvokeHelper.dialog("{\"title\":\"Bonus\",\"message\":\"Collect?\",\"buttons\":[{\"name\":\"No\",\"type\":0},"
				+ "{\"name\":\"Later\",\"type\":1},{\"name\":\"Yes\",\"type\":2}]}", 7);
		idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Collect?", shadowOf(dialog).getMessage().toString());
		assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitLua("#7({\"name\":\"Yes\",\"type\":2})");
		awaitLua("release #7");

		// An empty buttons list shows no new dialog, so the latest dialog is still the first one.
		InvokeHelper.dialog("{\"title\":\"Bonus\",\"buttons\":[]}", 8);
		idle();
		assertSame(dialog, ShadowAlertDialog.getLatestDialog());
	}

	@Test
	public void browserOpensUrlButNotBlank() {
		// The URL is trimmed before the VIEW intent is built; a blank one starts nothing.
		InvokeHelper.browserToJump(" https://resources.example/news ");
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://resources.example/news", intent.getDataString());
		InvokeHelper.browserToJump("  ");
		assertNull(nextStarted());
	}

	@Test
	public void emailStartsSendToWithMailtoUri() {
		InvokeHelper.sendEmail("help@resources.example", "Hi there", "Body & more");
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		// Address, subject and body are percent-encoded into the mailto URI: "@" as %40, spaces as
		// %20, "&" as %26. A null subject drops the whole query, body included.
		assertEquals("mailto:help%40resources.example?subject=Hi%20there&body=Body%20%26%20more", intent.getDataString());
		InvokeHelper.sendEmail("help@resources.example", null, "ignored");
		assertEquals("mailto:help%40resources.example", nextStarted().getDataString());
	}

	@Test
	public void shortcutIsInstalledAtStartAndRemembered() {
		Application app = RuntimeEnvironment.getApplication();
		// Reads true because AppActivity's start already added a shortcut, the first of the two
		// broadcasts. Setting "short_cut" to false makes checkShortcut report none, and
		// createShortcut then sends the second broadcast.
		assertTrue(ShortcutUtil.checkShortcut(app));
		PreferencesUtils.putBoolean(app, "short_cut", false);
		assertFalse(ShortcutUtil.checkShortcut(app));
		InvokeHelper.createShortcut();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(2, sent.size());
		Intent broadcast = sent.get(1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcast.getAction());
		assertEquals("Slots", broadcast.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals("com.belviren:drawable/abc_ic_star_half_black_36dp", icon.resourceName);
		assertTrue(ShortcutUtil.checkShortcut(app));
	}

	@Test
	public void openWifiTurnsWifiOn() {
		// Wi-Fi is switched off first so the assert proves openWifi turned it on.
		WifiManager wifi = activity.getApplicationContext().getSystemService(WifiManager.class);
		wifi.setWifiEnabled(false);
		InvokeHelper.openWifi();
		assertTrue(wifi.isWifiEnabled());
	}

	@Test
	public void ratingOpensStorePage() {
		InvokeHelper.rateThisApp();
		assertEquals("market://details?id=com.belviren", nextStarted().getDataString());
		// The rate dialog's positive button leads to the same store URI as rateThisApp.
		InvokeHelper.showRateDialog();
		idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("market://details?id=com.belviren", nextStarted().getDataString());
	}

	@Test
	public void preferencesRoundTripWithDefaults() throws Exception {
		// Missing keys read as false, 0, 0L and "", or as the given default.
		assertFalse(PreferencesUtils.getBoolean(activity, "missing"));
		assertEquals(0, PreferencesUtils.getInt(activity, "missing"));
		assertEquals(0L, PreferencesUtils.getLong(activity, "missing"));
		assertEquals("", PreferencesUtils.getString(activity, "missing"));
		assertEquals(5, PreferencesUtils.getInt(activity, "missing", 5));
		PreferencesUtils.putInt(activity, "level", 12);
		// 1L << 40 does not fit in an int, so this checks that longs round-trip whole. putJson
		// stores the object as a string that parses back.
		PreferencesUtils.putLong(activity, "coins", 1L << 40);
		PreferencesUtils.putJson(activity, PreferencesUtils.FACEBOOK_USER_INFO, new JSONObject("{\"id\":\"42\"}"));
		assertEquals(12, PreferencesUtils.getInt(activity, "level", 5));
		assertEquals(1L << 40, PreferencesUtils.getLong(activity, "coins"));
		assertEquals("42", new JSONObject(PreferencesUtils.getString(activity, PreferencesUtils.FACEBOOK_USER_INFO)).getString("id"));
	}
}
