/*
 * Holds one account's database slots, keyed by lowercased id, plus account-level flags and a
 * modification timestamp. A reconcile pass runs in order: resetConfirmed clears every confirmation
 * flag, updateDatabaseSlot confirms each listed id and registers unknown ones, and
 * removeUnconfirmedDatabases drops whatever stayed unconfirmed. The map is a ConcurrentHashMap, so
 * these iterations tolerate concurrent changes without throwing ConcurrentModificationException.
 */
package com.branora.server.accounts.slot.accounts;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.branora.common.log.L;
import com.branora.server.accounts.slot.accounts.db.DatabaseSlot;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class AccountSlot {

	/**
	 * Keys are lowercased ids while each slot keeps the id as given, so "Sales" lives under key
	 * "sales" and is found by "SALES" too.
	 */
	private Map<String, DatabaseSlot> databases = new ConcurrentHashMap<String, DatabaseSlot>();
	private Boolean confirmed = false;
	private String username = null;
	private boolean accountAvailable = false;
	private Integer usersInUse = null;
	/**
	 * Epoch milliseconds kept as a decimal string.
	 */
	private String lastModifiedAccounts = "" + System.currentTimeMillis();

	/**
	 * AccountSlot. Represents the account directory and wraps it, by containing its databases.
	 */
	public AccountSlot(String username) {
		this.username = username;
	}

	public void resetConfirmed() {
		confirmed = false;

		for (Iterator<String> it = databases.keySet().iterator(); it.hasNext();) {
			DatabaseSlot databaseS = databases.get(it.next());
			databaseS.resetConfirmed();
		}

	}

	public void updateDatabaseSlot(List<String> validDatabaseIds) {

		for (final String databaseId : validDatabaseIds) {

			final String lowerDbId = databaseId.toLowerCase();
			DatabaseSlot databaseS;
			// Existing slots are reused, so a repeated or differently cased id only re-confirms
			// the slot and never replaces it.
			if (!databases.containsKey(lowerDbId)) {
				databaseS = new DatabaseSlot(databaseId);
				databases.put(lowerDbId, databaseS);
				L.LOG.info("{}_{} Database register.", getUsername(), databaseId);
			} else {
				databaseS = databases.get(lowerDbId);
			}

			Preconditions.checkNotNull(databaseS);
			databaseS.setConfirmed(true);
		}
	}

	public Collection<DatabaseSlot> getDatabases() {
		// Copies into a TreeMap so callers get a snapshot sorted by lowercased id that later map
		// changes do not affect.
		TreeMap<String, DatabaseSlot> map = new TreeMap<>(databases);
		return Collections.unmodifiableCollection(map.values());

	}

	// check for "corrupt databases"
	// which are not flagged by FS writer
	public void removeUnconfirmedDatabases() {

		for (Iterator<String> it = databases.keySet().iterator(); it.hasNext();) {
			DatabaseSlot p = databases.get(it.next());

			if (!p.isConfirmed()) {
				L.LOG.info("{}_{} Database unregister.", username, p.getDatabaseId());
				it.remove();
				databases.remove(p.getDatabaseId().toLowerCase());
			}
		}
		
	}

	public Optional<DatabaseSlot> getDatabaseSlot(String databaseId) {
		DatabaseSlot ds = databases.get(databaseId.toLowerCase());
		L.LOG.trace("getDatabaseSlot: " + ds);
		return Optional.fromNullable(ds);
	}

	public void updateLastModifiedAccounts() {
		lastModifiedAccounts = "" + System.currentTimeMillis();
	}

	public String getLastModifiedAccounts() {
		return lastModifiedAccounts;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * AccountDir is according to the respective registered accounts. If there is no account registration, then the field is false.
	 * 
	 * @return boolean whether account is available
	 */
	public boolean isAccountAvailable() {
		return accountAvailable;
	}

	public void setAccountAvailable(boolean flag) {
		accountAvailable = flag;
	}

	/**
	 * @return usersInUse
	 */
	public Integer getUsersInUse() {
		return usersInUse;
	}

	/**
	 * @param usersInUse the usersInUse to set
	 */
	public void setUsersInUse(Integer usersInUse) {
		this.usersInUse = usersInUse;
	}

	public Integer getRowsInUse() {
		Integer count = 0;
		// Only slots that are not stopped count, and a slot with a null row count adds nothing;
		// with no such slots the result is 0.
		for (DatabaseSlot dbS : getDatabaseSlots().values()) {
			if (!dbS.isStopped()) {
				if (dbS.getNumberOfRows() != null) {
					count = count + dbS.getNumberOfRows();
				}
			}
		}
		return count;
	}
	
	public boolean getConfirmed() {
		return confirmed;
	}

	public void setConfirmed(boolean flag) {
		confirmed = flag;
	}

	/**
	 * Returns the live map, not a copy, so changes through it alter this account's databases
	 * directly.
	 */
	public Map<String, DatabaseSlot> getDatabaseSlots() {
		return databases;
	}
	public int getNumberOfDatabaseSlots() {
		return databases.size();
	}
}
