/*
 * Deletes every table of an open database by running the table-delete service's internal step once
 * per table. Each call gets the same database handle, caller, account id and a fresh request
 * object, so all deletions run inside the caller's transaction. It then reports success with no
 * content.
 */
package com.branora.server.services.database.database;

import com.branora.api.database.data.ServicedataDatabaseClear;
import com.branora.api.database.data.ServicedataTableDelete;
import com.branora.server.cache.DB;
import com.branora.server.entity.Table;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.abstracts.AbstractDatabaseClear;
import com.branora.server.services.database.table.ServiceTableDelete;

import java.util.ArrayList;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceDatabaseClear extends AbstractDatabaseClear {

	@Override
	protected ServiceResult<NoContent> processInternal(final DB dbc, final @Nonnull Called called,
			final @Nullable String authAccountId, final ServicedataDatabaseClear servicedata) throws Exception {
		// delete every table as table.delete does, inside this transaction
		for (Table table : new ArrayList<>(dbc.getDatabase().getTables())) {
			// The loop walks a copy of the table list, so a delete that changes the database's
			// tables does not disturb it. An empty database skips the loop and still succeeds,
			// while an exception from one delete ends the loop and propagates.
			new ServiceTableDelete().processInternal(dbc, called, authAccountId, table, new ServicedataTableDelete());
		}
		sr.setException(E__NONE_SUCCESS_NO_CONTENT);
		return sr;
	}

}
