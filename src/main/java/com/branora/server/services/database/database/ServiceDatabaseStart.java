/*
 * Answers a start request from the database cache. An unknown id gives not found, and an already
 * loaded database gives an argument error. Any other database gets a status marked active,
 * carrying its current read-only flag.
 */
package com.branora.server.services.database.database;

import com.google.common.base.Optional;
import com.branora.api.database.data.ServicedataDatabaseStart;
import com.branora.api.database.dto.DtoStatus;
import com.branora.server.cache.DB;
import com.branora.server.cache.DBM;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.abstracts.AbstractDatabaseStart;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceDatabaseStart extends AbstractDatabaseStart {

	@Override
	protected ServiceResult<DtoStatus> processInternal(final ServicedataDatabaseStart sd) throws Exception {
		Optional<DB> _db = DBM.getDB(sd.getUsername(), sd.getDatabaseId());
		if (!_db.isPresent()) {
			sr.setException(E_DATABASE_NOT_FOUND);
			return sr;
		}
		DB db = _db.get();
		if (db.getState().isLoaded()) {
			sr.setException(E__ARGUMENTS_NOT_VALID, "Database already loaded");
			return sr;
		}
		// Active is reported as true here even though the database was just found not loaded;
		// nothing in this method changes its state.
		DtoStatus dto = new DtoStatus();
		dto.setActive(true);
		dto.setReadonly(db.getState().isReadOnly());
		sr.setContent(dto);
		sr.setException(E__NONE_SUCCESS_OK);
		return sr;
	}

}
