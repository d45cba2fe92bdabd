package com.belviren.iab;

import com.android.billingclient.api.BillingClient;
import com.belviren.InvokeHelper;
import com.belviren.tools.Functions;

public class GoogleIabManager implements BillingClient.PurchasesUpdatedListener {
	private static GoogleIabManager instance;
	/**
	 * This passes itself as the listener, so every purchase result comes back to
	 * onPurchasesUpdated.
	 */
	private final BillingClient billingClient = new BillingClient(this);
	private int luaCallback;

	public static GoogleIabManager getInstance() {
		if (instance == null) {
			instance = new GoogleIabManager();
		}
		return instance;
	}

	/**
	 * Starts Google Play's purchase of itemId for the running activity. Lua's luaCallback gets
	 * the purchase's data, a JSON that carries the item id and the payload, or "failed".
	 */
	public void purchaseItem(String itemId, String payload, int luaCallback) {
		// Only one callback is held, the one from the latest purchaseItem.
		this.luaCallback = luaCallback;
		billingClient.launchBillingFlow(InvokeHelper.context, itemId, payload);
	}

	@Override
	public void onPurchasesUpdated(int responseCode, String purchaseData) {
		// Any response code but OK sends "failed", whatever purchaseData holds.
		Functions.luaFunction(InvokeHelper.context, luaCallback, responseCode == BillingClient.OK ? purchaseData : "failed");
	}
}
