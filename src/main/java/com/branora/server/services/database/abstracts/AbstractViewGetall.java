/*
 * Runs the "view.getall" service: it finds the requested database and table, decides whether the
 * caller may read them, lets a subclass produce the list of views, and checks each returned view
 * before handing back the result. process is a template method, and subclasses supply
 * processInternal. The two share the sr field: the subclass writes its result or error there, and
 * process reads it afterwards. Every outcome, success or failure, is reported through sr rather
 * than thrown.
 */
package com.branora.server.services.database.abstracts;

import com.google.common.base.Optional;
import com.branora.api.database.data.ServicedataViewGetall;
import com.branora.api.database.dto.DtoView;
import com.branora.common.log.L;
import com.branora.common.result.FR;
import com.branora.common.result.VR;
import com.branora.server.cache.DB;
import com.branora.server.cache.DBM;
import com.branora.server.cache.helper.TableHelper;
import com.branora.server.entity.Table;
import com.branora.server.services.AccessControl;
import com.branora.server.services.Called;
import com.branora.server.services.Service;
import com.branora.server.services.ServiceException;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database._validate.ValidateDtoView;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public abstract class AbstractViewGetall {
    
    // General
    public final static ServiceException E_DATABASE_NOT_FOUND = ServiceException.DATABASE_NOT_FOUND;
    public final static ServiceException E_TABLE_NOT_FOUND = ServiceException.TABLE_NOT_FOUND;
    public final static ServiceException E__UNDEFINED = ServiceException._UNDEFINED;
    public final static ServiceException E__INTERNAL_ERROR = ServiceException._INTERNAL_ERROR;
    public final static ServiceException E__ARGUMENTS_NOT_VALID = ServiceException._ARGUMENTS_NOT_VALID;
    public final static ServiceException E__ACCESS_TOKEN_NOT_VALID = ServiceException._ACCESS_TOKEN_NOT_VALID;
    public final static ServiceException E__PERMISSION_DENIED = ServiceException._PERMISSION_DENIED;
    public final static ServiceException E__NONE_SUCCESS_OK = ServiceException._NONE_SUCCESS_OK;

    
    // Implementation
    protected final ServiceResult<List<DtoView>> sr = new ServiceResult<>(); 
    
    /**
     * Implementations must record their outcome in sr, because process ignores the returned value.
     * On success sr's content must be present, since process calls get() on it; an absent Optional
     * throws, which ends in an internal error.
     */
    protected abstract ServiceResult<List<DtoView>> processInternal(DB db, Called called, String authUsername, Table table, ServicedataViewGetall servicedata) throws Exception ;
    
    
    
    public ServiceResult<List<DtoView>> process(Called called, String authUsername, ServicedataViewGetall servicedata) {
        sr.setService("view.getall");

        // Starts as REJECTED, so the call goes through only if a branch below explicitly grants
        // access.
        AccessControl.Authorization access = AccessControl.Authorization.REJECTED;
        
        try {
            // get database
            Optional<DB> opt_db = DBM.getDB(servicedata.getUsername(), servicedata.getDatabaseId());
            // A missing entry and an entry whose database is not loaded both give the same
            // not-found error.
            if(!opt_db.isPresent() || opt_db.get().getDatabase() == null) {
                sr.setException(E_DATABASE_NOT_FOUND, "Database not found or not loaded.");
                return sr;
            }
            DB db = opt_db.get();
            
            // get table
            FR<Table> fr = TableHelper.getTableById(db.getDatabase(), servicedata.getTableId());
            if(!fr.isFound()) {
                sr.setException(E_TABLE_NOT_FOUND);
                return sr;
            }
            Table table = fr.getElement();
            
            
            // check user permissions
            if (called == Called.INTERNAL) {
                access = AccessControl.Authorization.GRANTED;
            } else if (servicedata.getUsername().equals(authUsername)) {
                // The owner of the database, whose requested username equals the authenticated
                // one, skips the AccessControl check, just as internal calls do.
                access = AccessControl.Authorization.GRANTED;
            } else {
                // check permission
                access = AccessControl.requestAuthorization(Service.DATABASE_VIEW_GETALL, db, table, authUsername);
            }
            // Only REJECTED blocks the call; any other authorization value lets it proceed.
            if (access == AccessControl.Authorization.REJECTED) {
                sr.setException(E__PERMISSION_DENIED);
                return sr;
            }
            
            // DO IT
            try {
                
                // Only catch/log unexpected exceptions. Services should return their specific exceptions. 
                if (db.getState().isLoaded()) {
                    // Logs a line of the form "username.databaseId tableId", and only for
                    // databases whose state is loaded.
                    L.LOG.info(db.getUsername() + "." + db.getDatabaseId() + " " + table.getId());
                }
                processInternal(db, called, authUsername, table, servicedata);
                // Errors reported by the subclass are returned as they are and skip DTO
                // validation.
                if (sr.getException().getStatus().isError()) {
                    return sr;
                }
                
                
                // validate return value before returning it
                VR vr = new VR().success();
                for (DtoView dto : sr.getContent().get()) {
                    vr = ValidateDtoView.check(dto);
                    // Stops at the first invalid DTO so vr keeps its error; with three DTOs where
                    // the second fails, the third is never checked.
                    if (vr.isFailed()) break;
                }
                if (vr.isFailed()) {
                    L.LOG.error("DTO not valid: " + vr.getError());
                    sr.setException(E__INTERNAL_ERROR, vr.getError());
                    return sr;
                }
                

            } catch(Exception e) {
                // No return here; control falls through to the final return of sr, which now
                // carries the error.
                sr.setException(E__INTERNAL_ERROR);
                L.LOG.error("internal error", e);
            }
            
        } catch (Exception e) {
            // Catches failures from the database lookup, the table lookup and the authorization
            // step.
            sr.setException(E__INTERNAL_ERROR);
            L.LOG.error("internal error", e);
            return sr;
        }
        return sr;
    }
}
