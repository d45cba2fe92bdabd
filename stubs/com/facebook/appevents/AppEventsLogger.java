/*
 * Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here.
 * App events are not sent anywhere: each is one log line, tag "AppEventsLogger".
 */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
		Log.i("AppEventsLogger", "purchase " + purchaseAmount + " " + currency.getCurrencyCode());
	}
}
