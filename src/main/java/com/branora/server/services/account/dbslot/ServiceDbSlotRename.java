/*
 * Renames a database slot's id and name through DbSlotHelper, but only for a slot that is
 * activated and stopped. A new id is refused when another slot of the account already has it.
 * Keeping the same id passes that check, so only the name changes. A false result from the helper
 * is reported as invalid arguments, not as an internal error.
 */
package com.branora.server.services.account.dbslot;

import com.google.common.base.Optional;
import com.branora.api.account.data.ServicedataDbSlotRename;
import com.branora.api.account.dto.DtoDbSlot;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.accounts.slot.accounts.DbSlotHelper;
import com.branora.server.accounts.slot.accounts.db.DatabaseSlot;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.account.abstracts.AbstractDbSlotRename;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceDbSlotRename extends AbstractDbSlotRename {

    @Override
    protected ServiceResult<NoContent> processInternal(
            AccountSlot accS, DatabaseSlot dbS,
            ServicedataDbSlotRename servicedata) throws Exception {
        if(!dbS.isActivated()) {
            sr.setException(E__ARGUMENTS_NOT_VALID, "Database not activated.");
            return sr;
        }
        if(!dbS.isStopped()) {
            sr.setException(E__ARGUMENTS_NOT_VALID, "Database not stopped.");
            return sr;
        }
        
        DtoDbSlot dto=servicedata.getDto();
        Optional<DatabaseSlot> checkDbS = accS.getDatabaseSlot(dto.getId());
        // For example, renaming slot a to b is refused if b already exists, while renaming a to a
        // with a new name passes.
        if(checkDbS.isPresent() && !dbS.getDatabaseId().equals(dto.getId())) {
            sr.setException(E__ARGUMENTS_NOT_VALID, "Database id already exists.");
            return sr;
        }
        
        final boolean success = DbSlotHelper.renameDatabase(accS, dbS, dto.getId(), dto.getName());        
        if(success) {
            sr.setException(E__NONE_SUCCESS_NO_CONTENT);
        } else {
            sr.setException(E__ARGUMENTS_NOT_VALID, "Database cannot be renamed.");
        }        
        return sr;
    }

}
