/*
 * Runs the "user.set" service against one database: it validates the submitted DTO, looks up the
 * database by owner name and id, and decides whether the caller may write. It then hands the
 * actual change to a subclass's processInternal inside a write transaction. Each failing stage
 * records an exception on the shared result sr and returns early. processInternal reports its
 * outcome by setting sr's exception, and process commits when that status is success and rolls
 * back otherwise.
 */
package com.branora.server.services.database.abstracts;

import com.google.common.base.Optional;
import com.branora.api.database.data.ServicedataUserSet;
import com.branora.common.log.L;
import com.branora.common.result.VR;
import com.branora.server.cache.DB;
import com.branora.server.cache.DBM;
import com.branora.server.cache.ModelTransaction;
import com.branora.server.services.AccessControl;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.Service;
import com.branora.server.services.ServiceException;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database._validate.ValidateDtoUsers;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public abstract class AbstractUserSet extends ModelTransaction {

    public static final ServiceException E_DATABASE_NOT_FOUND = ServiceException.DATABASE_NOT_FOUND;

    public static final ServiceException E__UNDEFINED = ServiceException._UNDEFINED;
    public static final ServiceException E__INTERNAL_ERROR = ServiceException._INTERNAL_ERROR;
    public static final ServiceException E__ARGUMENTS_NOT_VALID = ServiceException._ARGUMENTS_NOT_VALID;
    public static final ServiceException E__ACCESS_TOKEN_NOT_VALID = ServiceException._ACCESS_TOKEN_NOT_VALID;
    public static final ServiceException E__PERMISSION_DENIED = ServiceException._PERMISSION_DENIED;

    public static final ServiceException E__NONE_SUCCESS_NO_CONTENT = ServiceException._NONE_SUCCESS_NO_CONTENT;
    public static final ServiceException E__DATA_NOT_FOUND = ServiceException._DATA_NOT_FOUND;
    public static final ServiceException E__DATA_JSON_UNVALID = ServiceException._DATA_JSON_UNVALID;
    public static final ServiceException E__DTO_NOT_VALID = ServiceException._DTO_NOT_VALID;


    /**
     * The one result object shared by process and processInternal; subclasses write their outcome
     * here, and process reads its status to choose between commit and rollback.
     */
    protected final ServiceResult<NoContent> sr = new ServiceResult<>();


    public ServiceResult<NoContent> process(Called called, String authUsername, ServicedataUserSet servicedata) {

        // Set services method execution
        sr.setService("user.set");

        // Helper
        AccessControl.Authorization access = AccessControl.Authorization.REJECTED;


        // assure valid resource
        VR vr = ValidateDtoUsers.check(servicedata.getDto());
        // Validation runs before any database lookup, so an invalid DTO is rejected with the
        // validator's error text even when the database does not exist.
        if (vr.isFailed()) {
            sr.setException(E__DTO_NOT_VALID, vr.getError());
            return sr;
        }


        try {

            // Try to get DB
            Optional<DB> opt_db = DBM.getDB(servicedata.getUsername(), servicedata.getDatabaseId());
            // A missing entry and a DB whose getDatabase() is null are both reported as not found.
            if (!opt_db.isPresent() ||
                    opt_db.get().getDatabase() == null) {

                sr.setException(E_DATABASE_NOT_FOUND,
                        "Database not found or not loaded.");
                return sr;
            }

            // Short
            final DB db = opt_db.get();


            // Get authorization
            if (called == Called.INTERNAL) {
                // Internal calls skip authorization, and so does a caller whose authUsername
                // equals the owner name in servicedata; only other callers go through
                // requestAuthorization, with null as its third argument.
                access = AccessControl.Authorization.GRANTED;
            }
            else if (servicedata.getUsername().equals(authUsername)) {
                // an user can access the own data easily
                access = AccessControl.Authorization.GRANTED;
            }
            else {
                access = AccessControl.requestAuthorization(Service.DATABASE_USER_SET, db, null, authUsername);
            }

            // Any value other than REJECTED lets the write proceed.
            if (access == AccessControl.Authorization.REJECTED) {
                sr.setException(E__PERMISSION_DENIED);
                return sr;
            }


            // process
            try {

                // transaction
                startWriting(db);

                // logging
                if (db.getState().isLoaded()) {
                    L.LOG.info(db.getUsername() + "." + db.getDatabaseId() + " ");
                }


                // Processing internal
                processInternal(db, called, authUsername, servicedata);

                // rollback/commit
                if (sr.getException().getStatus().isSuccess()) {
                    // Only a success status commits; any other status, including one that is
                    // neither success nor error, rolls the transaction back.
                    commit(db);
                }
                else {
                    rollback(db);
                }
                if (sr.getException().getStatus().isError()) {
                    return sr;
                }


            } catch (Exception e) {
                // An exception from startWriting, processInternal or commit lands here: the
                // transaction is rolled back, sr becomes an internal error, and the method falls
                // through to return sr.
                rollback(db);

                sr.setException(E__INTERNAL_ERROR);

                L.LOG.error("internal error", e);
            }

        } catch (Exception e) {
            // Catches failures from the lookup or authorization, before any transaction exists,
            // and also an exception thrown by the rollback in the inner handler.
            sr.setException(E__INTERNAL_ERROR);

            L.LOG.error("internal error", e);
            return sr;
        }

        // return processing message
        return sr;
    }


    /**
     * Runs inside the open write transaction and must record its outcome on sr; process ignores
     * the returned value.
     */
    protected abstract ServiceResult<NoContent> processInternal(
            final DB db,
            final Called called,
            final String authUsername,
            final ServicedataUserSet servicedata) throws Exception;

}
