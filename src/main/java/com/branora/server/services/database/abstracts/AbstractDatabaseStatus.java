/*
 * Runs the "database.status" service. It checks that the caller is internal or the owner named in
 * the request, lets a subclass's processInternal fill the shared sr field, and then validates the
 * DtoStatus it produced. No database or account is looked up before the subclass runs, so any
 * existence checks belong to processInternal. Errors and thrown exceptions are returned as a
 * status on sr rather than thrown.
 */
package com.branora.server.services.database.abstracts;

import com.branora.api.database.data.ServicedataDatabaseStatus;
import com.branora.api.database.dto.DtoStatus;
import com.branora.common.log.L;
import com.branora.common.result.VR;
import com.branora.server.services.AccessControl;
import com.branora.server.services.AccessControl.Authorization;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceException;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database._validate.ValidateDtoStatus;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public abstract class AbstractDatabaseStatus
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
	 * Shared with processInternal: the subclass sets content and status here, and its return value
	 * is ignored.
	 */
	protected final ServiceResult<DtoStatus> sr = new ServiceResult<>();
	
	
	protected abstract ServiceResult<DtoStatus> processInternal(ServicedataDatabaseStatus servicedata) throws Exception;
	
	
	public ServiceResult<DtoStatus> process(Called called, String authUsername, ServicedataDatabaseStatus servicedata)
	{
		sr.setService("database.status");
		AccessControl.Authorization access = AccessControl.Authorization.REJECTED;
		try
		{		
			// request authorization
			if (called == Called.INTERNAL)								// internally authorized
				access = Authorization.GRANTED;
			else if (servicedata.getUsername().equals(authUsername))	// authorized by owner
				access = Authorization.GRANTED;
			else														// unknown user
				access = Authorization.REJECTED;
			
			// reject if not access
			if (access == Authorization.REJECTED) {
				// Every external caller who is not the owner reaches this point, since no
				// AccessControl lookup is made.
				sr.setException(E__PERMISSION_DENIED);
				return sr;
			}
			
			try
			{
				// process internal logic
				processInternal(servicedata);
				if (sr.getException().getStatus().isError())
					return sr;
				
				// validate output
				VR vr = ValidateDtoStatus.check(sr.getContent().get());
				// A DTO that fails validation is treated as a server fault, logged, and reported
				// as an internal error carrying the validator's message.
				if (vr.isFailed()) {
					L.LOG.error("DTO not valid: " + vr.getError());
					sr.setException(E__INTERNAL_ERROR, vr.getError());
					return sr;
				}
			}
			catch (Exception e)
			{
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
