package com.qy.agent;

/**
 * The pay-code tables (assets GameJd/code and UNI/code) are sealed resources that this project
 * does not ship and does not decode. initSecurityCode catches the exception, its table stays
 * empty, and every pay code answers result 1.
 */
public class QYPaySecurity {
	public byte[] opDecryption(byte[] data) {
		throw new UnsupportedOperationException(
				"the pay-code tables are not part of this project and are not decoded");
	}
}
