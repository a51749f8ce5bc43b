/*
 * Runs the "database.init" service. It looks up a loaded database by owner username and id,
 * decides whether the caller may use it, and hands the work to a subclass's processInternal. It
 * then checks the DTO the subclass left in the result. The subclass communicates only through the
 * shared sr field: process reads that field's exception status and content after the call and
 * ignores the value processInternal returns. Failures, including thrown exceptions, end as an
 * error set on sr rather than being thrown.
 */
package com.branora.server.services.database.abstracts;

import com.google.common.base.Optional;
import com.branora.api.database.data.ServicedataDatabaseInit;
import com.branora.api.database.dto.DtoInit;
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
import com.branora.server.services.database._validate.ValidateDtoInit;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public abstract class AbstractDatabaseInit
{
	// database
	public static final ServiceException E_DATABASE_NOT_FOUND = ServiceException.DATABASE_NOT_FOUND;
	
	// common
	public static final ServiceException E__UNDEFINED = ServiceException._UNDEFINED;
	public static final ServiceException E__INTERNAL_ERROR = ServiceException._INTERNAL_ERROR;
	public static final ServiceException E__ARGUMENTS_NOT_VALID = ServiceException._ARGUMENTS_NOT_VALID;
	public static final ServiceException E__ACCESS_TOKEN_NOT_VALID = ServiceException._ACCESS_TOKEN_NOT_VALID;
	public static final ServiceException E__PERMISSION_DENIED = ServiceException._PERMISSION_DENIED;
	public static final ServiceException E__NONE_SUCCESS_OK = ServiceException._NONE_SUCCESS_OK;
	
	/**
	 * Created once per instance, so each call to process writes into this same result object, and
	 * processInternal must put its content and status here.
	 */
	protected final ServiceResult<DtoInit> sr = new ServiceResult<>();
	
	
	protected abstract ServiceResult<DtoInit> processInternal(DB db, Called called, String authUsername, ServicedataDatabaseInit servicedata) throws Exception;
	
	
	public ServiceResult<DtoInit> process(Called called, String authUsername, ServicedataDatabaseInit servicedata)
	{
		sr.setService("database.init");
		AccessControl.Authorization access = AccessControl.Authorization.REJECTED;
		try
		{
			// find database
			Optional<DB> opt_db = DBM.getDB(servicedata.getUsername(), servicedata.getDatabaseId());
			// A registry entry whose database is null counts as not loaded and is reported exactly
			// like a missing one.
			if (!opt_db.isPresent() || opt_db.get().getDatabase() == null) {
				sr.setException(E_DATABASE_NOT_FOUND, "Database not found or not loaded.");
				return sr;
			}
			DB db = opt_db.get();
			
			// request authorization
			if (called == Called.INTERNAL)								// internally authorized
				access = Authorization.GRANTED;
			else if (servicedata.getUsername().equals(authUsername))	// authorized by owner
				access = Authorization.GRANTED;
			else														// unknown user
				access = AccessControl.requestAuthorization(Service.DATABASE_DATABASE_INIT, db, null, authUsername);
			
			// reject if not access
			if (access == Authorization.REJECTED) {
				// Reached when the caller is neither internal nor the owner and AccessControl did
				// not grant access. Access starts as REJECTED, so no path skips this check.
				sr.setException(E__PERMISSION_DENIED);
				return sr;
			}
			
			try
			{
				if (db.getState().isLoaded())
					L.LOG.info(db.getUsername() + "." + db.getDatabaseId() + " ");
				
				// process internal logic
				processInternal(db, called, authUsername, servicedata);
				// Stops before validation when the subclass recorded an error status, so the
				// content of a failed run is never checked.
				if (sr.getException().getStatus().isError())
					return sr;
				
				// validate output
				VR vr = ValidateDtoInit.check(sr.getContent().get());
				if (vr.isFailed()) {
					L.LOG.error("DTO not valid: " + vr.getError());
					sr.setException(E__INTERNAL_ERROR, vr.getError());
					return sr;
				}
			}
			catch (Exception e)
			{
				// Exceptions from the subclass or the validator land here and fall through to the
				// final return with the internal error set.
				sr.setException(E__INTERNAL_ERROR);
				L.LOG.error("internal error", e);
			}
		}
		catch (Exception e)
		{
			sr.setException(E__INTERNAL_ERROR);
			L.LOG.error("internal error", e);
			return sr;
		}
		return sr;
	}
}
