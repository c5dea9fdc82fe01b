package com.qy.agent;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.qy.gamejd.QYPayAgentGameJd;
import com.qy.py.QYPay;
import com.qy.py.QYPayAgent;
import com.qy.uni.QYPayAgentUNI;

/**
 * Picks the carrier's agent from the SIM once the context is known, in init, and forwards every
 * call to it.
 */
public class QYPayAgentMain extends QYPayAgent {
	private QYPayAgent agent;

	@Override
	public void init() {
		TelephonyManager telephony = (TelephonyManager) QYPay.qyContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telephony.getSimOperator();
		// 46001, 46006 and 46009 are China Unicom; any other SIM, or none, bills through GameJd.
		if ("46001".equals(operator) || "46006".equals(operator)
				|| "46009".equals(operator)) {
			agent = new QYPayAgentUNI();
		} else {
			agent = new QYPayAgentGameJd();
		}
		agent.init();
	}

	@Override
	public void onResume() {
		agent.onResume();
	}

	@Override
	public void onPause() {
		agent.onPause();
	}

	@Override
	public void onDestroy() {
		agent.onDestroy();
	}

	@Override
	public void pay(String payCode) {
		agent.pay(payCode);
	}

	@Override
	public void exit() {
		agent.exit();
	}

	@Override
	public boolean isMusicOn() {
		return agent.isMusicOn();
	}

	@Override
	public Integer getTipType() {
		return agent.getTipType();
	}

	@Override
	public boolean getSpecificFunction(Integer spe) {
		return agent.getSpecificFunction(spe);
	}
}
