/*
 * Runs the table.add service as a template: process validates the incoming table DTO, finds the
 * target database, decides access, then starts a write and hands off to the subclass's
 * processInternal. The subclass reports its outcome through the shared sr field, and process reads
 * that status to commit or roll back. Each failure path, including exceptions, leaves an exception
 * set on sr, and sr is what gets returned.
 */
package com.branora.server.services.database.abstracts;

import com.google.common.base.Optional;
import com.branora.api.database.data.ServicedataTableAdd;
import com.branora.common.log.L;
import com.branora.common.result.VR;
import com.branora.server.cache.DB;
import com.branora.server.cache.DBM;
import com.branora.server.cache.ModelTransaction;
import com.branora.server.services.AccessControl;
import com.branora.server.services.AccessControl.Authorization;
import com.branora.server.services.Called;
import com.branora.server.services.Service;
import com.branora.server.services.ServiceException;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database._validate.ValidateDtoTable;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public abstract class AbstractTableAdd extends ModelTransaction {
   /* some errors are always applicable: 
    *    internal errors: _ARGUMENTS_NOT_VALID, _INTERNAL_ERROR, _NONE_SUCCESS_CREATED
    *    not logged in errors: _ACCESS_TOKEN_NOT_VALID, _PERMISSION_DENIED
    *    validation errors: _DATA_NOT_FOUND, _DATA_JSON_UNVALID, _DTO_NOT_VALID  */
   public static final ServiceException E_DATABASE_NOT_FOUND = ServiceException.DATABASE_NOT_FOUND;
   public static final ServiceException E_TABLE_IID_NOT_UNIQUE = ServiceException.TABLE_IID_NOT_UNIQUE;
   public static final ServiceException E_TABLE_ID_NOT_UNIQUE = ServiceException.TABLE_ID_NOT_UNIQUE;
   public static final ServiceException E__UNDEFINED = ServiceException._UNDEFINED;
   public static final ServiceException E__INTERNAL_ERROR = ServiceException._INTERNAL_ERROR;
   public static final ServiceException E__ARGUMENTS_NOT_VALID = ServiceException._ARGUMENTS_NOT_VALID;
   public static final ServiceException E__ACCESS_TOKEN_NOT_VALID = ServiceException._ACCESS_TOKEN_NOT_VALID;
   public static final ServiceException E__PERMISSION_DENIED = ServiceException._PERMISSION_DENIED;
   public static final ServiceException E__NONE_SUCCESS_CREATED = ServiceException._NONE_SUCCESS_CREATED;
   public static final ServiceException E__DATA_NOT_FOUND = ServiceException._DATA_NOT_FOUND;
   public static final ServiceException E__DATA_JSON_UNVALID = ServiceException._DATA_JSON_UNVALID;
   public static final ServiceException E__DTO_NOT_VALID = ServiceException._DTO_NOT_VALID;
   /**
    * Shared result: process records the service name and early errors here, and processInternal
    * writes its status and content into the same object.
    */
   protected final ServiceResult<String> sr = new ServiceResult<>();

   /**
    * Called only after the DTO is valid, the database is found and loaded, access is not rejected
    * and startWriting has run; process ignores the returned value and reads sr instead.
    */
   protected abstract ServiceResult<String> processInternal(DB db, Called called, String caller, ServicedataTableAdd servicedata) throws Exception;

   public ServiceResult<String> process(Called called, String caller, ServicedataTableAdd servicedata) {
      sr.setService("table.add");
      final AccessControl.Authorization access;

      // Validate properties and references inside DTO
      final VR vr = ValidateDtoTable.check(servicedata.getDto());
      // Validation comes before any database lookup, so an invalid DTO returns E__DTO_NOT_VALID
      // with the validator's message and touches nothing.
      if (vr.isFailed()) { sr.setException(E__DTO_NOT_VALID, vr.getError()); return sr; }

      // Open database (and check if exists and loaded)
      try {
         final Optional<DB> opt_db = DBM.getDB(servicedata.getUsername(), servicedata.getDatabaseId());
         // A DB whose getDatabase() is null is treated as missing, the same as an absent Optional.
         if (!opt_db.isPresent() || opt_db.get().getDatabase() == null) {
            sr.setException(E_DATABASE_NOT_FOUND, "Database not found or not loaded."); return sr;
            
         } else {
            final DB db = opt_db.get();
            
            // Check for authorisation
            if (called == Called.INTERNAL) {
               // Internal calls and the database owner skip the access-control lookup; other
               // callers are checked with a null table, since the table does not exist yet.
               access = Authorization.GRANTED;
            } else if (servicedata.getUsername().equals(caller)) {
               access = Authorization.GRANTED; // caller is database owner
            } else {
               access = AccessControl.requestAuthorization(Service.DATABASE_TABLE_ADD, db, null, caller);
            }
            // Only REJECTED stops the call; any other Authorization value goes on to the write.
            if (access == Authorization.REJECTED) { sr.setException(E__PERMISSION_DENIED); return sr;
            } else {
               try {
                  // The write starts before processInternal so that commit or rollback, including
                  // the one in the catch block, always has a started write to close.
                  startWriting(db);
                  if (db.getState().isLoaded()) {
                     L.LOG.info(db.getUsername()+"."+db.getDatabaseId()+" ");
                  }
                  
                  // ========== Execute core implementation ==========
                  processInternal(db, called, caller, servicedata);                  
                  // Commits only on a success status; any other status discards the subclass's
                  // changes.
                  if (sr.getException().getStatus().isSuccess()) {
                     commit(db); // commit changes to in-memory database
                  } else {
                     rollback(db);
                  }
                  if (sr.getException().getStatus().isError()) { return sr; }
                  
               } catch (Exception e) {
                  // An exception in the write phase rolls back, then overwrites whatever status
                  // the subclass set with E__INTERNAL_ERROR.
                  rollback(db);
                  sr.setException(E__INTERNAL_ERROR);
                  L.LOG.error("internal error", e);
               }
            }
         }
      } catch (Exception e) {
         // Reached by exceptions thrown before startWriting, such as during lookup or
         // authorization, so there is nothing to roll back.
         sr.setException(E__INTERNAL_ERROR);
         L.LOG.error("internal error", e);
      }
      return sr;
   }
}
