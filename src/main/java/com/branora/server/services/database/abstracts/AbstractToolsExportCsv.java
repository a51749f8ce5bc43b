/*
 * Runs the shared steps of the tools.exportCsv service around a subclass hook: it looks up the
 * cached database and the requested table, decides authorization, then calls processInternal with
 * the resolved table. Unlike the sort service, it opens no write transaction. The hook writes its
 * CSV download DTO and status into the shared sr field, and process ignores the hook's return
 * value. Process then validates that DTO, and content that fails ValidateDtoFileDownloadCsv is
 * reported as an internal error.
 */
package com.branora.server.services.database.abstracts;

import com.google.common.base.Optional;
import com.branora.api.database.data.ServicedataToolsExportCsv;
import com.branora.api.database.dto.DtoFileDownloadCsv;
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
import com.branora.server.services.database._validate.ValidateDtoFileDownloadCsv;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public abstract class AbstractToolsExportCsv {

  // ---------------------------------------------------------------------------------------------
  // errors
  // ---------------------------------------------------------------------------------------------
  public static final ServiceException E_DATABASE_NOT_FOUND = ServiceException.DATABASE_NOT_FOUND;
  /**
   * This service adds table-not-found, which is reported when the table id does not resolve in the
   * loaded database.
   */
  public static final ServiceException E_TABLE_NOT_FOUND = ServiceException.TABLE_NOT_FOUND;
  public static final ServiceException E__UNDEFINED = ServiceException._UNDEFINED;
  public static final ServiceException E__INTERNAL_ERROR = ServiceException._INTERNAL_ERROR;
  public static final ServiceException E__ARGUMENTS_NOT_VALID = ServiceException._ARGUMENTS_NOT_VALID;
  public static final ServiceException E__ACCESS_TOKEN_NOT_VALID = ServiceException._ACCESS_TOKEN_NOT_VALID;
  public static final ServiceException E__PERMISSION_DENIED = ServiceException._PERMISSION_DENIED;
  public static final ServiceException E__NONE_SUCCESS_OK = ServiceException._NONE_SUCCESS_OK;

  // ---------------------------------------------------------------------------------------------
  // definition and construction
  // ---------------------------------------------------------------------------------------------
  protected final ServiceResult<DtoFileDownloadCsv> sr = new ServiceResult<>();

  // ---------------------------------------------------------------------------------------------
  // process
  // ---------------------------------------------------------------------------------------------
  protected abstract ServiceResult<DtoFileDownloadCsv> processInternal(final DB db,
                                                                       final Called called,
                                                                       final String authUsername,
                                                                       final Table table,
                                                                       final ServicedataToolsExportCsv servicedata) throws Exception;

  /**
   * No request DTO is checked up front here. The DTO that gets validated is the one produced by
   * processInternal.
   */
  public ServiceResult<DtoFileDownloadCsv> process(final Called called,
                                                   final String authUsername,
                                                   final ServicedataToolsExportCsv servicedata) {
    sr.setService("tools.exportCsv");
    Authorization access = Authorization.REJECTED;

    try {
      // Get database from cache, abort if not found.
      final Optional<DB> opt_db = DBM.getDB(servicedata.getUsername(), servicedata.getDatabaseId());
      // A cache entry whose database is null counts as not found.
      if (!opt_db.isPresent() || opt_db.get().getDatabase() == null) {
        sr.setException(E_DATABASE_NOT_FOUND, "Database not found or not loaded.");
        return sr;
      }
      final DB db = opt_db.get();

      // Get table from cache, abort if not found.
      final FR<Table> fr = TableHelper.getTableById(db.getDatabase(), servicedata.getTableId());
      // The table is resolved before authorization because the non-owner AccessControl call takes
      // it as an argument. As a result, an unknown table id yields TABLE_NOT_FOUND even for a
      // caller who would be rejected.
      if (!fr.isFound()) {
        sr.setException(E_TABLE_NOT_FOUND);
        return sr;
      }
      final Table table = fr.getElement();

      // Gain access
      if (called == Called.INTERNAL) {
        access = Authorization.GRANTED;
      } else if (servicedata.getUsername().equals(authUsername)) {
        access = Authorization.GRANTED;
      } else {
        access = AccessControl.requestAuthorization(Service.DATABASE_TOOLS_EXPORTCSV, db,
            table, authUsername);
      }
      // Access stays REJECTED unless one of the branches above grants it.
      if (access == Authorization.REJECTED) {
        sr.setException(E__PERMISSION_DENIED);
        return sr;
      }

      // Process internal
      try {
        // logging
        if (db.getState().isLoaded()) {
          L.LOG.info(db.getUsername() + "." + db.getDatabaseId() + " " + table.getId());
        }

        // The result is read back from sr, not from the return value.
        processInternal(db, called, authUsername, table, servicedata);

        // An error status set by the hook is returned as is, without validating any content.
        if (sr.getException().getStatus().isError()) {
          return sr;
        }

        // validate return parameters
        final VR vr = ValidateDtoFileDownloadCsv.check(sr.getContent().get());
        if (vr.isFailed()) {
          L.LOG.error("DTO not valid: " + vr.getError());
          // The validation error text travels with the internal error, so the reason reaches the
          // caller as well as the log.
          sr.setException(E__INTERNAL_ERROR, vr.getError());
          return sr;
        }
      } catch (final Exception e) {
        // No rollback is needed because no transaction was started. The method falls through to
        // the final return of sr.
        sr.setException(E__INTERNAL_ERROR);
        L.LOG.error("internal error", e);
      }
    } catch (final Exception e) {
      // Exceptions from the database or table lookup, or from authorization, end here.
      sr.setException(E__INTERNAL_ERROR);
      L.LOG.error("internal error", e);
      return sr;
    }
    return sr;
  }
}
