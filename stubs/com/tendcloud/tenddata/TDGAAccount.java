/*
 * Stand-in for TalkingData's account (see TalkingDataGA): each setting is recorded in Android's log
 * under tag TalkingData.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
	/**
	 * Only REGISTERED exists in this stub, while TalkingData's own AccountType also has other
	 * values, such as ANONYMOUS.
	 */
	public enum AccountType { REGISTERED }

	public enum Gender { MALE }

	private final String accountId;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	public static TDGAAccount setAccount(String accountId) {
		Log.i("TalkingData", "setAccount " + accountId);
		return new TDGAAccount(accountId);
	}

	private void record(String setting, Object value) {
		Log.i("TalkingData", "account " + accountId + " " + setting + "=" + value);
	}

	public void setLevel(int level) {
		record("level", level);
	}

	public void setGameServer(String gameServer) {
		record("gameServer", gameServer);
	}

	public void setAccountName(String accountName) {
		record("accountName", accountName);
	}

	public void setAccountType(AccountType accountType) {
		record("accountType", accountType);
	}

	public void setGender(Gender gender) {
		record("gender", gender);
	}
}
