package com.qy.py;

public interface QYPayCallback {
	/**
	 * result 0 is success; any other value is a failure or a cancel.
	 */
	void payResult(String payCode, int result);
}
