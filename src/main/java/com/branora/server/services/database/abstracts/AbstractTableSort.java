/*
 * Runs the shared steps of the table.sort service around a subclass hook: it checks the id list in
 * the request DTO, looks up the cached database, decides authorization, then runs processInternal
 * inside a write transaction. The hook reports its outcome by writing into the shared sr field,
 * and process ignores the hook's return value. Process then commits or rolls back based on the
 * status left in sr. Every path, including failures, returns that same sr object, so callers read
 * the status from it.
 */
package com.branora.server.services.database.abstracts;

import com.google.common.base.Optional;
import com.branora.api.database.data.ServicedataTableSort;
import com.branora.common.log.L;
import com.branora.common.result.VR;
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
import com.branora.server.services.database._validate.ValidateDtoIdList;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public abstract class AbstractTableSort
    extends ModelTransaction {

  // ---------------------------------------------------------------------------------------------
  // errors
  // ---------------------------------------------------------------------------------------------
  public static final ServiceException E_DATABASE_NOT_FOUND = ServiceException.DATABASE_NOT_FOUND;
  /**
   * These alias ServiceException constants so that subclasses and callers can name the errors of
   * this service through the class itself.
   */
  public static final ServiceException E__SORT_NUMBER_OF_ITEMS_NOT_VALID = ServiceException._SORT_NUMBER_OF_ITEMS_NOT_VALID;
  public static final ServiceException E__SORT_ID_OF_ITEM_NOT_VALID = ServiceException._SORT_ID_OF_ITEM_NOT_VALID;
  public static final ServiceException E__UNDEFINED = ServiceException._UNDEFINED;
  public static final ServiceException E__INTERNAL_ERROR = ServiceException._INTERNAL_ERROR;
  public static final ServiceException E__ARGUMENTS_NOT_VALID = ServiceException._ARGUMENTS_NOT_VALID;
  public static final ServiceException E__ACCESS_TOKEN_NOT_VALID = ServiceException._ACCESS_TOKEN_NOT_VALID;
  public static final ServiceException E__PERMISSION_DENIED = ServiceException._PERMISSION_DENIED;
  public static final ServiceException E__NONE_SUCCESS_NO_CONTENT = ServiceException._NONE_SUCCESS_NO_CONTENT;
  public static final ServiceException E__DATA_NOT_FOUND = ServiceException._DATA_NOT_FOUND;
  public static final ServiceException E__DATA_JSON_UNVALID = ServiceException._DATA_JSON_UNVALID;
  public static final ServiceException E__DTO_NOT_VALID = ServiceException._DTO_NOT_VALID;

  // ---------------------------------------------------------------------------------------------
  // definition and construction
  // ---------------------------------------------------------------------------------------------
  protected final ServiceResult<NoContent> sr = new ServiceResult<>();

  // ---------------------------------------------------------------------------------------------
  // process
  // ---------------------------------------------------------------------------------------------
  protected abstract ServiceResult<NoContent> processInternal(final DB db,
                                                              final Called called,
                                                              final String authUsername,
                                                              final ServicedataTableSort servicedata) throws Exception;

  /**
   * This is the caller-facing entry. DTO, database and permission failures all return before
   * startWriting, so they need no rollback.
   */
  public ServiceResult<NoContent> process(final Called called,
                                          final String authUsername,
                                          final ServicedataTableSort servicedata) {
    sr.setService("table.sort");
    // Access starts as REJECTED, so only an explicit grant below lets the request through.
    Authorization access = Authorization.REJECTED;

    // Validate dto
    VR vr = ValidateDtoIdList.check(servicedata.getDto());
    // The DTO is validated outside the try block, so a failing check returns without touching the
    // cache, and an exception thrown by the validator itself is not caught here.
    if (vr.isFailed()) {
      sr.setException(E__DTO_NOT_VALID, vr.getError());
      return sr;
    }

    try {
      // Get database from cache, abort if not found.
      final Optional<DB> opt_db = DBM.getDB(servicedata.getUsername(), servicedata.getDatabaseId());
      // A cache entry whose database is null is treated the same as a missing entry.
      if (!opt_db.isPresent() || opt_db.get().getDatabase() == null) {
        sr.setException(E_DATABASE_NOT_FOUND, "Database not found or not loaded.");
        return sr;
      }
      final DB db = opt_db.get();

      // Gain access
      if (called == Called.INTERNAL) {
        access = Authorization.GRANTED;
      } else if (servicedata.getUsername().equals(authUsername)) {
        access = Authorization.GRANTED;
      } else {
        // Only a caller who is neither INTERNAL nor the owner named in the request reaches
        // AccessControl. No table is passed for this service.
        access = AccessControl.requestAuthorization(Service.DATABASE_TABLE_SORT, db, null,
            authUsername);
      }
      if (access == Authorization.REJECTED) {
        sr.setException(E__PERMISSION_DENIED);
        return sr;
      }

      // Process internal
      try {
        // The write transaction opens only after access is granted. From here the success check
        // below or the inner catch ends it in commit or rollback.
        startWriting(db);

        // logging
        if (db.getState().isLoaded()) {
          L.LOG.info(db.getUsername() + "." + db.getDatabaseId() + " ");
        }

        // The return value is discarded, because the subclass signals its result through sr, which
        // the next check reads.
        processInternal(db, called, authUsername, servicedata);

        // Only a success status commits. Any other status left by processInternal rolls back its
        // changes.
        if (sr.getException().getStatus().isSuccess()) {
          commit(db);
        } else {
          rollback(db);
        }

        if (sr.getException().getStatus().isError()) {
          return sr;
        }
      } catch (final Exception e) {
        // An exception from the hook or from commit rolls back, overwrites sr with an internal
        // error, and falls through to the final return.
        rollback(db);
        sr.setException(E__INTERNAL_ERROR);
        L.LOG.error("internal error", e);
      }
    } catch (final Exception e) {
      // Exceptions from the cache lookup or authorization land here before any transaction is
      // open, so no rollback is needed.
      sr.setException(E__INTERNAL_ERROR);
      L.LOG.error("internal error", e);
      return sr;
    }
    return sr;
  }
}
