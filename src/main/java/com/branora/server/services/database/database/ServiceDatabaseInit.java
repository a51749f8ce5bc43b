/*
 * Builds the initial snapshot a client gets for one database: the owner's username, database id
 * and name, the ids of the owner's activated databases, and the tables, columns and views the
 * authenticated user may see. Tables and each table's views are sorted by name before conversion,
 * so those DTO lists come out in name order. The result or error code is written into the
 * inherited sr object and returned.
 */
package com.branora.server.services.database.database;

import com.google.common.base.Optional;
import com.branora.api.database.data.ServicedataDatabaseInit;
import com.branora.api.database.dto.DtoColumn;
import com.branora.api.database.dto.DtoInit;
import com.branora.api.database.dto.DtoTable;
import com.branora.api.database.dto.DtoView;
import com.branora.common.log.L;
import com.branora.server.accounts.slot.AccSlotHelper;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.accounts.slot.accounts.db.DatabaseSlot;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.RoleHelper;
import com.branora.server.cache.helper.sorting.EMFSortingHelperForName;
import com.branora.server.entity.Column;
import com.branora.server.entity.Table;
import com.branora.server.entity.View;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database._convert.ColumnToDto;
import com.branora.server.services.database._convert.TableToDto;
import com.branora.server.services.database._convert.ViewToDto;
import com.branora.server.services.database.abstracts.AbstractDatabaseInit;

import javax.annotation.ParametersAreNonnullByDefault;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

@ParametersAreNonnullByDefault
public class ServiceDatabaseInit extends AbstractDatabaseInit {

	@Override
	protected ServiceResult<DtoInit> processInternal(final DB dbc, final Called called, final String authUsername,
			final ServicedataDatabaseInit servicedata) throws Exception {
		DtoInit dtoInit = new DtoInit();
		dtoInit.setUsername(dbc.getUsername());
		dtoInit.setDatabaseId(dbc.getDatabaseId());

		// databases
		Optional<AccountSlot> optAccountSlot = AccSlotHelper.getAccountSlot(dbc.getUsername());
		// With no account slot for the database owner, it returns early with an internal error and
		// leaves dtoInit unused.
		if (!optAccountSlot.isPresent()) {
			L.LOG.error("Account Slot must exist: " + servicedata.getUsername());
			sr.setException(E__INTERNAL_ERROR);
			return sr;
		}
		// Assumes the owner's slot holds an entry for the current database id; Guava's get throws
		// if that entry is absent.
		dtoInit.setDatabaseName(optAccountSlot.get().getDatabaseSlot(dbc.getDatabaseId()).get().getDatabaseName());
		for (DatabaseSlot slot : optAccountSlot.get().getDatabases()) {
			if (slot.isActivated()) {
				dtoInit.getDatabases().add(slot.getDatabaseId());
			}
		}

		// Sorting a copy keeps the database's own table list in its stored order.
		EList<Table> tables = new BasicEList<Table>();
		tables.addAll(dbc.getDatabase().getTables());
		EMFSortingHelperForName.sortListByName(tables);

		for (Table table : tables) {
			// the owner sees every table, others only those they have a permission for
			if (
				authUsername.equalsIgnoreCase(dbc.getUsername())
				|| !RoleHelper.getTablePermission(dbc.getDatabase(), table, authUsername).isNotFound()
			) {
				DtoTable dtoTable = TableToDto.convert(table);
				dtoInit.getTables().add(dtoTable);

				// Columns from every visible table go into one flat list, in each table's column
				// order.
				for (Column column : table.getColumns()) {
					DtoColumn dtoColumn = ColumnToDto.convert(column);
					dtoInit.getColumns().add(dtoColumn);
				}

				// Views are sorted in place on the table's own list, so the model's view order is
				// changed too.
				EMFSortingHelperForName.sortListByName(table.getViews());
				for (View view : table.getViews()) {
					DtoView dtoView = ViewToDto.convert(view);
					dtoInit.getViews().add(dtoView);
				}
			}
		}

		// Success is set only after every table has been processed.
		sr.setContent(dtoInit);
		sr.setException(E__NONE_SUCCESS_OK);
		return sr;
	}

}
