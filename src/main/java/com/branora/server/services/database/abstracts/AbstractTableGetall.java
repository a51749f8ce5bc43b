/*
 * Runs the table.getall service as a read-only template: process finds the database, decides
 * access and calls the subclass's processInternal, which fills the shared sr field with the list
 * of table DTOs. Unlike add and delete, no write is started, so there is no commit or rollback.
 * Each returned DTO is then validated, and an invalid one turns the whole result into
 * E__INTERNAL_ERROR.
 */
package com.branora.server.services.database.abstracts;

import com.google.common.base.Optional;
import com.branora.api.database.data.ServicedataTableGetall;
import com.branora.api.database.dto.DtoTable;
import com.branora.common.log.L;
import com.branora.common.result.VR;
import com.branora.server.cache.DB;
import com.branora.server.cache.DBM;
import com.branora.server.services.AccessControl;
import com.branora.server.services.AccessControl.Authorization;
import com.branora.server.services.Called;
import com.branora.server.services.Service;
import com.branora.server.services.ServiceException;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database._validate.ValidateDtoTable;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public abstract class AbstractTableGetall {
   /* some errors are always applicable: 
    *    internal errors: _ARGUMENTS_NOT_VALID, _INTERNAL_ERROR, _NONE_SUCCESS_OK
    *    not logged in errors: _ACCESS_TOKEN_NOT_VALID, _PERMISSION_DENIED  */
   public static final ServiceException E_DATABASE_NOT_FOUND = ServiceException.DATABASE_NOT_FOUND;
   public static final ServiceException E__UNDEFINED = ServiceException._UNDEFINED;
   public static final ServiceException E__INTERNAL_ERROR = ServiceException._INTERNAL_ERROR;
   public static final ServiceException E__ARGUMENTS_NOT_VALID = ServiceException._ARGUMENTS_NOT_VALID;
   public static final ServiceException E__ACCESS_TOKEN_NOT_VALID = ServiceException._ACCESS_TOKEN_NOT_VALID;
   public static final ServiceException E__PERMISSION_DENIED = ServiceException._PERMISSION_DENIED;
   public static final ServiceException E__NONE_SUCCESS_OK = ServiceException._NONE_SUCCESS_OK;
   /**
    * Shared result: processInternal is expected to set a list as content here, which process then
    * validates.
    */
   protected final ServiceResult<List<DtoTable>> sr = new ServiceResult<>();

   /**
    * Called only when the database is loaded and access is not rejected; the return value is
    * ignored and sr is read instead.
    */
   protected abstract ServiceResult<List<DtoTable>> processInternal(DB db, Called called, String caller, ServicedataTableGetall servicedata) throws Exception;

   public ServiceResult<List<DtoTable>> process(Called called, String caller, ServicedataTableGetall servicedata) {
      sr.setService("table.getall");
      final AccessControl.Authorization access;

      // Open database (and check if exists and loaded)
      try {
         final Optional<DB> opt_db = DBM.getDB(servicedata.getUsername(), servicedata.getDatabaseId());
         // A DB whose getDatabase() is null is reported as not found, the same as an absent
         // Optional.
         if (!opt_db.isPresent() || opt_db.get().getDatabase() == null) {
            sr.setException(E_DATABASE_NOT_FOUND, "Database not found or not loaded."); return sr;
            
         } else {
            final DB db = opt_db.get();

            // Check for authorisation
            if (called == Called.INTERNAL) {
               // Internal calls and the owner skip the access-control lookup; others are checked
               // for the whole database with a null table.
               access = Authorization.GRANTED;
            } else if (servicedata.getUsername().equals(caller)) {
               access = Authorization.GRANTED; // caller is database owner
            } else {
               access = AccessControl.requestAuthorization(Service.DATABASE_TABLE_GETALL, db, null, caller);
            }
            // Only REJECTED blocks the read; any other Authorization value continues.
            if (access == Authorization.REJECTED) { sr.setException(E__PERMISSION_DENIED); return sr;
            } else {
               try {
                  if (db.getState().isLoaded()) {
                     L.LOG.info(db.getUsername()+"."+db.getDatabaseId()+" ");
                  }
                  
                  // ========== Execute core implementation ==========
                  processInternal(db, called, caller, servicedata);                  
                  // An error status from the subclass is returned as is, skipping DTO validation.
                  if (sr.getException().getStatus().isError()) { return sr; }

                  // Validate properties, references and type of returned object
                  VR vr = new VR().success(); 
                  // If sr has no content, get() throws and the catch below reports
                  // E__INTERNAL_ERROR.
                  for (DtoTable dto : sr.getContent().get()) {
                     vr = ValidateDtoTable.check(dto);
                     // Stops at the first invalid DTO, so vr holds that DTO's error.
                     if (vr.isFailed()) break;
                  }
                  if (vr.isFailed()) {
                     L.LOG.error("DTO not valid: "+vr.getError());
                     // A bad DTO here comes from the server, not the caller, so it is logged and
                     // reported as an internal error carrying the validator's message.
                     sr.setException(E__INTERNAL_ERROR, vr.getError()); return sr;
                  }
                  
               } catch (Exception e) {
                  sr.setException(E__INTERNAL_ERROR);
                  L.LOG.error("internal error", e);
               }
            }
         }
      } catch (Exception e) {
         // Covers exceptions from the database lookup or the authorization request.
         sr.setException(E__INTERNAL_ERROR);
         L.LOG.error("internal error", e);
      }
      return sr;
   }
}
