/*
 * Static read-only views over the shared account map held by AccountSlotManager: listing,
 * counting, case-insensitive lookup by username, and a total of database slots across every
 * account.
 */
package com.branora.server.accounts.slot;

import com.google.common.base.Optional;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.accounts.slot.accounts.AccountSlotManager;

import java.util.Collection;
import java.util.Iterator;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault

public class AccSlotHelper {
	
	public static Collection<AccountSlot> getAccountSlots() {
		return AccountSlotManager.getAccounts().values(); 
	}
	
	/**
	 * Lowercases the name first, so "Alice" and "alice" hit the same entry as long as keys were
	 * stored lowercase; a miss gives an absent Optional, not null.
	 */
	public static Optional<AccountSlot> getAccountSlot(String username) {
		AccountSlot ps = AccountSlotManager.getAccounts().get(username.toLowerCase());
		return Optional.fromNullable(ps);
	}
	
	public static int getNumberOfAccountSlots() {
		return AccountSlotManager.getAccounts().keySet().size();
	}
	
	/**
	 * Sums each account's database count; accounts holding 3 and 2 slots give 5, and an empty map
	 * gives 0.
	 */
	public static int getNumberOfDatabaseSlots() {
		int numberOfDatabases = 0;
		for (Iterator<String> it = AccountSlotManager.getAccounts().keySet().iterator(); it.hasNext();) {
			AccountSlot accountDir = AccountSlotManager.getAccounts().get(it.next());
			numberOfDatabases = numberOfDatabases + accountDir.getNumberOfDatabaseSlots();
		}
		return numberOfDatabases;
	}

}
