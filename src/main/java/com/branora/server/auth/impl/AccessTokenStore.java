/*
 * Keeps an in-memory map from access token strings to their account data and caps how many
 * sessions one account may hold. putForAccount trims an account's earliest-expiring sessions
 * before inserting the new token, cleanForAccount sweeps out entries whose expiration has passed,
 * and lookups and removals go straight to the map.
 */
package com.branora.server.auth.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccessTokenStore implements Serializable{

	private static final long serialVersionUID = -8754327815893452654L;
	private static final Logger LOG = LoggerFactory.getLogger(AccessTokenStore.class);

	/**
	 * Trimming keeps at most this many existing sessions of one account, and the new token is then
	 * added on top of them.
	 */
	private static final int MAX_NUMBER_USER_SESSIONS = 1000;
	
	/**
	 * Keyed by access token, so several tokens may map to data for the same account id.
	 */
	private final HashMap<String, AccountAccessTokenData> accountAccessTokenMap = new HashMap<String, AccountAccessTokenData>();
	
	public boolean putForAccount(String newAccessToken, AccountAccessTokenData newAccessTokenData) {
		
		//restrict session logins per user
		ArrayList<AccountAccessTokenData> sessionsOfUser = new ArrayList<AccountAccessTokenData>();
		
		//collect the sessions of the same account
		Iterator<AccountAccessTokenData> iterAllSessions = this.accountAccessTokenMap.values().iterator();
		while(iterAllSessions.hasNext()) {
			AccountAccessTokenData entryAccessTokenData = iterAllSessions.next();
			// Every stored entry is checked against the new account id, so this scan grows with
			// the total number of tokens.
			if(entryAccessTokenData.getAccountId().equals(newAccessTokenData.getAccountId())) {
				sessionsOfUser.add(entryAccessTokenData);
			}
		}
		
		// sort the list, latest expiration first
		Collections.sort(sessionsOfUser, Collections.reverseOrder(new Comparator<AccountAccessTokenData>() {
			@Override
			public int compare(AccountAccessTokenData o1, AccountAccessTokenData o2) {
				return Long.compare(o1.getExpiration(), o2.getExpiration());
			}
		}));
		// The counter starts at 1, so the first 1000 sessions in the sorted list, the
		// latest-expiring ones, are kept; e.g. with 1002 sessions the two earliest-expiring are
		// removed.
		int i=1;
		for(AccountAccessTokenData aSessionOfUser : sessionsOfUser) {
			if(i > MAX_NUMBER_USER_SESSIONS){
				iterAllSessions = this.accountAccessTokenMap.values().iterator();
				while(iterAllSessions.hasNext()) {
					AccountAccessTokenData aSessionOfAll = iterAllSessions.next();
					// Identity comparison removes exactly this entry object and not others with
					// equal fields; each excess session causes a full rescan of the map.
					if(aSessionOfAll==aSessionOfUser) {
						iterAllSessions.remove();
					}
				}
			}
			i++;
		}
		
		//add the new
		AccountAccessTokenData data = this.accountAccessTokenMap.put(newAccessToken, newAccessTokenData);
		// put returns the previous value, so null means the token was new; otherwise the old data
		// has already been replaced.
		if(data == null){
			return(true);
		}else{
			//token already existed
			LOG.warn("should not happen");
			return(false);
		}
	}
	
	public AccountAccessTokenData getForAccount(String accessToken) {
		return(this.accountAccessTokenMap.get(accessToken));
	}
	
	public boolean removeForAccount(String accessToken) {
		AccountAccessTokenData accountData = this.accountAccessTokenMap.remove(accessToken);
		if(accountData == null){
			return(false);
		}else{
			return(true);
		}
	}
	
	public void cleanForAccount() {
		LOG.debug("accessTokenMap: " + this.accountAccessTokenMap);
		
		Iterator<AccountAccessTokenData> iterator = this.accountAccessTokenMap.values().iterator();
		
		while(iterator.hasNext()) {
			AccountAccessTokenData data = iterator.next();
			LOG.debug("remove: " + data.isExceeded());
			
			// Expiry is judged against the current wall-clock time, and removing through the
			// iterator keeps the iteration valid.
			if(data.isExceeded()) {
				iterator.remove();
			}
		}
	}

	public void logAllForDebugForAccount(){
		LOG.debug("size: " + this.accountAccessTokenMap.size());

		Iterator<Map.Entry<String, AccountAccessTokenData>> iterator = this.accountAccessTokenMap.entrySet().iterator();

		while(iterator.hasNext()) {
			Map.Entry<String, AccountAccessTokenData> entry = iterator.next();
			LOG.debug(entry.getKey() + ", " + entry.getValue().getAccountId());
		}
	}
}
