/*
 * Checks that a purchase started through InvokeHelper answers Lua with "failed" while
 * BillingClient reports billing unavailable. Once setPurchasesCompleteForTesting(true) lets the
 * purchase complete, Lua gets the purchase JSON instead.
 */
package com.belviren.iab;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;
import com.belviren.InvokeHelper;
import com.belviren.RunningAppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class GoogleIabManagerTest extends RunningAppTest {

	@Test
	public void purchaseFailsUnpaidAndCarriesItemWhenCompleted() throws Exception {
		InvokeHelper.purchaseItem("coins_100", "payload-1", 21);
		awaitLua("#21(failed)");
		BillingClient.setPurchasesCompleteForTesting(true);
		try {
			InvokeHelper.purchaseItem("coins_100", "payload-1", 22);
			idle();
		} finally {
			// Reset in finally, since the flag is static and would otherwise carry into later
			// tests.
			BillingClient.setPurchasesCompleteForTesting(false);
		}
		String answer = ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").stream().map(l -> l.msg)
				.filter(m -> m.startsWith("#22(")).findFirst().get();
		// The bridge logs "#22(" + value + ")". Cutting four characters from the front and one
		// from the end leaves the JSON.
		JSONObject purchase = new JSONObject(answer.substring(4, answer.length() - 1));
		assertEquals("coins_100", purchase.getString("productId"));
		assertEquals("payload-1", purchase.getString("developerPayload"));
	}
}
