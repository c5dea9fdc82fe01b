/*
 * Callback interface with two no-argument methods, exitConfirm and exitCancel.
 */
package com.qy.py;

public interface QYExitCallback {
	void exitConfirm();

	void exitCancel();
}
