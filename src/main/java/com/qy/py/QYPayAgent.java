package com.qy.py;

/**
 * A carrier's billing behind QYPay. QYPay forwards each of its static calls to one agent.
 */
public abstract class QYPayAgent {
	public abstract void init();

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onDestroy();

	public abstract void pay(String payCode);

	public abstract void exit();

	public abstract boolean isMusicOn();

	public abstract Integer getTipType();

	public abstract boolean getSpecificFunction(Integer spe);
}
