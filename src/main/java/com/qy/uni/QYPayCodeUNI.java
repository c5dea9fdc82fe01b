package com.qy.uni;

import com.qy.gamejd.QYPayCodeGameJd;

/**
 * One line of the UNI pay-code table: China Unicom's pay code and its price, kept as GameJd keeps
 * its lines.
 */
public class QYPayCodeUNI extends QYPayCodeGameJd {
	public QYPayCodeUNI(String payCode, String payValue) {
		super(payCode, payValue);
	}
}
