/*
 * Handles the "row.add" service as a template: process checks the row DTO, finds the database and
 * table, decides authorization, and only then runs the subclass's processInternal inside a write
 * transaction inherited from ModelTransaction. Subclasses report their outcome by setting an
 * exception on the shared sr field. process then reads that status to choose between commit and
 * rollback, and returns the same sr object. Every exit path returns sr, carrying either the
 * subclass outcome or the error that stopped the flow.
 */
package com.branora.server.services.database.abstracts;

import com.google.common.base.Optional;
import com.branora.api.database.data.ServicedataRowAdd;
import com.branora.common.result.FR;
import com.branora.common.result.VR;
import com.branora.server.cache.DB;
import com.branora.server.cache.DBM;
import com.branora.server.cache.ModelTransaction;
import com.branora.server.cache.helper.TableHelper;
import com.branora.server.entity.Table;
import com.branora.server.services.AccessControl;
import com.branora.server.services.AccessControl.Authorization;
import com.branora.server.services.Called;
import com.branora.server.services.Service;
import com.branora.server.services.ServiceException;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database._validate.ValidateDtoRow;

import javax.annotation.ParametersAreNonnullByDefault;

import static com.branora.common.log.L.LOG;
import static com.branora.server.services.AccessControl.Authorization.GRANTED;
import static com.branora.server.services.AccessControl.Authorization.REJECTED;
import static com.branora.server.services.Called.INTERNAL;
import static com.branora.server.services.ServiceException.DATABASE_NOT_FOUND;
import static com.branora.server.services.ServiceException.ROWS_LIMIT_REACHED;
import static com.branora.server.services.ServiceException.ROW_ID_NOT_UNIQUE;
import static com.branora.server.services.ServiceException.TABLE_NOT_FOUND;
import static com.branora.server.services.ServiceException._ACCESS_TOKEN_NOT_VALID;
import static com.branora.server.services.ServiceException._ARGUMENTS_NOT_VALID;
import static com.branora.server.services.ServiceException._DATA_JSON_UNVALID;
import static com.branora.server.services.ServiceException._DATA_NOT_FOUND;
import static com.branora.server.services.ServiceException._DTO_NOT_VALID;
import static com.branora.server.services.ServiceException._INTERNAL_ERROR;
import static com.branora.server.services.ServiceException._NONE_SUCCESS_CREATED;
import static com.branora.server.services.ServiceException._PERMISSION_DENIED;
import static com.branora.server.services.ServiceException._UNDEFINED;

@ParametersAreNonnullByDefault
public abstract class AbstractRowAdd extends ModelTransaction {

    /**
     * Aliases of the ServiceException codes this service can report, reachable through this class.
     */
    public static final ServiceException E_DATABASE_NOT_FOUND = DATABASE_NOT_FOUND;
    public static final ServiceException E_TABLE_NOT_FOUND = TABLE_NOT_FOUND;
    public static final ServiceException E_ROW_ID_NOT_UNIQUE = ROW_ID_NOT_UNIQUE;
    public static final ServiceException E_ROWS_LIMIT_REACHED = ROWS_LIMIT_REACHED;

    public static final ServiceException E__UNDEFINED = _UNDEFINED;
    public static final ServiceException E__INTERNAL_ERROR = _INTERNAL_ERROR;
    public static final ServiceException E__ARGUMENTS_NOT_VALID = _ARGUMENTS_NOT_VALID;
    public static final ServiceException E__ACCESS_TOKEN_NOT_VALID = _ACCESS_TOKEN_NOT_VALID;
    public static final ServiceException E__PERMISSION_DENIED = _PERMISSION_DENIED;
    public static final ServiceException E__NONE_SUCCESS_CREATED = _NONE_SUCCESS_CREATED;
    public static final ServiceException E__DATA_NOT_FOUND = _DATA_NOT_FOUND;
    public static final ServiceException E__DATA_JSON_UNVALID = _DATA_JSON_UNVALID;
    public static final ServiceException E__DTO_NOT_VALID = _DTO_NOT_VALID;


    /**
     * One result object per instance, written by both process and processInternal and returned to
     * the caller, so an instance holds the state of a single call.
     */
    protected final ServiceResult<String> sr = new ServiceResult<>();


    /**
     * Runs only after validation, lookup and authorization have passed, and while the write
     * started by startWriting is open. The returned value is ignored; the outcome must be set on
     * sr. A thrown exception leads to rollback and an internal-error result.
     */
    protected abstract ServiceResult<String> processInternal(DB db, Called called, String authUsername, Table table, ServicedataRowAdd servicedata) throws Exception;


    public ServiceResult<String> process(Called called, String authUsername, ServicedataRowAdd servicedata) {
        sr.setService("row.add");

        // Starts as REJECTED so that any path which does not explicitly grant access is denied.
        Authorization access = REJECTED;


        // DTO validation happens before any database lookup, so an invalid DTO returns without
        // touching DBM.
        final VR vr = ValidateDtoRow.check(servicedata.getDto());
        if (vr.isFailed()) {
            sr.setException(E__DTO_NOT_VALID, vr.getError());
            return sr;
        }

        try {
            Optional<DB> opt_db = DBM.getDB(servicedata.getUsername(), servicedata.getDatabaseId());

            // A database that exists but whose getDatabase() is null, meaning not loaded, is
            // reported the same way as a missing one.
            if (!opt_db.isPresent() || opt_db.get().getDatabase() == null) {
                sr.setException(E_DATABASE_NOT_FOUND, "Database not found or not loaded.");
                return sr;
            }
            DB db = opt_db.get();

            FR<Table> fr = TableHelper.getTableById(db.getDatabase(), servicedata.getTableId());
            if (!fr.isFound()) {
                sr.setException(E_TABLE_NOT_FOUND);
                return sr;
            }
            Table table = fr.getElement();

            // INTERNAL calls skip all checks, and the owner named in servicedata is always
            // granted. Any other user is checked by AccessControl for DATABASE_ROW_ADD on this
            // database and table.
            if (called == INTERNAL) {
                access = GRANTED;
            } else {
                if (servicedata.getUsername().equals(authUsername)) {
                    access = GRANTED;
                } else {
                    access = AccessControl.requestAuthorization(Service.DATABASE_ROW_ADD, db, table, authUsername);
                }
            }
            if (access == REJECTED) {
                sr.setException(E__PERMISSION_DENIED);
                return sr;
            }
            try {
                // After startWriting, each normal path below ends in commit or rollback, so the
                // write is never left open by this method.
                startWriting(db);
                if (db.getState().isLoaded()) {
                    LOG.info(db.getUsername() + "." + db.getDatabaseId() + " " + table.getId());
                }

                processInternal(db, called, authUsername, table, servicedata);

                // Commits only when the status set on sr is a success; any other status rolls back
                // what processInternal wrote.
                if (sr.getException().getStatus().isSuccess()) {
                    commit(db);
                } else {
                    rollback(db);
                }

                if (sr.getException().getStatus().isError()) {
                    return sr;
                }
            } catch (Exception e) {
                // Covers exceptions from startWriting, processInternal or commit: the write is
                // rolled back and the subclass's result is replaced by an internal error.
                rollback(db);
                sr.setException(E__INTERNAL_ERROR);
                LOG.error("internal error", e);
            }
        } catch (Exception e) {
            // Reached by failures in the database lookup, table lookup or authorization request,
            // before any write was started, so there is nothing to roll back.
            sr.setException(E__INTERNAL_ERROR);
            LOG.error("internal error", e);
        }
        return sr;
    }
}
