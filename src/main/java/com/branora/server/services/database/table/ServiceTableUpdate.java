/*
 * Applies edits from a DtoTable to an existing table, reusing ServiceTableAdd.convert for id, name
 * and description. When the id changes, the new id must not belong to another table. The LINK
 * columns, the key index and the highest-index bookkeeping are then moved from the old id to the
 * new one, and the modification stamps are refreshed.
 */
package com.branora.server.services.database.table;

import com.branora.api.database.data.ServicedataTableUpdate;
import com.branora.api.database.dto.DtoTable;
import com.branora.common.result.FR;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.accounts.slot.accounts.AccountSlotManager;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.KeyHelper;
import com.branora.server.cache.helper.KeyIndex;
import com.branora.server.cache.helper.TableHelper;
import com.branora.server.entity.Column;
import com.branora.server.entity.ColumnType;
import com.branora.server.entity.Database;
import com.branora.server.entity.Table;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.abstracts.AbstractTableUpdate;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceTableUpdate extends AbstractTableUpdate {

    @Override
    protected ServiceResult<NoContent> processInternal(DB dbc, Called called, @Nullable String authAccountId,
                                                       Table table, ServicedataTableUpdate servicedata) throws Exception {
        final DtoTable dtoTable = servicedata.getDto();
        final String existingId = table.getId();
        final String newId = dtoTable.getId();
        // check service request valid
        if (!existingId.equalsIgnoreCase(newId)) {
            final FR<Table> frFound = TableHelper.getTableById(dbc.getDatabase(), newId);
            if (frFound.isFound()) {
                sr.setException(E_TABLE_ID_NOT_UNIQUE);
                return sr;
            }
        }
        ServiceTableAdd.convert(dtoTable, table);
        // This check uses existingId, captured before convert overwrote the table's id; reading
        // table.getId() here would already return newId.
        if (!existingId.equalsIgnoreCase(newId)) {
            refactorTableIdChange(dbc.getDatabase(), table, existingId, newId);
            KeyIndex.renameTable(dbc, existingId, newId);
            KeyHelper.removeHighestIndexNumber(dbc, table);
        }
        final AccountSlot accS = AccountSlotManager.getAccount(dbc.getUsername()).get();
        accS.updateLastModifiedAccounts();
        dbc.updateLastModifiedDBSchema();
        sr.setException(E__NONE_SUCCESS_NO_CONTENT);
        return sr;
    }

    /**
     * If a table's id changes, then all LINK-columns' linkTableId will have the wrong reference.
     * They must be refactored.
     */
    private static void refactorTableIdChange(Database db, Table table, String existingId, String newId) {
        // Every column of every table is scanned, including the renamed table, so a LINK column
        // pointing to its own table is updated as well; the match on the old id is case-sensitive.
        for (Table t : db.getTables()) {
            for (Column c : t.getColumns()) {
                if (c.getColumnType() == ColumnType.LINK) {
                    if (c.getLinkTableId().equals(existingId)) {
                        c.setLinkTableId(newId);
                    }
                }
            }
        }
    }
}
