/*
 * Runs the column.getall service: it resolves the cached database by owner name and id, finds the
 * requested table, decides access, then delegates to a subclass's processInternal and validates
 * each column DTO it produced. Every outcome, success or failure, is written into the single sr
 * field, and that same object is returned. Subclasses therefore report content and status by
 * changing sr rather than through their return value. The existence checks come before the access
 * check, so a missing database or table is reported ahead of a permission failure.
 */
package com.branora.server.services.database.abstracts;

import com.google.common.base.Optional;
import com.branora.api.database.data.ServicedataColumnGetall;
import com.branora.api.database.dto.DtoColumn;
import com.branora.common.log.L;
import com.branora.common.result.FR;
import com.branora.common.result.VR;
import com.branora.server.cache.DB;
import com.branora.server.cache.DBM;
import com.branora.server.cache.helper.TableHelper;
import com.branora.server.entity.Table;
import com.branora.server.services.AccessControl;
import com.branora.server.services.AccessControl.Authorization;
import com.branora.server.services.Called;
import com.branora.server.services.Service;
import com.branora.server.services.ServiceException;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database._validate.ValidateDtoColumn;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public abstract class AbstractColumnGetall {

    public static final ServiceException E_DATABASE_NOT_FOUND = ServiceException.DATABASE_NOT_FOUND;
    public static final ServiceException E_TABLE_NOT_FOUND = ServiceException.TABLE_NOT_FOUND;
    public static final ServiceException E__UNDEFINED = ServiceException._UNDEFINED;
    public static final ServiceException E__INTERNAL_ERROR = ServiceException._INTERNAL_ERROR;
    public static final ServiceException E__ARGUMENTS_NOT_VALID = ServiceException._ARGUMENTS_NOT_VALID;
    public static final ServiceException E__ACCESS_TOKEN_NOT_VALID = ServiceException._ACCESS_TOKEN_NOT_VALID;
    public static final ServiceException E__PERMISSION_DENIED = ServiceException._PERMISSION_DENIED;
    public static final ServiceException E__NONE_SUCCESS_OK = ServiceException._NONE_SUCCESS_OK;

    /**
     * Result holder shared by process and processInternal for this instance; each early exit sets
     * its exception here and returns it.
     */
    protected final ServiceResult<List<DtoColumn>> sr = new ServiceResult<>();

    /**
     * Subclass hook that fills sr with the column list; it runs only after the database, table and
     * access checks pass, and any exception it throws is turned into an internal error.
     */
    protected abstract ServiceResult<List<DtoColumn>> processInternal(DB db, Called called, String authUsername, Table table, ServicedataColumnGetall servicedata) throws Exception;

    public ServiceResult<List<DtoColumn>> process(Called called, String authUsername, ServicedataColumnGetall servicedata)
    {
        sr.setService("column.getall");

        // Starts as rejected, so only an explicit grant below lets the request through.
        Authorization access = Authorization.REJECTED;

        try
        {
            // check DB
            Optional<DB> opt_db = DBM.getDB(servicedata.getUsername(), servicedata.getDatabaseId());
            // A DB entry whose getDatabase() is null counts as not loaded and is refused the same
            // as a missing one, since the table lookup below needs that database object.
            if (!opt_db.isPresent() || opt_db.get().getDatabase() == null)
            {
                sr.setException(E_DATABASE_NOT_FOUND, "Database not found or not loaded.");
                return sr;
            }
            DB db = opt_db.get();

            // check table
            FR<Table> fr = TableHelper.getTableById(db.getDatabase(), servicedata.getTableId());
            if (!fr.isFound())
            {
                sr.setException(E_TABLE_NOT_FOUND);
                return sr;
            }
            Table table = fr.getElement();

            // check ACL
            if (called == Called.INTERNAL)
            {
                // Internal calls and callers acting on their own database are granted without
                // consulting AccessControl.
                access = Authorization.GRANTED;
            }
            else if (servicedata.getUsername().equals(authUsername))
            {
                access = Authorization.GRANTED;
            }
            else
            {
                // Only an external caller who is not the owner reaches this, and the resolved
                // table is passed along with the database.
                access = AccessControl.requestAuthorization(Service.DATABASE_COLUMN_GETALL, db, table, authUsername);
            }
            if (access == Authorization.REJECTED)
            {
                sr.setException(E__PERMISSION_DENIED);
                return sr;
            }

            try
            {
                // The log line is written only when the database state reports loaded.
                if (db.getState().isLoaded())
                {
                    L.LOG.info(db.getUsername() + "." + db.getDatabaseId() + " " + table.getId());
                }

                // process internal logics
                processInternal(db, called, authUsername, table, servicedata);

                // check sr
                if (sr.getException().getStatus().isError())
                {
                    // A subclass signals failure by setting an error status on sr; the DTO check
                    // is skipped in that case and sr is returned unchanged.
                    return sr;
                }

                // check DTO
                VR vr = new VR().success();
                for (DtoColumn dto : sr.getContent().get())
                {
                    vr = ValidateDtoColumn.check(dto);
                    if (vr.isFailed())
                    {
                        break;
                    }
                }
                if (vr.isFailed())
                {
                    L.LOG.error("DTO not valid: " + vr.getError());
                    // An invalid DTO is reported as an internal error rather than an argument
                    // error, since the DTOs come from processInternal and not from the request;
                    // the validator's message is kept as detail.
                    sr.setException(E__INTERNAL_ERROR, vr.getError());
                    return sr;
                }
                // all fine
            }
            catch (Exception e)
            {
                sr.setException(E__INTERNAL_ERROR);
                L.LOG.error("internal error", e);
                // no rollback because no changes were written!
                return sr;
            }
        }
        catch (Exception e)
        {
            // Catches failures from the lookups and the access check, before processInternal runs.
            sr.setException(E__INTERNAL_ERROR);
            L.LOG.error("internal error", e);
            return sr;
        }

        return sr;
    }
}
