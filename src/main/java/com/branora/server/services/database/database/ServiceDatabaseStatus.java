/*
 * Reports a database's status from the cache. A missing entry gives not found; any present entry,
 * loaded or not, is returned as active together with its read-only flag.
 */
package com.branora.server.services.database.database;

import com.google.common.base.Optional;
import com.branora.api.database.data.ServicedataDatabaseStatus;
import com.branora.api.database.dto.DtoStatus;
import com.branora.server.cache.DB;
import com.branora.server.cache.DBM;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.abstracts.AbstractDatabaseStatus;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceDatabaseStatus extends AbstractDatabaseStatus {

	@Override
	protected ServiceResult<DtoStatus> processInternal(final ServicedataDatabaseStatus serviceData) throws Exception {
		final Optional<DB> db = DBM.getDB(serviceData.getUsername(), serviceData.getDatabaseId());
		if (!db.isPresent()) {
			sr.setException(E_DATABASE_NOT_FOUND);
			return sr;
		}
		DtoStatus dto = new DtoStatus();
		// Active means only that the cache holds an entry, because the loaded state is not checked
		// here, unlike the start service.
		dto.setActive(true);
		dto.setReadonly(db.get().getState().isReadOnly());
		sr.setContent(dto);
		sr.setException(E__NONE_SUCCESS_OK);
		return sr;
	}

}
