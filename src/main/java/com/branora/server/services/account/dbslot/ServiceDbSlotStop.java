/*
 * Stops a running database slot. It refuses a slot that is already flagged stopped, or whose DB
 * entry is missing, has no database object or is not yet loaded. It then sets the stopped flag,
 * requests an account reload and polls DBM until the entry is gone or no longer loaded. Results
 * are written into sr as a status constant with a message, and the call can block for about twenty
 * seconds.
 */
package com.branora.server.services.account.dbslot;

import com.google.common.base.Optional;
import com.branora.api.account.data.ServicedataDbSlotStop;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.accounts.slot.accounts.db.DatabaseSlot;
import com.branora.server.accounts.slot.accounts.db.DbSlotFileAccess;
import com.branora.server.cache.DB;
import com.branora.server.cache.DBM;
import com.branora.server.context.flags.FlagsAccountReload;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.account.abstracts.AbstractDbSlotStop;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceDbSlotStop extends AbstractDbSlotStop
{
    @Override
    protected ServiceResult<NoContent> processInternal(final AccountSlot accS, DatabaseSlot dbS,
        final ServicedataDbSlotStop servicedata) throws Exception
    {
        final String accId = accS.getUsername();
        final String dbId = dbS.getDatabaseId();

        if (dbS.isStopped())
        {
            sr.setException(E_DATABASE_SLOT_ALREADY_STOPPED, "Database already stopped");
            return sr;
        }

        // The Optional is kept in _db and reassigned by the wait loop below.
        Optional<DB> _db = DBM.getDB(accId, dbId);

        if (!_db.isPresent())
        {
            sr.setException(E_DATABASE_NOT_FOUND, "Database not found.");
            return sr;
        }

        final DB db = _db.get();

        // An entry without a database object and an entry that is not yet loaded both report "not
        // found", each with its own message.
        if (db.getDatabase() == null)
        {
            sr.setException(E_DATABASE_NOT_FOUND, "Database not loaded.");
            return sr;
        }

        if (!db.getState().isLoaded())
        {
            sr.setException(E_DATABASE_NOT_FOUND, "Database not loaded yet.");
            return sr;
        }

        // As in the start service, the flag is changed before the reload is requested.
        DbSlotFileAccess.setStoppedFlag(accS, dbS);

        FlagsAccountReload.requestAccountReload();

        // wait for the account reload to unload the database
        long start = System.currentTimeMillis();
        final long SEC_20 = 20 * 1000;
        // The loop polls each second for up to 20 s. Success means the entry has vanished or is no
        // longer loaded; both count as stopped.
        while (System.currentTimeMillis() < start + SEC_20)
        {
            _db = DBM.getDB(accId, dbId);
            if (!_db.isPresent() || !_db.get().getState().isLoaded())
            {
                accS.updateLastModifiedAccounts();
                sr.setException(E__NONE_SUCCESS_NO_CONTENT, "Database stopped");
                return sr;
            }

            Thread.sleep(1000);
        }

        // On timeout the stopped flag remains set even though DBM still shows the database as
        // loaded.
        sr.setException(E__ARGUMENTS_NOT_VALID, "Database cannot be stopped");
        return sr;
    }
}
