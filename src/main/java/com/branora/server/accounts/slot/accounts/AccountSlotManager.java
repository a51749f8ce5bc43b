/*
 * Keeps the process-wide map of account slots in a static ConcurrentHashMap shared by every
 * caller.
 */
package com.branora.server.accounts.slot.accounts;

import com.google.common.base.Optional;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class AccountSlotManager {

	private static Map<String, AccountSlot> accountSlots = new ConcurrentHashMap<>();

	public static Map<String, AccountSlot> getAccounts() {
		return accountSlots;
	}
	
	/**
	 * Looks up the name exactly as given, without the lowercasing AccSlotHelper applies.
	 */
	public static Optional<AccountSlot> getAccount(String username) {
		return Optional.fromNullable(accountSlots.get(username));
	}

}
