/*
 * Holds the account id and the expiration time in epoch milliseconds behind one access token,
 * judged against System.currentTimeMillis and extendable in one-hour steps.
 */
package com.branora.server.auth.impl;

import java.io.Serializable;

public class AccountAccessTokenData implements Serializable {
	
	private static final long serialVersionUID = -8722088801417833158L;
	
	private String accountId = null;
	private long expiration = 0L;
	
	public AccountAccessTokenData(String pAccountId, long pExpiration){
		this.accountId = pAccountId;
		this.expiration = pExpiration;
	}
	
	public void extendExpiration(){
		int extentionTimeInMs = 60*60*1000; //1h
		
		// Extends only while expiration is less than an hour ahead: e.g. now+30min becomes
		// now+90min, while now+2h stays unchanged.
		if(this.expiration < (System.currentTimeMillis() + extentionTimeInMs)){
			this.expiration += extentionTimeInMs;
		}
	}
	
	public boolean isExceeded(){
		return(this.expiration < System.currentTimeMillis());
	}

	public String getAccountId() {
		return this.accountId;
	}

	public long getExpiration() {
		return this.expiration;
	}
}
