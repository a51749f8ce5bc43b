/*
 * Creates, renames and deletes database slots through DbSlotFileAccess and checks slot files on
 * disk. Creation and rename change files, then request an account reload and poll until the reload
 * makes the change visible in memory, giving up after 20 seconds. Deletion delegates to renaming
 * and only logs on failure; the public check reads the in-memory slots.
 */
package com.branora.server.accounts.slot.accounts;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.branora.common.log.L;
import com.branora.server.accounts.slot.AccSlotHelper;
import com.branora.server.accounts.slot.accounts.db.DatabaseSlot;
import com.branora.server.accounts.slot.accounts.db.DbSlotFileAccess;
import com.branora.server.cache.DBM;
import com.branora.server.context.flags.FlagsAccountReload;

import java.io.File;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class DbSlotHelper {


	@Nullable
	public static DatabaseSlot addDatabaseSlot(AccountSlot accountS, String databaseId, String databaseName, String templateId) {
		Preconditions.checkNotNull(accountS);
		Preconditions.checkNotNull(databaseId);
		Preconditions.checkNotNull(templateId);

		boolean success = DbSlotFileAccess.createDatabaseSlot(accountS, databaseId, databaseName, templateId);
		if (success) {
			FlagsAccountReload.requestAccountReload();

			// Deadline is now plus 20000 ms; with the 1000 ms sleep below the loop polls about
			// twenty times.
			long after20Seconds = System.currentTimeMillis() + 20 * 1000;

			// wait until the database exists and is loaded, at most 20 seconds
			while ((!DBM.getDB(accountS.getUsername(), databaseId).isPresent() || !accountS.getDatabaseSlot(databaseId).isPresent() || !DBM.getDB(accountS.getUsername(), databaseId).get().getState().isLoaded()) && after20Seconds > System.currentTimeMillis()) {
				try {

					L.LOG.debug("DB: " + DBM.getDB(accountS.getUsername(), databaseId));
					if (DBM.getDB(accountS.getUsername(), databaseId).isPresent()) {
						L.LOG.debug("isLoaded: " + DBM.getDB(accountS.getUsername(), databaseId).get().getState().isLoaded());

					}
					L.LOG.debug("Account Slot .isPresent(): " + accountS.getDatabaseSlot(databaseId).isPresent());

					Thread.sleep(1000);
				} catch (InterruptedException e) {
					L.LOG.error("Timer interrupted");
				}

			}

			// Only presence of the slot decides the result, so a slot that appeared but whose
			// database never finished loading is still returned.
			Optional<DatabaseSlot> ds = accountS.getDatabaseSlot(databaseId);

			if (ds.isPresent()) {
				return ds.get();
			} else {
				L.LOG.error("Database could not be created for unknown reason.");
				return null;
			}
		} else {

			return null;
		}
	}

	public static boolean deleteDatabaseDataFile(AccountSlot accountS, DatabaseSlot databaseS) {
		// Returns the DbSlotFileAccess result unchanged, adding only an error log on failure.
		boolean success = DbSlotFileAccess.deleteDatabaseDataFileByRenaming(accountS, databaseS);
		if (success) {
			return true;
		} else {
			L.LOG.error("Database data file could not be deleted.");
			return false;
		}
	}
	
	public static boolean deleteDatabaseSlot(AccountSlot accountS, DatabaseSlot databaseS) {
		boolean success = DbSlotFileAccess.deleteDatabaseSlotByRenaming(accountS, databaseS);
		if (success) {
			return true;
		} else {
			L.LOG.error("Database slot could not be deleted");
			return false;
		}
	}
	
	public static boolean existsDatabaseslot(AccountSlot accountS, String databaseId) {
		// The path may name a file or a directory; either makes this true.
		String databasePath = DbSlotFileAccess.getPathForDatabaseSlot(accountS.getUsername(), databaseId);
		final File f = new File(databasePath);
		if (f.exists()) {
			return true;
		} else {
			return false;
		}

	}

	public static boolean existsDatabaseDataFile(AccountSlot accountS, String databaseId) {
		String databasePath = DbSlotFileAccess.getPathForDatabaseSlot(accountS.getUsername(), databaseId);
		final File dataFile = new File(databasePath + File.separator + "data.xml");
		if (dataFile.exists()) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Renames a database slot and waits up to 20 seconds until the renamed slot is activated.
	 * 
	 * @return true if the renamed slot was loaded in time
	 */
	public static boolean renameDatabase(AccountSlot accS, DatabaseSlot dbS, String newDatabaseId, String newDatabaseName) {
		boolean success = DbSlotFileAccess.renameDatabaseSlot(accS, dbS, newDatabaseId, newDatabaseName);
		if (!success) {
			return false;
		} else {
			FlagsAccountReload.requestAccountReload();
			// Polls every 500 ms, about forty checks before the 20000 ms deadline passes.
			long after20Seconds = System.currentTimeMillis() + 20 * 1000;
			boolean slotLoaded = false;
			// wait until the renamed database slot is activated
			while (slotLoaded == false && after20Seconds > System.currentTimeMillis()) {

				Optional<DatabaseSlot> _newS = accS.getDatabaseSlot(newDatabaseId);
				// Success needs the slot under the new id to exist and be activated; presence
				// alone keeps waiting.
				if (_newS.isPresent() && _newS.get().isActivated()) {
					slotLoaded = true;
				} else {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						L.LOG.error("Error renaming database slot", e);
					}
				}
			}

			if (!slotLoaded) {
				L.LOG.error("Database slot cannot be renamed.");
				return false;
			} else {
				return true;
			}
			
		}

	}

	public static boolean isDatabasePublic(String accountSlotId, String databaseId) {
		// Both lookups lowercase their ids; a missing account or database counts as not public.
		Optional<AccountSlot> ps = AccSlotHelper.getAccountSlot(accountSlotId);
		if (ps.isPresent()) {
			Optional<DatabaseSlot> ds = ps.get().getDatabaseSlot(databaseId);
			if (ds.isPresent() && ds.get().isPublic()) {
				return true;
			}
		}
		return false;
	}
	
}
