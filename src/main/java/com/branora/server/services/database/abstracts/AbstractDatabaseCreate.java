/*
 * Runs the database.create service: it looks up the owner's account slot and the requested
 * database slot, allows only internal calls or the owner, then hands both slots to the subclass's
 * processInternal. The outcome travels back through the shared sr field, which processInternal is
 * expected to set; its return value is not used. Unlike the other database services, it resolves
 * slots through AccSlotHelper instead of the DB cache and opens no transaction here.
 */
package com.branora.server.services.database.abstracts;

import com.google.common.base.Optional;
import com.branora.api.database.data.ServicedataDatabaseCreate;
import com.branora.common.log.L;
import com.branora.server.accounts.slot.AccSlotHelper;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.accounts.slot.accounts.db.DatabaseSlot;
import com.branora.server.cache.ModelTransaction;
import com.branora.server.services.AccessControl.Authorization;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceException;
import com.branora.server.services.ServiceResult;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public abstract class AbstractDatabaseCreate extends ModelTransaction {

    public static final ServiceException E_DATABASE_ID_NOT_UNIQUE = ServiceException.DATABASE_ID_NOT_UNIQUE;

    public static final ServiceException E__UNDEFINED = ServiceException._UNDEFINED;
    public static final ServiceException E__INTERNAL_ERROR = ServiceException._INTERNAL_ERROR;
    public static final ServiceException E__ARGUMENTS_NOT_VALID = ServiceException._ARGUMENTS_NOT_VALID;
    public static final ServiceException E__ACCESS_TOKEN_NOT_VALID = ServiceException._ACCESS_TOKEN_NOT_VALID;
    public static final ServiceException E__PERMISSION_DENIED = ServiceException._PERMISSION_DENIED;
    public static final ServiceException E_ACCOUNT_NOT_FOUND = ServiceException.ACCOUNT_NOT_FOUND;
    public static final ServiceException E_DATABASE_SLOT_NOT_FOUND = ServiceException.DATABASE_SLOT_NOT_FOUND;
    public static final ServiceException E__NONE_SUCCESS_CREATED = ServiceException._NONE_SUCCESS_CREATED;

    /**
     * Result for this instance, carrying a String on success; both early failures and the status
     * from processInternal are stored here.
     */
    protected final ServiceResult<String> sr = new ServiceResult<>();

    /**
     * Receives already resolved slots, so it runs only once the account and database slot exist
     * and access is granted.
     */
    protected abstract ServiceResult<String> processInternal(AccountSlot accountS, DatabaseSlot databaseS, ServicedataDatabaseCreate servicedata) throws Exception;

    public ServiceResult<String> process(Called called, String authUsername, ServicedataDatabaseCreate servicedata)
    {
        sr.setService("database.create");

        Authorization access = Authorization.REJECTED;

        try
        {
            // check Account
            Optional<AccountSlot> optAccountS = AccSlotHelper.getAccountSlot(servicedata.getUsername());
            AccountSlot accountS = null;
            // A missing account is reported before access is checked, so an unknown username
            // yields ACCOUNT_NOT_FOUND even for a non-owner.
            if (!optAccountS.isPresent())
            {
                sr.setException(E_ACCOUNT_NOT_FOUND);
                return sr;
            }
            accountS = optAccountS.get();

            // check Database
            Optional<DatabaseSlot> optDbS = optAccountS.get().getDatabaseSlot(servicedata.getDatabaseId());
            DatabaseSlot dbS = null;
            // The database slot must already exist on the account; without it, creation stops with
            // DATABASE_SLOT_NOT_FOUND.
            if (!optDbS.isPresent())
            {
                sr.setException(E_DATABASE_SLOT_NOT_FOUND);
                return sr;
            }
            dbS = optDbS.get();

            // check ACL
            if (called == Called.INTERNAL)
            {
                access = Authorization.GRANTED;
            }
            else if (servicedata.getUsername().equals(authUsername))
            {
                access = Authorization.GRANTED;
            }
            else
            {
                // No AccessControl lookup happens here: a non-internal caller who is not the owner
                // is always rejected.
                access = Authorization.REJECTED;
            }
            if (access == Authorization.REJECTED)
            {
                sr.setException(E__PERMISSION_DENIED);
                return sr;
            }

            try
            {
                // process internal logics
                processInternal(accountS, dbS, servicedata);

                // check sr
                if (sr.getException().getStatus().isError())
                {
                    // An error status set by processInternal is returned as is.
                    return sr;
                }
                // all fine
            }
            catch (Exception e)
            {
                // Exceptions thrown by processInternal become an internal error, and nothing is
                // rolled back here.
                sr.setException(E__INTERNAL_ERROR);
                L.LOG.error("internal error", e);
                return sr;
            }
        }
        catch (Exception e)
        {
            // Covers failures during the account and slot lookups.
            sr.setException(E__INTERNAL_ERROR);
            L.LOG.error("internal error", e);
            return sr;
        }

        return sr;
    }
}
