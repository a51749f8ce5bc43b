/*
 * Returns every row that RowHelper matches against a requested value in one column of a table,
 * with each row converted to a DTO. The column is resolved by id first. Matched rows are converted
 * in the order the helper returns them, and no link information is added.
 */
package com.branora.server.services.database.row;

import com.branora.api.database.data.ServicedataRowGetByValue;
import com.branora.api.database.dto.DtoRow;
import com.branora.common.result.FR;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.ColumnHelper;
import com.branora.server.cache.helper.RowHelper;
import com.branora.server.entity.Column;
import com.branora.server.entity.Row;
import com.branora.server.entity.Table;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database._convert.RowToDto;
import com.branora.server.services.database.abstracts.AbstractRowGetByValue;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public class ServiceRowGetByValue extends AbstractRowGetByValue {

	private static final Logger LOG = LoggerFactory.getLogger(ServiceRowGetByValue.class);

	@Override
	protected ServiceResult<List<DtoRow>> processInternal(
			DB pdb, 
			Called auth, 
			String userId, 
			Table table, 
			ServicedataRowGetByValue servicedata) throws Exception {

		// get column
		FR<Column> fr = ColumnHelper.getColumnById(table, servicedata.getColumnId());
		if (fr.isFound()) {
			Column column = fr.getElement();
			String value = servicedata.getValue();

			// The requested value is logged at info level on every call where the column is found.
			LOG.info("value: " + value);

			List<Row> rows = RowHelper.getRowByValue(table, column, value);
			List<DtoRow> listDto = new ArrayList<DtoRow>();
			
			// If nothing matches, the result is an empty list with a success code, not an error.
			for (Row row : rows) {
				DtoRow dtoRow = RowToDto.convert(row);
				listDto.add(dtoRow);
			}
			
			sr.setContent(listDto);
			sr.setException(E__NONE_SUCCESS_OK);
			return sr;
		}

		// Reached only when the column id does not resolve, so no rows are read.
		sr.setException(E_COLUMN_NOT_FOUND);
		return sr;
	}
}
