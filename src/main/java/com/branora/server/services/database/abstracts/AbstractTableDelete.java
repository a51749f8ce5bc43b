/*
 * Runs the table.delete service as a template: process finds the database, resolves the table by
 * id, decides access, then starts a write and calls the subclass's processInternal with the
 * resolved table. The subclass reports through the shared sr field, and process commits on a
 * success status and rolls back otherwise. Each failure, including exceptions, ends with an
 * exception on sr, which is returned.
 */
package com.branora.server.services.database.abstracts;

import com.google.common.base.Optional;
import com.branora.api.database.data.ServicedataTableDelete;
import com.branora.common.log.L;
import com.branora.common.result.FR;
import com.branora.server.cache.DB;
import com.branora.server.cache.DBM;
import com.branora.server.cache.ModelTransaction;
import com.branora.server.cache.helper.TableHelper;
import com.branora.server.entity.Table;
import com.branora.server.services.AccessControl;
import com.branora.server.services.AccessControl.Authorization;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.Service;
import com.branora.server.services.ServiceException;
import com.branora.server.services.ServiceResult;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public abstract class AbstractTableDelete extends ModelTransaction {
   /* some errors are always applicable: 
    *    internal errors: _ARGUMENTS_NOT_VALID, _INTERNAL_ERROR, _NONE_SUCCESS_NO_CONTENT
    *    not logged in errors: _ACCESS_TOKEN_NOT_VALID, _PERMISSION_DENIED  */
   public static final ServiceException E_DATABASE_NOT_FOUND = ServiceException.DATABASE_NOT_FOUND;
   public static final ServiceException E_TABLE_NOT_FOUND = ServiceException.TABLE_NOT_FOUND;
   public static final ServiceException E__UNDEFINED = ServiceException._UNDEFINED;
   public static final ServiceException E__INTERNAL_ERROR = ServiceException._INTERNAL_ERROR;
   public static final ServiceException E__ARGUMENTS_NOT_VALID = ServiceException._ARGUMENTS_NOT_VALID;
   public static final ServiceException E__ACCESS_TOKEN_NOT_VALID = ServiceException._ACCESS_TOKEN_NOT_VALID;
   public static final ServiceException E__PERMISSION_DENIED = ServiceException._PERMISSION_DENIED;
   public static final ServiceException E__NONE_SUCCESS_NO_CONTENT = ServiceException._NONE_SUCCESS_NO_CONTENT;
   /**
    * Shared result: process sets the service name and early errors here, and processInternal sets
    * its status on the same object.
    */
   protected final ServiceResult<NoContent> sr = new ServiceResult<>();

   /**
    * Receives the table already resolved from the database, so implementations need not look it up
    * again; its return value is not read, only sr.
    */
   protected abstract ServiceResult<NoContent> processInternal(DB db, Called called, String caller, Table table, ServicedataTableDelete servicedata) throws Exception;

   public ServiceResult<NoContent> process(Called called, String caller, ServicedataTableDelete servicedata) {
      sr.setService("table.delete");
      final AccessControl.Authorization access;

      // Open database (and check if exists and loaded)
      try {
         final Optional<DB> opt_db = DBM.getDB(servicedata.getUsername(), servicedata.getDatabaseId());
         // A DB whose getDatabase() is null counts as missing, just like an absent Optional.
         if (!opt_db.isPresent() || opt_db.get().getDatabase() == null) {
            sr.setException(E_DATABASE_NOT_FOUND, "Database not found or not loaded."); return sr;
            
         } else {
            final DB db = opt_db.get();

            // Get and validate table
            final FR<Table> fr = TableHelper.getTableById(db.getDatabase(), servicedata.getTableId());
            // The table is resolved before the access check so it can be passed to
            // requestAuthorization, and so a missing id ends here with E_TABLE_NOT_FOUND.
            if (!fr.isFound()) { sr.setException(E_TABLE_NOT_FOUND); return sr; }
            final Table table = fr.getElement();

            // Check for authorisation
            if (called == Called.INTERNAL) {
               // Internal calls and the database owner skip the access-control lookup; only other
               // callers are checked, against this specific table.
               access = Authorization.GRANTED;
            } else if (servicedata.getUsername().equals(caller)) {
               access = Authorization.GRANTED; // caller is database owner
            } else {
               access = AccessControl.requestAuthorization(Service.DATABASE_TABLE_DELETE, db, table, caller);
            }
            // Only REJECTED stops the call; any other value proceeds.
            if (access == Authorization.REJECTED) { sr.setException(E__PERMISSION_DENIED); return sr;
            } else {
               try {
                  // Starting the write first lets every later path, including the catch block,
                  // close it with commit or rollback.
                  startWriting(db);
                  if (db.getState().isLoaded()) {
                     L.LOG.info(db.getUsername()+"."+db.getDatabaseId()+" "+table.getId());
                  }
                  
                  // ========== Execute core implementation ==========
                  processInternal(db, called, caller, table, servicedata);                  
                  // Only a success status commits the deletion; any other status rolls it back.
                  if (sr.getException().getStatus().isSuccess()) {
                     commit(db); // commit changes to in-memory database
                  } else {
                     rollback(db);
                  }
                  if (sr.getException().getStatus().isError()) { return sr; }
                  
               } catch (Exception e) {
                  // Rolls back before replacing the subclass's status with E__INTERNAL_ERROR.
                  rollback(db);
                  sr.setException(E__INTERNAL_ERROR);
                  L.LOG.error("internal error", e);
               }
            }
         }
      } catch (Exception e) {
         // Covers exceptions from lookup or authorization, before any write was started.
         sr.setException(E__INTERNAL_ERROR);
         L.LOG.error("internal error", e);
      }
      return sr;
   }
}
