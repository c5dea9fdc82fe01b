/*
 * Callback interface taking a single boolean through isMusicOn.
 */
package com.qy.py;

public interface QYInitCallback {
	void isMusicOn(boolean isOn);
}
