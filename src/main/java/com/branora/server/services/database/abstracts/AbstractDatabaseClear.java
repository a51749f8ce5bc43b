/*
 * Runs the database.clear service: it resolves the cached database by owner and id, decides access
 * at database level, then wraps the subclass's processInternal in a write transaction inherited
 * from ModelTransaction. The transaction is committed only when sr carries a success status after
 * processInternal. It is rolled back when that status is not success or when processInternal
 * throws. All results, including early failures, are reported through the one sr field, which the
 * subclass also writes to.
 */
package com.branora.server.services.database.abstracts;

import com.google.common.base.Optional;
import com.branora.api.database.data.ServicedataDatabaseClear;
import com.branora.common.log.L;
import com.branora.server.cache.DB;
import com.branora.server.cache.DBM;
import com.branora.server.cache.ModelTransaction;
import com.branora.server.services.AccessControl;
import com.branora.server.services.AccessControl.Authorization;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.Service;
import com.branora.server.services.ServiceException;
import com.branora.server.services.ServiceResult;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public abstract class AbstractDatabaseClear extends ModelTransaction {

    public static final ServiceException E_DATABASE_NOT_FOUND = ServiceException.DATABASE_NOT_FOUND;

    public static final ServiceException E__UNDEFINED = ServiceException._UNDEFINED;
    public static final ServiceException E__INTERNAL_ERROR = ServiceException._INTERNAL_ERROR;
    public static final ServiceException E__ARGUMENTS_NOT_VALID = ServiceException._ARGUMENTS_NOT_VALID;
    public static final ServiceException E__ACCESS_TOKEN_NOT_VALID = ServiceException._ACCESS_TOKEN_NOT_VALID;
    public static final ServiceException E__PERMISSION_DENIED = ServiceException._PERMISSION_DENIED;
    public static final ServiceException E__NONE_SUCCESS_NO_CONTENT = ServiceException._NONE_SUCCESS_NO_CONTENT;

    /**
     * Shared result for this instance; processInternal sets its status here, and that status
     * decides between commit and rollback.
     */
    protected final ServiceResult<NoContent> sr = new ServiceResult<>();

    protected abstract ServiceResult<NoContent> processInternal(DB db, Called called, String authUsername, ServicedataDatabaseClear servicedata) throws Exception;

    public ServiceResult<NoContent> process(Called called, String authUsername, ServicedataDatabaseClear servicedata)
    {
        sr.setService("database.clear");

        Authorization access = Authorization.REJECTED;

        try {
            // check DB
            Optional<DB> opt_db = DBM.getDB(servicedata.getUsername(), servicedata.getDatabaseId());
            // A DB with no loaded database object is refused like a missing one.
            if (!opt_db.isPresent() || opt_db.get().getDatabase() == null) {
                sr.setException(E_DATABASE_NOT_FOUND, "Database not found or not loaded.");
                return sr;
            }
            DB db = opt_db.get();

            // check ACL
            if (called == Called.INTERNAL) {
                access = Authorization.GRANTED;
            } else if (servicedata.getUsername().equals(authUsername)) {
                access = Authorization.GRANTED;
            } else {
                // The table argument is null because clearing acts on the whole database rather
                // than on one table.
                access = AccessControl.requestAuthorization(Service.DATABASE_DATABASE_CLEAR, db, null, authUsername);
            }
            if (access == Authorization.REJECTED) {
                sr.setException(E__PERMISSION_DENIED);
                return sr;
            }

            // The transaction is opened inside this inner try so that any exception from here on
            // reaches the rollback in its catch.
            try
            {
                // start DB transaction
                startWriting(db);
                if (db.getState().isLoaded())
                {
                    L.LOG.info(db.getUsername() + "." + db.getDatabaseId() + " ");
                }

                // process internal logics
                processInternal(db, called, authUsername, servicedata);

                // commit DB transaction
                if (sr.getException().getStatus().isSuccess())
                {
                    // Commit depends only on the status processInternal left in sr; its return
                    // value is ignored.
                    commit(db);
                }
                else
                {
                    // Any non-success status discards the writes made by processInternal before
                    // the error is returned.
                    rollback(db);
                }

                // check sr
                if (sr.getException().getStatus().isError()) {
                    return sr;
                }
                // all fine
            }
            catch (Exception e)
            {
                // Rolls back before reporting, so an exception from processInternal leaves no
                // partial changes committed.
                rollback(db);
                sr.setException(E__INTERNAL_ERROR);
                L.LOG.error("internal error", e);
                return sr;
            }

        } catch (Exception e) {
            // Reached only for failures before startWriting, so there is no transaction to roll
            // back.
            sr.setException(E__INTERNAL_ERROR);
            L.LOG.error("internal error", e);
            return sr;
        }

        return sr;
    }
}
