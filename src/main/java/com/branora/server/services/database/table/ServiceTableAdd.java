/*
 * Creates a new table in the cached database from a DtoTable. The numeric iid and the string id
 * are first checked against existing tables. Then a basic table is created and given an iid, which
 * is auto-assigned when the request sends 0, plus the id, name and description copied by convert.
 * External calls on a loaded database also get three starter columns. Last, the account and schema
 * modification stamps are refreshed when the account slot is present.
 */
package com.branora.server.services.database.table;

import com.google.common.base.Optional;
import com.branora.api.database.data.ServicedataTableAdd;
import com.branora.api.database.dto.DtoColumn;
import com.branora.api.database.dto.DtoColumnHelper;
import com.branora.api.database.dto.DtoTable;
import com.branora.common.result.FR;
import com.branora.common.result.VR;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.accounts.slot.accounts.AccountSlotManager;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.ColumnHelper;
import com.branora.server.cache.helper.TableHelper;
import com.branora.server.entity.Column;
import com.branora.server.entity.ColumnType;
import com.branora.server.entity.Table;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.abstracts.AbstractTableAdd;
import com.branora.server.services.database.column.ServiceColumnAdd;

import java.util.ArrayList;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceTableAdd extends AbstractTableAdd {

    @Override
    protected ServiceResult<String> processInternal(DB dbc, Called called, String authAccountId, ServicedataTableAdd servicedata) throws Exception {
        final DtoTable dtoTable = servicedata.getDto();
        // check validity
        final FR<Table> frFound = TableHelper.getTableByIid(dbc.getDatabase(), dtoTable.getIid());
        if (frFound.isFound()) {
            sr.setException(E_TABLE_IID_NOT_UNIQUE);
            return sr;
        }
        final FR<Table> frFound2 = TableHelper.getTableById(dbc.getDatabase(), dtoTable.getId());
        if (frFound2.isFound()) {
            sr.setException(E_TABLE_ID_NOT_UNIQUE);
            return sr;
        }
        // add table
        final Table table = TableHelper.createBasicTable(dbc.getDatabase());
        // An iid of 0 means none was supplied: a request with iid 0 gets TableHelper.getNextIid,
        // while iid 7 is kept as 7 once it has passed the uniqueness check above.
        if (dtoTable.getIid() == 0) {
            table.setIid(TableHelper.getNextIid(dbc.getDatabase()));
        } else {
            table.setIid(dtoTable.getIid());
        }
        convert(dtoTable, table);
        // Starter columns are added only for EXTERNAL calls and only when the DB state reports
        // loaded; other callers get the table exactly as createBasicTable and convert left it.
        if (called == Called.EXTERNAL) {
            if (dbc.getState().isLoaded()) {
                // set up the initial Id, Name and Modified columns
                final VR vr = createInitialColumns(dbc, authAccountId, table);
                if (vr.isFailed()) {
                    sr.setException(E__INTERNAL_ERROR, vr.getError());
                    return sr;
                }
            }
        }
        // A missing account slot is tolerated here: the table is still created, but neither the
        // account's nor the schema's last-modified stamp is updated.
        final Optional<AccountSlot> optAccount = AccountSlotManager.getAccount(dbc.getUsername());
        if (optAccount.isPresent()) {
            final AccountSlot accS = optAccount.get();
            accS.updateLastModifiedAccounts();
            dbc.updateLastModifiedDBSchema();
        }
        // The content is the table's string id, concatenated with an empty string.
        sr.setContent(table.getId() + "");
        sr.setException(E__NONE_SUCCESS_CREATED);
        return sr;
    }

    /**
     * Copies only id, name and description; ServiceTableUpdate reuses this to apply edits, so a
     * field added here also changes what an update overwrites.
     */
    protected static void convert(DtoTable dtoTable, Table table) {
        table.setId(dtoTable.getId());
        table.setName(dtoTable.getName());
        table.setDescription(dtoTable.getDescription());
    }
    
    /**
     * Adds an Id key column, a Name single-line column and a Modified timestamp column, in that
     * order. Each is created with the table's current column count as its position argument and
     * written through ServiceColumnAdd.writeColumn in ADD mode. The method stops at the first
     * failed write and returns a failure naming that column, and columns already written are not
     * removed.
     */
    private static VR createInitialColumns(DB pdb, @Nullable String authAccountId, Table table) {
        DtoColumn d = DtoColumnHelper.createKey(table.getId(), "Id", "Id", "Unique identifier of a row.", false, "?????", "#F2F2F2");
        Column col = ColumnHelper.createBasicColumn(ColumnType.get(d.getType().name()), new ArrayList<>(), table, table.getColumns().size());
        VR vr = ServiceColumnAdd.writeColumn(ServiceColumnAdd.Type.ADD, pdb, table, col, d);
        if (vr.isFailed()) {
            return new VR().failed("Initial Id-column cannot be created.");
        }
        d = DtoColumnHelper.createSingleLine(table.getId(), "Name", "Name", "", "", false, 0, false, false, "#FFFFFF");
        col = ColumnHelper.createBasicColumn(ColumnType.get(d.getType().name()), new ArrayList<>(), table, table.getColumns().size());
        vr = ServiceColumnAdd.writeColumn(ServiceColumnAdd.Type.ADD, pdb, table, col, d);
        if (vr.isFailed()) {
            return new VR().failed("Initial Name-column cannot be created.");
        }
        d = DtoColumnHelper.createModified(table.getId(), "Modified", "Modified", "", "yyyy-MM-dd HH:mm:ss", "#FFFFFF");
        col = ColumnHelper.createBasicColumn(ColumnType.get(d.getType().name()), new ArrayList<>(), table, table.getColumns().size());
        vr = ServiceColumnAdd.writeColumn(ServiceColumnAdd.Type.ADD, pdb, table, col, d);
        if (vr.isFailed()) {
            return new VR().failed("Initial Modified-column cannot be created.");
        }
        return new VR().success();
    }
}
