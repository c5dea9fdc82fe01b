/*
 * Stand-in for TalkingData's virtual currency charges (see TalkingDataGA): it keeps each charge
 * request by order id until its success arrives, and records both in Android's log under tag
 * TalkingData.
 */
package com.tendcloud.tenddata;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TDGAVirtualCurrency {
	private static final Map<String, String> requests = new HashMap<String, String>();

	public static void onChargeRequest(String orderId, String iapId, int currencyAmount,
			String currencyType, int virtualCurrencyAmount, String paymentType) {
		String request = iapId + " " + currencyAmount + " " + currencyType + " "
				+ virtualCurrencyAmount + " " + paymentType;
		requests.put(orderId, request);
		Log.i("TalkingData", "onChargeRequest " + orderId + " " + request);
	}

	public static void onChargeSuccess(String orderId) {
		Log.i("TalkingData", "onChargeSuccess " + orderId + " " + requests.remove(orderId));
	}
}
