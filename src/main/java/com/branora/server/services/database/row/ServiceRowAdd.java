/*
 * Adds one row to a table, or inserts a row read from file while the database is still loading.
 * Requests are rejected in this order: cells that name columns only partly, column names during a
 * load, account and server row limits (only for normal adds), a read-only database, and a
 * duplicate row ID. After that the row is created, filled partially or fully, and attached to the
 * table. Normal adds then update the reverse side of bidirectional links. Finally the key index
 * and the row counters are updated, and the new row's ID is returned.
 */
package com.branora.server.services.database.row;

import com.branora.api.database.data.ServicedataRowAdd;
import com.branora.api.database.dto.DtoRow;
import com.branora.api.database.dto.DtoRowHelper;
import com.branora.common.log.L;
import com.branora.common.result.GR;
import com.branora.common.result.VR;
import com.branora.server.accounts.SystemStateReport;
import com.branora.server.accounts.registration.AccountRegistrationManager;
import com.branora.server.accounts.registration.sub.AccountRegistration;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.KeyIndex;
import com.branora.server.cache.helper.RowHelper;
import com.branora.server.context.license.LicenseProperties;
import com.branora.server.entity.Row;
import com.branora.server.entity.Table;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.abstracts.AbstractRowAdd;
import com.branora.server.services.database.row.common.ServiceRowCommon;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceRowAdd extends AbstractRowAdd {

	@Override
	protected ServiceResult<String> processInternal(
			DB dbc, 
			Called called, 
			String authAccountId, 
			Table table, 
			ServicedataRowAdd servicedata) throws Exception {

		DtoRow dtoRow = servicedata.getDto();

		ServiceRowCommon.Type type = null;
		// Until the database state reports loaded, every incoming row is treated as coming from
		// the file load, not from a user add.
		if(!dbc.getState().isLoaded()){
			type=ServiceRowCommon.Type.LOAD;
		}else{
			type=ServiceRowCommon.Type.ADD;
		}

		// Three outcomes: null means some cells name their column and others do not, true means
		// all do, and false means none do.
		Boolean areColumnsContainedInAllCells = ServiceRowCommon.areColumnsContainedInAllCells(dtoRow);
		if(areColumnsContainedInAllCells==null){
			String err = "Column name must either be specified in ALL or NONE of the cells.";
			sr.setException(E__DTO_NOT_VALID, err);
			L.LOG.warn(err);
			return sr;
		}

		// Rows loaded from file must carry cells by position only.
		if(type==ServiceRowCommon.Type.LOAD && areColumnsContainedInAllCells){
			String err = "Cells of rows loaded from file must not contain column ids.";
			sr.setException(E__DTO_NOT_VALID, err);
			L.LOG.warn(err);
			return sr;
		}

		if (type==ServiceRowCommon.Type.ADD) {
			AccountRegistration aR = AccountRegistrationManager.get(dbc.getUsername()).getElement();
			// Uses >=, so with a limit of 100 and 100 existing rows the add is refused.
			if (dbc.getNumberOfRows() >= aR.getRowsLimit()) {
				String err = "Account limit of " + aR.getRowsLimit() + " rows reached.";
				sr.setException(E_ROWS_LIMIT_REACHED, err);
				L.LOG.warn(err);
				return sr;
			}

			Long lastNumberOfRows = SystemStateReport.getLastNumberOfAllRows();
			// Without a previous system state report the count is null and the server-wide limit
			// is not checked.
			if (lastNumberOfRows!=null && lastNumberOfRows >= LicenseProperties.INSTANCE.getRecords()) {
				String err = "Server limit of " + LicenseProperties.INSTANCE.getRecords() + " rows reached.";
				sr.setException(E_ROWS_LIMIT_REACHED, err);
				L.LOG.warn(err);
				return sr;
			}
		}

		if (dbc.getState().isReadOnly()) {
			String err = "Database is read-only. Probably an error occured. Restart database server.";
			sr.setException(E__INTERNAL_ERROR, err);
			L.LOG.error(err);
			return sr;
		}

		String id = DtoRowHelper.getID(dtoRow);
		// Uniqueness is checked against the key index before any row is created, so a duplicate ID
		// ends the request with nothing built.
		if (KeyIndex.containsKey(dbc.getUsername(), dbc.getDatabaseId(), table.getId(), id)) {
			sr.setException(E_ROW_ID_NOT_UNIQUE);
			return sr;
		}

		Row row = RowHelper.createRow(table);

		VR vr;
		// Cells that name their columns are written as a partial row; otherwise the cells are
		// taken as the full row.
		if(areColumnsContainedInAllCells){
			vr = ServiceRowCommon.writeRowPartial(type, authAccountId, dbc, table, row, dtoRow); //auth access allowed
		}else{
			vr = ServiceRowCommon.writeRowFull(type, authAccountId, dbc, table, row, dtoRow); //auth access allowed
		}

		if (vr.isFailed()) {
			sr.setException(E__DTO_NOT_VALID, vr.getError());
			return sr;
		}

		GR<Row> gr = RowHelper.addRow(table, row);
		if(gr.isNotSet()) {
			sr.setException(E__INTERNAL_ERROR, "Row could not be created.");
			return sr;
		}

		// Loaded rows skip reverse-link updates.
		if (type != ServiceRowCommon.Type.LOAD) {
			//change the reverse side of all bidirectional links
			Set<String> removeLinks = new HashSet<>(); //not required in row add (will be empty always)
			ServiceRowUpdate.updateReverseBidirectionalLinks(dbc, table, row, removeLinks); //no auth access allowed
		}

		// The key is registered only after the row was added successfully, so every earlier
		// failure leaves the index unchanged.
		KeyIndex.addKey(dbc.getUsername(), dbc.getDatabaseId(), table.getId(), RowHelper.getRowId(row));
		sr.setContent(RowHelper.getRowId(row));

		//lastModifiedDBData
		dbc.updateLastModifiedDBData();

		//allRows
		SystemStateReport.incLastNumberOfAllRows();

		sr.setException(E__NONE_SUCCESS_CREATED);
		
		return sr;
	}
}
