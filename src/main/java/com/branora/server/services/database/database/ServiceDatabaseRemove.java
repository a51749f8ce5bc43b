/*
 * Deletes a database's data file for an account and rejects ids with no data file. An unloaded
 * database is deleted at once. A loaded one is made read-only, gets up to 20 s for pending changes
 * to clear, and is deleted only once the saving lock is taken within another 20 s. After deletion
 * the service waits up to 10 s for the slot to drop, then marks the account's database list
 * modified.
 */
package com.branora.server.services.database.database;

import com.google.common.base.Optional;
import com.branora.api.database.data.ServicedataDatabaseRemove;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.accounts.slot.accounts.DbSlotHelper;
import com.branora.server.accounts.slot.accounts.db.DatabaseSlot;
import com.branora.server.cache.DB;
import com.branora.server.cache.DBM;
import com.branora.server.context.flags.FlagsAccountReload;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.abstracts.AbstractDatabaseRemove;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceDatabaseRemove extends AbstractDatabaseRemove {

	@Override
	protected ServiceResult<NoContent> processInternal(final AccountSlot accS, final DatabaseSlot dbS,
			final ServicedataDatabaseRemove servicedata) throws Exception {

		if (! DbSlotHelper.existsDatabaseDataFile(accS, servicedata.getDatabaseId())) {
			sr.setException(E_DATABASE_NOT_FOUND);
			return sr;
		}

		Optional<DB> _dbc = DBM.getDB(servicedata.getUsername(), servicedata.getDatabaseId());

		boolean deletionSuccessful = false;
		if (
				(! _dbc.isPresent())
				|| (_dbc.get().getDatabase() == null)
		) {
			// Database is not loaded
			deletionSuccessful = DbSlotHelper.deleteDatabaseDataFile(accS, dbS);

		}
		else {
			final DB dbC = _dbc.get();

			// check if database is busy
			dbC.getState().setReadOnly(true);
			long after20Seconds = System.currentTimeMillis() + 20 * 1000;
			while (dbC.getState().isChanged() &&
					(after20Seconds > System.currentTimeMillis())) {
				Thread.sleep(500);
			}

			boolean locked = false;
			after20Seconds = System.currentTimeMillis() + 20 * 1000;
			// Deletion and the reload request happen only on the pass that gets the saving lock.
			// If the lock is never acquired, deletionSuccessful stays false and the call ends in
			// an internal error.
			while (!locked && (after20Seconds > System.currentTimeMillis())) {
				locked = dbC.getState().acquireSavingLock();
				if (locked) {
					deletionSuccessful = DbSlotHelper.deleteDatabaseDataFile(accS, dbS);
					FlagsAccountReload.requestAccountReload();
				}
				else {
					Thread.sleep(500);
				}
			}
		}

		if (!deletionSuccessful) {
			sr.setException(E__INTERNAL_ERROR, "Cannot remove database.");
			return sr;
		}

		// wait for reload
		long after10Seconds = System.currentTimeMillis() + 10 * 1000;
		// This wait is best effort. After 10 s the call still succeeds even if the slot still
		// reports a data file or activation.
		while ((dbS.isDataFileExisting() || dbS.isActivated()) &&
				(after10Seconds > System.currentTimeMillis())) {
			Thread.sleep(500);
		}

		// update database-list of account slot
		accS.updateLastModifiedAccounts();

		sr.setException(E__NONE_SUCCESS_NO_CONTENT);
		return sr;
	}

}
