/*
 * Deletes a database slot. Any cached DB is first marked for deletion, made read-only, detached
 * from its data and removed from the DBM cache. The slot is then deleted through DbSlotHelper and
 * an account reload is requested. After a successful delete the service polls until the slot and
 * the cached DB disappear or 20 seconds pass, and it reports success only if the slot is gone.
 */
package com.branora.server.services.account.dbslot;

import com.google.common.base.Optional;
import com.branora.api.account.data.ServicedataDbSlotDelete;
import com.branora.common.log.L;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.accounts.slot.accounts.DbSlotHelper;
import com.branora.server.accounts.slot.accounts.db.DatabaseSlot;
import com.branora.server.cache.DB;
import com.branora.server.cache.DBM;
import com.branora.server.cache.DatabaseState;
import com.branora.server.context.flags.FlagsAccountReload;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.account.abstracts.AbstractDbSlotDelete;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceDbSlotDelete extends AbstractDbSlotDelete {

	@Override
	protected ServiceResult<NoContent> processInternal(AccountSlot accS, DatabaseSlot dbS, ServicedataDbSlotDelete servicedata) throws Exception {

		final Optional<DB> db = DBM.getDB(accS.getUsername(), dbS.getDatabaseId());

		if (db.isPresent()) {
			// The cached DB is frozen before the slot is touched: the trigger advances its state,
			// read-only blocks further writes and resetChanged clears its change marker.
			db.get().getState().fire(DatabaseState.Trigger.DATABASE_SLOT_DELETION_REQUESTED);
			db.get().getState().setReadOnly(true);
			db.get().getState().resetChanged();

			db.get().setDatabase(null);
			DBM.removeDB(db.get().getUsername(), db.get().getDatabaseId());
		}

		final boolean deleted = DbSlotHelper.deleteDatabaseSlot(accS, dbS);

		// database slot update
		FlagsAccountReload.requestAccountReload();

		// wait for deletion
		if (deleted) {
			// Polling every 500 ms gives the 20 000 ms window about 40 rounds; the loop ends early
			// once both the slot and the cached DB are absent.
			long after20Seconds = System.currentTimeMillis() + 20 * 1000;
			while ((accS.getDatabaseSlot(dbS.getDatabaseId()).isPresent() || DBM.getDB(accS.getUsername(), dbS.getDatabaseId()).isPresent())
					&& after20Seconds > System.currentTimeMillis()) {
				L.LOG.debug("wait for deletion");
				L.LOG.debug("DatabaseSlot isPresent: {}", accS.getDatabaseSlot(dbS.getDatabaseId()).isPresent());
				L.LOG.debug("DB: {}", DBM.getDB(accS.getUsername(), dbS.getDatabaseId()));
				Thread.sleep(500);
			}
			// Only the slot's presence decides the outcome; a cached DB still present after the
			// wait does not cause an error.
			if (accS.getDatabaseSlot(dbS.getDatabaseId()).isPresent()) {
				String error = "Database (" + accS.getUsername() + "." + dbS.getDatabaseId() + ") could not be deleted within 20 seconds.";
				L.LOG.warn(error);
				sr.setException(E__INTERNAL_ERROR, error);
			} else {
				accS.updateLastModifiedAccounts();
				L.LOG.info("Database slot deleted (" + accS.getUsername() + "." + dbS.getDatabaseId() + ").");
				sr.setException(E__NONE_SUCCESS_NO_CONTENT);
			}

			return sr;
		}

		String error = "Database slot (" + accS.getUsername() + "." + dbS.getDatabaseId() + ") could not be deleted.";
		L.LOG.warn(error);
		sr.setException(E__INTERNAL_ERROR, error);

		if (db.isPresent()) {
			// On a failed delete, a cached DB that existed receives the failed trigger, matching
			// the requested trigger fired earlier.
			db.get().getState().fire(DatabaseState.Trigger.DATABASE_SLOT_DELETION_FAILED);
		}
		return sr;

	}

}
