/*
 * Stand-in for TalkingData's item purchases (see TalkingDataGA): recorded in Android's log under tag
 * TalkingData.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAItem {
	public static void onPurchase(String item, int number, int price) {
		Log.i("TalkingData", "onPurchase " + item + " number=" + number + " price=" + price);
	}
}
