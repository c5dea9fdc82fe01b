/*
 * Declares the native methods through which the Java side passes pause, resume, payment-result and
 * audio events to the game library.
 */
package com.fenbetra.T3;

public class NativeConnector {
	public static native void nativePause();

	public static native void nativeResume();

	public static native void payCallback(String payCode, boolean p_isSuccess);
	
	public static native void openVoice(boolean isOn);
}
