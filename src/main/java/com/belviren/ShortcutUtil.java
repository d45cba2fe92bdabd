/*
 * Places the app's launcher shortcut and checks whether one exists, recording success in the
 * shared preferences under CREATE_SHORTCUT. addShortcut broadcasts the launcher install intent
 * with the app's launch intent, label and icon, then sets the flag. checkShortcut trusts that flag
 * first, and only without it queries the launcher's favorites provider by app name.
 */
package com.belviren;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;

public class ShortcutUtil {

	private static final String CREATE_SHORTCUT = "short_cut";

	public static void addShortcut(Context context) {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		Intent shortcutIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

		try {
			PackageManager pm = context.getPackageManager();
			String title = pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)).toString();
			System.out.println("title" + title);
			// 快捷方式的名称
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
			// Asks the launcher not to add a second copy when the shortcut already exists.
			shortcut.putExtra("duplicate", false);
			Parcelable iconResource = Intent.ShortcutIconResource.fromContext(context, R.drawable.abc_ic_star_half_black_36dp);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
			context.sendBroadcast(shortcut);
			// The flag records only that the broadcast was sent, and sits after every step so that
			// an exception earlier leaves it unset; the catch below swallows all exceptions
			// silently.
			PreferencesUtils.putBoolean(context, CREATE_SHORTCUT, true);

		} catch (Exception e) {
		}

	}

	/**
	 * True if the flag is set, or if either launcher provider returns a favorites row whose title
	 * equals app_name.
	 */
	public static boolean checkShortcut(Context context) {
		boolean isInstallShortcut = PreferencesUtils.getBoolean(context, CREATE_SHORTCUT, false);
		if (isInstallShortcut) {
			return true;
		}
		final ContentResolver cr = context.getContentResolver();
		final String AUTHORITY = "com.android.launcher.settings";
		final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");
		Cursor c = cr.query(CONTENT_URI, new String[] { "title", "iconResource" }, "title=?",
				new String[] { context.getString(R.string.app_name) }, null);
		// fall back to the older launcher's provider
		if (c == null) {
			final String AUTHORITY2 = "com.android.launcher2.settings";
			final Uri CONTENT_URI2 = Uri.parse("content://" + AUTHORITY2 + "/favorites?notify=true");
			c = cr.query(CONTENT_URI2, new String[] { "title", "iconResource" }, "title=?",
					new String[] { context.getString(R.string.app_name) }, null);
		}		
		
		// The cursor is closed on both the found and the empty path before returning.
		if (c != null && c.getCount() > 0) {
			c.close();
			return true;
		}
		if (c != null) {
			c.close();
		}
		return false;
	}



}
