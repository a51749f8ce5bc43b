/*
 * Reorders the tables of a database according to a list of ids sent by the client. The list must
 * have exactly as many entries as there are tables. Each id is matched case-insensitively, and its
 * table gets the id's index in the list as its position. The table list is then sorted by position
 * and the modification stamps are refreshed.
 */
package com.branora.server.services.database.table;

import com.branora.api.database.data.ServicedataTableSort;
import com.branora.api.database.dto.DtoIdList;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.accounts.slot.accounts.AccountSlotManager;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.sorting.EMFSortingHelperForPosition;
import com.branora.server.entity.Table;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.abstracts.AbstractTableSort;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceTableSort extends AbstractTableSort {

    @Override
    protected ServiceResult<NoContent> processInternal(DB dbc, Called auth,
                                                       @Nullable String authAccountId, ServicedataTableSort servicedata)
            throws Exception {
        final DtoIdList dtoIdList = servicedata.getDto();
        // Example: a database with three tables rejects a list of two ids before any position is
        // changed.
        if (dtoIdList.getIds().size() != dbc.getDatabase().getTables().size()) {
            sr.setException(E__SORT_NUMBER_OF_ITEMS_NOT_VALID);
            return sr;
        }
        int newPosition = 0;
        for (String id : dtoIdList.getIds()) {
            boolean found = false;
            for (Table table : dbc.getDatabase().getTables()) {
                if (table.getId().equalsIgnoreCase(id)) {
                    // set new table position
                    table.setPosition(newPosition);
                    found = true;
                }
            }
            // An unknown id stops the loop, but positions already assigned to earlier ids remain
            // set and the list is not re-sorted.
            if (!found) {
                sr.setException(E__SORT_ID_OF_ITEM_NOT_VALID);
                return sr;
            }
            newPosition++;
        }
        // sort table list by position
        EMFSortingHelperForPosition.sort(dbc.getDatabase().getTables());
        // The account slot is fetched with Optional.get, without a presence check.
        final AccountSlot accS = AccountSlotManager.getAccount(dbc.getUsername()).get();
        accS.updateLastModifiedAccounts();
        dbc.updateLastModifiedDBSchema();
        sr.setException(E__NONE_SUCCESS_NO_CONTENT);
        return sr;
    }

}
