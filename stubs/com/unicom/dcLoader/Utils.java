/*
 * Stand-in for China Unicom's billing SDK (not part of this project, and no billing is done here): it
 * is always initialised, records its calls in Android's log under tag Unipay, and every purchase
 * answers unpaid.
 */
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {
	public interface UnipayPayResultListener {
		void PayResult(String payCode, int flag, int flag2, String error);
	}

	private static final Utils instance = new Utils();

	public static Utils getInstances() {
		return instance;
	}

	public boolean isInit() {
		return true;
	}

	public void onResume(Context context) {
		Log.i("Unipay", "onResume");
	}

	public void onPause(Context context) {
		Log.i("Unipay", "onPause");
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		Log.i("Unipay", "pay " + payCode + ": unpaid");
		listener.PayResult(payCode, 2, 0, "unpaid");
	}
}
