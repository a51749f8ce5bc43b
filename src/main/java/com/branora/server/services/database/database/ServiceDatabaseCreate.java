/*
 * Creates a database for an account. It rejects an id that is already cached or already has a data
 * file, then writes the new database file and requests an account reload. It then polls the cache
 * until the database reports loaded, without holding a lock. On success the content is the
 * database id and the status is created; a database that does not load in time becomes an internal
 * error.
 */
package com.branora.server.services.database.database;

import com.google.common.base.Optional;
import com.branora.api.database.data.ServicedataDatabaseCreate;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.accounts.slot.accounts.DbSlotHelper;
import com.branora.server.accounts.slot.accounts.db.DatabaseSlot;
import com.branora.server.accounts.slot.accounts.db.DbSlotFileAccess;
import com.branora.server.cache.DB;
import com.branora.server.cache.DBM;
import com.branora.server.context.flags.FlagsAccountReload;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.abstracts.AbstractDatabaseCreate;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceDatabaseCreate extends AbstractDatabaseCreate {

	@Override
	protected ServiceResult<String> processInternal(final AccountSlot accS, final DatabaseSlot dbS,
			final ServicedataDatabaseCreate servicedata) throws Exception {

		Optional<DB> _dbc = DBM.getDB(accS.getUsername(), dbS.getDatabaseId());
		// If already a db with same id exists -> notify
		if (_dbc.isPresent() || DbSlotHelper.existsDatabaseDataFile(accS, servicedata.getDatabaseId())) {
			sr.setException(E_DATABASE_ID_NOT_UNIQUE);
			return sr;
		}

		DbSlotFileAccess.createDatabaseFile(accS.getUsername(), dbS.getDatabaseId(), dbS.getDatabaseName(), "");
		// trigger acc reload
		FlagsAccountReload.requestAccountReload();

		// wait (check availability) - without lock! max 20 seconds
		boolean databaseLoaded = false;
		// The deadline is 20 s from now and each failed lookup sleeps 500 ms, so at most about 40
		// lookups run. The result content is set only on the pass that sees the database loaded.
		long after20Seconds = System.currentTimeMillis() + 20 * 1000;
		while (!databaseLoaded & (after20Seconds > System.currentTimeMillis())) {
			_dbc = DBM.getDB(accS.getUsername(), dbS.getDatabaseId());
			if (_dbc.isPresent() && _dbc.get().getState().isLoaded()) {
				databaseLoaded = true;
				sr.setContent(_dbc.get().getDatabaseId());
			}
			else {
				Thread.sleep(500);
			}
		}
		if (!databaseLoaded) {
			sr.setException(E__INTERNAL_ERROR, "Cannot load database.");
			return sr;
		}

		// update database-list of account slot
		accS.updateLastModifiedAccounts();

		sr.setException(E__NONE_SUCCESS_CREATED);
		return sr;
	}

}
