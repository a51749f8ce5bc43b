/*
 * Deletes a table from the cached database and cleans up the structures that referred to it. The
 * table is detached from its EMF container, and its key-index entries and highest-index
 * bookkeeping are removed. Roles that point at tables which no longer exist are pruned, and the
 * account and schema modification stamps are refreshed.
 */
package com.branora.server.services.database.table;

import com.branora.api.database.data.ServicedataTableDelete;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.accounts.slot.accounts.AccountSlotManager;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.KeyHelper;
import com.branora.server.cache.helper.KeyIndex;
import com.branora.server.cache.helper.RoleHelper;
import com.branora.server.entity.Table;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.abstracts.AbstractTableDelete;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.eclipse.emf.ecore.util.EcoreUtil;

@ParametersAreNonnullByDefault
public class ServiceTableDelete extends AbstractTableDelete {

    @Override
    public ServiceResult<NoContent> processInternal(DB dbc, @Nonnull Called called,
                                                       @Nullable String authAccountId, Table table, ServicedataTableDelete servicedata)
            throws Exception {
        EcoreUtil.remove(table);
        KeyIndex.removeTable(dbc.getUsername(), dbc.getDatabaseId(), table.getId());
        KeyHelper.removeHighestIndexNumber(dbc, table);
        // This runs after EcoreUtil.remove, so the deleted table already counts as not existing
        // when roles are cleaned.
        RoleHelper.cleanNotExistingTables(dbc.getDatabase());
        // Unlike ServiceTableAdd, this does not check the account slot for presence; Guava's
        // Optional.get throws IllegalStateException when the slot is absent.
        final AccountSlot accS = AccountSlotManager.getAccount(dbc.getUsername()).get();
        accS.updateLastModifiedAccounts();
        dbc.updateLastModifiedDBSchema();
        sr.setException(E__NONE_SUCCESS_NO_CONTENT);
        return sr;
    }
}
