/*
 * Replacement for the RateThisApp library, which no registry here serves: the two members that
 * the app calls.
 */
package com.kskkbys.rate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class RateThisApp {

	/**
	 * Opens this app's page in the store.
	 */
	public static void goRate(Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
	}

	public static void showRateDialog(final Context context) {
		// Unlike the library, Later and No, thanks record nothing.
		new AlertDialog.Builder(context).setTitle("Rate this app")
				.setMessage("If you enjoy this app, please take a moment to rate it.")
				.setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						goRate(context);
					}
				})
				.setNeutralButton("Later", null)
				.setNegativeButton("No, thanks", null)
				.show();
	}
}
