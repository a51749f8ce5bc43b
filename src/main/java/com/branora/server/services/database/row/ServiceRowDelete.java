/*
 * Deletes a batch of rows, given by id, from a table in two passes. The first pass looks up every
 * id and collects the rows. The second pass deletes the collected rows, lowers the global row
 * count for each one, and then rebuilds the table's key index. Finally it records that the
 * database data was modified.
 */
package com.branora.server.services.database.row;

import com.branora.api.database.data.ServicedataRowDelete;
import com.branora.api.database.dto.DtoIdList;
import com.branora.common.result.GR;
import com.branora.server.accounts.SystemStateReport;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.KeyHelper;
import com.branora.server.cache.helper.RowHelper;
import com.branora.server.entity.Row;
import com.branora.server.entity.Table;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.abstracts.AbstractRowDelete;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceRowDelete extends AbstractRowDelete {

	@Override
	protected ServiceResult<NoContent> processInternal(
			DB dbc, 
			Called auth, 
			String userId, 
			Table table, 
			ServicedataRowDelete servicedata) throws Exception {
		
		List<Row> rowsToDelete = new ArrayList<Row>();
		
		DtoIdList dtoIdList = servicedata.getDto();
		
		// Every id is looked up before any row is deleted. For ids [a, b] where b is unknown, the
		// method returns row-not-found for b while a is still in place.
		for (String rowId : dtoIdList.getIds()) {
			GR<Row> gr = RowHelper.getRowById(dbc, table, rowId);
			if(!gr.isSet()){
				sr.setException(E_ROW_NOT_FOUND, "id: " + rowId);
				return sr;
			}
			rowsToDelete.add(gr.getElement());
		}
		
		for (Row row : rowsToDelete) {
			boolean success = RowHelper.deleteRow(table, row);
			if(!success){
				// Rows earlier in the list may already be gone, so the index is rebuilt before the
				// error is returned.
				KeyHelper.rebuildIndex(dbc, table);
				sr.setException(E__INTERNAL_ERROR, "Cannot delete row with id: "+RowHelper.getRowId(row));
				return sr;
			}
			//allRows
			SystemStateReport.decLastNumberOfAllRows();
		}

		// On the normal path the index is rebuilt once, after all the deletions.
		KeyHelper.rebuildIndex(dbc, table);

		//lastModifiedDBData
		dbc.updateLastModifiedDBData();
		
		sr.setException(E__NONE_SUCCESS_NO_CONTENT);
		
		return sr;
	}
}
