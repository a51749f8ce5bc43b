/*
 * Starts a stopped database slot of an account. It first rejects slots that are not activated,
 * that fail to load, that are not stopped, that are already loaded in DBM, or that would push the
 * account over its row limit. It then clears the slot's stopped flag through DbSlotFileAccess,
 * requests an account reload and polls DBM until the database shows as loaded. Every outcome is
 * written into sr as a status constant with a message, and sr is returned. The calling thread can
 * be blocked for about twenty seconds while it waits.
 */
package com.branora.server.services.account.dbslot;

import com.google.common.base.Optional;
import com.branora.api.account.data.ServicedataDbSlotStart;
import com.branora.server.accounts.registration.AccountRegistrationManager;
import com.branora.server.accounts.registration.sub.AccountRegistration;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.accounts.slot.accounts.db.DatabaseSlot;
import com.branora.server.accounts.slot.accounts.db.DbSlotFileAccess;
import com.branora.server.cache.DB;
import com.branora.server.cache.DBM;
import com.branora.server.context.flags.FlagsAccountReload;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.account.abstracts.AbstractDbSlotStart;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceDbSlotStart extends AbstractDbSlotStart
{
    @Override
    protected ServiceResult<NoContent> processInternal(final AccountSlot accS, DatabaseSlot dbS,
        final ServicedataDbSlotStart servicedata) throws Exception
    {
        final String accId = accS.getUsername();
        final String dbId = dbS.getDatabaseId();

        // The registration is read only to supply the row limit for the check further down.
        final AccountRegistration aR = AccountRegistrationManager.get(accS.getUsername()).getElement();

        if (!dbS.isActivated())
        {
            sr.setException(E__ARGUMENTS_NOT_VALID, "Database not activated");
            return sr;
        }

        // A running slot whose DB entry exists but holds no database object is reported as a load
        // error. This check comes before the general "not stopped" check so that this case gets
        // its own message.
        if (!dbS.isStopped() && DBM.getDB(accId, dbId).isPresent() && DBM.getDB(accId, dbId).get().getDatabase() == null)
        {
            sr.setException(E__ARGUMENTS_NOT_VALID, "Error loading database");
            return sr;
        }

        if (!dbS.isStopped())
        {
            sr.setException(E__ARGUMENTS_NOT_VALID, "Database not stopped");
            return sr;
        }

        // A slot can carry the stopped flag while DBM still reports its database as loaded; that
        // case returns the distinct already-started status.
        if (DBM.getDB(accId, dbId).isPresent() && DBM.getDB(accId, dbId).get().getState().isLoaded())
        {
            sr.setException(E_DATABASE_SLOT_ALREADY_STARTED, "Database already loaded");
            return sr;
        }

        // This database's rows are added to the rows the account already uses. For example, 900 in
        // use plus 200 against a limit of 1000 gives 1100 > 1000, so the start is refused. A total
        // exactly equal to the limit is allowed.
        if (accS.getRowsInUse() + dbS.getNumberOfRows() > aR.getRowsLimit())
        {
            sr.setException(E_ROWS_LIMIT_REACHED, "Database cannot be started. Row limit would be exceeded.");
            return sr;
        }

        // The flag is cleared before the reload is requested, so the reload is asked for only
        // after the change has been made.
        DbSlotFileAccess.removeStoppedFlag(accS, dbS);

        FlagsAccountReload.requestAccountReload();

        // wait for the account reload to bring the database up
        long start = System.currentTimeMillis();
        final long SEC_20 = 20 * 1000;
        // The loop polls once a second for up to 20,000 ms, which is about twenty checks. DBM is
        // queried afresh on each pass because the entry may change between passes.
        while (System.currentTimeMillis() < start + SEC_20)
        {
            Optional<DB> _db = DBM.getDB(accId, dbId);
            if (_db.isPresent() && _db.get().getState().isLoaded())
            {
                // The account's last-modified data is updated only on success; a timeout leaves it
                // unchanged.
                accS.updateLastModifiedAccounts();
                sr.setException(E__NONE_SUCCESS_NO_CONTENT, "Database started");
                return sr;
            }

            Thread.sleep(1000);
        }

        // Reaching this point means the deadline passed without the database showing as loaded.
        // The stopped flag cleared above stays cleared.
        sr.setException(E__ARGUMENTS_NOT_VALID, "Database cannot be started");
        return sr;
    }
}
