package com.qy.agent;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.qy.py.QYPay;

public class QYPayTool {
	public static void log(String msg) {
		Log.i("QYPay", msg);
	}

	// The SDK's operation records. No statistics server is part of this project, so each record
	// is written to the log.
	public static void opOnResume() {
		log("opOnResume");
	}

	public static void opOnPause() {
		log("opOnPause");
	}

	public static void opOnDestroy() {
		log("opOnDestroy");
	}

	public static void opBilling(String type, String payCode, String price, boolean success) {
		log("opBilling type=" + type + " payCode=" + payCode + " price=" + price
				+ " success=" + success);
	}

	public static boolean isJdChange() {
		return isMetaDataOn("jdChange");
	}

	public static boolean isUpload() {
		return isMetaDataOn("upload");
	}

	/**
	 * Reads a boolean meta-data of the manifest the way QYPay.showToast reads closeToast: a
	 * missing bundle or key is false.
	 */
	private static boolean isMetaDataOn(String name) {
		try {
			ApplicationInfo info = QYPay.qyContext.getPackageManager().getApplicationInfo(
					QYPay.qyContext.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData.getBoolean(name);
		} catch (Exception e) {
			return false;
		}
	}
}
