/*
 * Stand-in for Google Play billing, a billing service that is not rebuilt here. It answers
 * unpaid: a purchase flow ends, on the main looper, with BILLING_UNAVAILABLE and no purchase,
 * unless a test's own call to setPurchasesCompleteForTesting(true) lets purchases complete.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {
	public static final int OK = 0;
	public static final int BILLING_UNAVAILABLE = 3;
	private static boolean purchasesComplete = false;
	private final PurchasesUpdatedListener listener;

	public interface PurchasesUpdatedListener {
		void onPurchasesUpdated(int responseCode, String purchaseData);
	}

	/**
	 * Google Play's client is built with newBuilder and must connect before a flow; this one needs
	 * no connection.
	 */
	public BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	public static void setPurchasesCompleteForTesting(boolean complete) {
		purchasesComplete = complete;
	}

	public void launchBillingFlow(final Activity activity, final String sku, final String developerPayload) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!purchasesComplete) {
					listener.onPurchasesUpdated(BILLING_UNAVAILABLE, null);
					return;
				}
				try {
					JSONObject purchase = new JSONObject().put("packageName", activity.getPackageName())
							.put("productId", sku).put("purchaseTime", System.currentTimeMillis())
							.put("developerPayload", developerPayload);
					listener.onPurchasesUpdated(OK, purchase.toString());
				} catch (JSONException e) {
					listener.onPurchasesUpdated(BILLING_UNAVAILABLE, null);
				}
			}
		});
	}
}
