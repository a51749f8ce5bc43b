/*
 * Fetches one row of a table by its id and returns it as a DTO. The id is validated as a key
 * before any lookup. A found row is converted and passed through the link helper before it is
 * returned. A missing row yields row-not-found.
 */
package com.branora.server.services.database.row;

import com.google.common.base.Optional;
import com.branora.api.database.data.ServicedataRowGet;
import com.branora.api.database.dto.DtoRow;
import com.branora.common.log.L;
import com.branora.common.result.GR;
import com.branora.common.result.VR;
import com.branora.common.validation.ValidationUtil;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.RowHelper;
import com.branora.server.entity.Row;
import com.branora.server.entity.Table;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database._convert.RowToDto;
import com.branora.server.services.database.abstracts.AbstractRowGet;
import com.branora.server.services.database.query.utils.LinkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceRowGet extends AbstractRowGet {

	@Override
	protected ServiceResult<DtoRow> processInternal(
			DB dbc, 
			Called called, 
			String authAccountId, 
			Table table, 
			ServicedataRowGet servicedata) throws Exception {

		String id = servicedata.getRowId();

		VR vKey = ValidationUtil.isKey(id);
		// A malformed id is rejected with invalid-arguments and a logged warning, and the table is
		// never searched.
		if (vKey.isFailed()) {
			sr.setException(E__ARGUMENTS_NOT_VALID, vKey.getError());
			L.LOG.warn(vKey.getError());
			return sr;
		}

		GR<Row> gr = RowHelper.getRowById(dbc, table, id);
		if (gr.isSet()) {
			Row row = gr.getElement();

			DtoRow dtoRow = RowToDto.convert(row);
			// The link helper takes a list, so the single DTO is wrapped in a one-element list.
			// The returned content is that same dtoRow object, so anything the helper sets on it
			// appears in the result.
			List<DtoRow> dtoRows = new ArrayList<>();
			dtoRows.add(dtoRow);
			// An absent set is passed here instead of a set of visible column names.
			Optional<Set<String>> visibleCols = Optional.absent();
		    LinkUtil.addLinkInfo(dbc, table, dtoRows, visibleCols);
			
			sr.setContent(dtoRow);
			sr.setException(E__NONE_SUCCESS_OK);
		}else{
			sr.setException(E_ROW_NOT_FOUND);
		}

		return sr;
	}
}
