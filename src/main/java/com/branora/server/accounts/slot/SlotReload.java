package com.branora.server.accounts.slot;

import com.branora.common.log.L;
import com.branora.common.result.FR;
import com.branora.server.accounts.registration.AccountRegistrationManager;
import com.branora.server.accounts.registration.sub.AccountRegistration;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.accounts.slot.accounts.AccountSlotFileAccess;
import com.branora.server.accounts.slot.accounts.AccountSlotManager;
import com.branora.server.accounts.slot.accounts.db.DatabaseDataAnalyzer;
import com.branora.server.accounts.slot.accounts.db.DbSlotFileAccess;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Rebuilds the in-memory account slots from the registrations and the account directories. All
 * state is static, so warnings already logged stay suppressed across reloads.
 */
@ParametersAreNonnullByDefault
public class SlotReload {

	/**
	 * Slf4j Logging
	 */
	private final static Logger LOG = LoggerFactory.getLogger(AccSlotHelper.class);

	/**
	 * Usernames already warned about as unregistered, so each warning is logged once until
	 * resetPreventRepeatingMessages clears the set.
	 */
	private static Set<String> preventRepeatingMessages = new HashSet<>();

	/**
	 * PROCEDURE:<br>
	 * - reset confirmation flag for all account slots and their databases<br>
	 * - search for enabled accounts (and add corresponding directories)<br>
	 * - search for databases in each account and confirm them<br>
	 * - remove databases that have not been confirmed<br>
	 * - analyze all slots<br>
	 * - update account availability according to the account registrations
	 */
	public static void execute() {
		LOG.debug("Reloading slots ...");
		// Must run before the refresh: whatever the refresh does not confirm again in this pass is
		// then dropped by the removal step.
		resetConfirmationFlag();
		refreshAccountSlots();
		// Runs after the refresh, so only databases confirmed in this pass remain. Slots of
		// registrations that are not ENABLED are never reconfirmed.
		removeDatabasesNotExistOnFS();
		// The analyzer sees the set already pruned by the removal step.
		DatabaseDataAnalyzer.analyze(AccountSlotManager.getAccounts().values());
		updateAccountAvailability();
	}

	/**
	 * All account slots have the confirmation flag reset
	 * to false. This will allow us to indirectly confirm
	 * correct existence but also set disabled or pending
	 * accounts to false thereinafter.
	 */
	private static void resetConfirmationFlag() {
		// Slot map keys are lower-cased usernames.
		for (Iterator<String> it = AccountSlotManager.getAccounts().keySet().iterator(); it.hasNext();) {
			AccountSlot accountSlot = AccountSlotManager.getAccounts().get(it.next());
			accountSlot.resetConfirmed();
		}
	}

	/**
	 * Confirm if directories for ENABLED accounts exist on file system and
	 * update, delete or generate new AccountSlots or DatabaseSlots.
	 */
	public static void refreshAccountSlots() {
		final List<AccountRegistration> list = AccountRegistrationManager.getAccountRegistrations();
		for (final AccountRegistration aR : list) {

			// only enabled accounts directories are considered
			if (aR.getStatus() != AccountRegistration.StatusEnum.ENABLED) {
				continue;
			}

			// An invalid username gives a null path, and new File(null) throws
			// NullPointerException, which ends the whole reload.
			File f = new File(AccountSlotFileAccess.getPathForAccountInstance(aR.getUsername()));

			// check if directory is existing
			if (f.exists()) {

				// if the directory exists ...
				if (AccountSlotManager.getAccounts().containsKey(aR.getUsername().toLowerCase())) {

					L.LOG.debug("Account Slot update: " + aR.getUsername());

					// --- (1) ---

					// ... and there is already an account representation, we "update" it (method below)

					// also called for every reload process,
					// flag confirmation for found account slot dirs
					updateAccountSlot(aR.getUsername());
				} else {

					// --- (2) ---

					// ... but there is really no account representation, which
					// could have happened outside the reload command, we create
					// (confirm) the account representation

					L.LOG.debug("Account Slot add: " + aR.getUsername());

					// also called for every reload process,
					// flag confirmation for found account slot dirs
					addAccountSlot(aR.getUsername());
				}

			} else {

				// --- (3) ---

				// ... No, the directory didn't even exist and we try to create it

				try {
					f.mkdir();
					LOG.info("{} Account directory created", aR.getUsername());
				} catch (SecurityException e) {
					// terminate execution if permissions prohibiting directory creation
					String msg = String.format("Cannot create directory for account (%s): %s", aR.getUsername(), e.getMessage());
					LOG.error(msg);
					// Leaves the whole refresh, so later registrations are not processed in this
					// pass. The removal, analysis and availability steps in execute still run.
					return;
				}

				// only if there is no account representation
				if (!AccountSlotManager.getAccounts().containsKey(aR.getUsername().toLowerCase())) {
					// New slot for a directory that did not exist before, confirmed like any other
					// found slot.
					addAccountSlot(aR.getUsername());
				} else {

					// the directory was missing although an account representation
					// exists, so its databases are no longer backed by the file system

					AccountSlot aS = AccountSlotManager.getAccounts().get(aR.getUsername().toLowerCase());
					if (aS != null) {
						
						// drop databases that were not confirmed
						aS.removeUnconfirmedDatabases();
					}
				}
			}

		}

	}

	/**
	 * Account slot update process. The input is a valid or known username,
	 * which was included in the AccountDirectory Import List Generation
	 * step prior to this method being called.
	 * 
	 * @param username the valid username
	 */
	private static void updateAccountSlot(String username) {
		AccountSlot acc = null;

		// -----------------------------------------------------------------------------------------------
		// Scan for related database slots and add to account directory representation
		// -----------------------------------------------------------------------------------------------

		acc = AccountSlotManager.getAccounts().get(username.toLowerCase());
		// Marks the slot as seen in this reload before its databases are reread.
		acc.setConfirmed(true);

		final List<String> validDatabaseIds = DbSlotFileAccess.readDatabases(acc);
		acc.updateDatabaseSlot(validDatabaseIds);

	}

	/**
	 * Account slot register process. The input is a valid or known username,
	 * which was included in the AccountDirectory Import List Generation
	 * step prior to this method being called.
	 * 
	 * @param username the valid username
	 */
	private static void addAccountSlot(String username) {
		AccountSlot acc = null;

		// -----------------------------------------------------------------------------------------------
		// Not found in accounts but found within import list > register
		// -----------------------------------------------------------------------------------------------

		acc = new AccountSlot(username);
		// Stored under the lower-cased key, the same key the refresh looks up. The slot keeps the
		// username as given.
		AccountSlotManager.getAccounts().put(username.toLowerCase(), acc);

		LOG.info("{} Account registered", username);

		acc.setConfirmed(true);

		final List<String> validDatabaseIds = DbSlotFileAccess.readDatabases(acc);
		acc.updateDatabaseSlot(validDatabaseIds);
	}

	private static void removeDatabasesNotExistOnFS() {
		// -----------------------------------------------------------------------------------------------
		// check for "corrupt" accounts > accounts consisting of database slots
		// [...] which are not flagged by FS writer
		// -----------------------------------------------------------------------------------------------

		for (Iterator<String> it = AccountSlotManager.getAccounts().keySet().iterator(); it.hasNext();) {
			AccountSlot accountDir = AccountSlotManager.getAccounts().get(it.next());

			// -------------------------------------------------------------------------------------------

			accountDir.removeUnconfirmedDatabases();

		}
	}

	private static void updateAccountAvailability() {

		for (final AccountSlot as : AccountSlotManager.getAccounts().values()) {

			// Looked up with the username as stored in the slot, not lower-cased.
			final FR<AccountRegistration> fr = AccountRegistrationManager.get(as.getUsername());

			if (fr.isNotFound()) {
				as.setAccountAvailable(false);
				if (!preventRepeatingMessages.contains(as.getUsername())) {
					preventRepeatingMessages.add(as.getUsername());
					LOG.warn("{} Account folder exists but has no corresponding account registration", as.getUsername());
				}
				continue;
			}

			// Any found registration makes the slot available, whatever its status.
			as.setAccountAvailable(true);
		}

	}

	/**
	 * After clearing, every slot that is still unregistered warns again on the next reload.
	 */
	public static void resetPreventRepeatingMessages() {
		preventRepeatingMessages.clear();
	}

}
