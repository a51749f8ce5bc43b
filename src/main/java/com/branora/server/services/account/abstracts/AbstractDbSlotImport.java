package com.branora.server.services.account.abstracts;

import com.google.common.base.Optional;
import com.branora.api.account.data.ServicedataDbSlotImport;
import com.branora.common.log.L;
import com.branora.server.accounts.slot.AccSlotHelper;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.accounts.slot.accounts.db.DatabaseSlot;
import com.branora.server.cache.ModelTransaction;
import com.branora.server.services.AccessControl.Authorization;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceException;
import com.branora.server.services.ServiceResult;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Abstract base class for the dbSlot.import service.
 */
@ParametersAreNonnullByDefault
public abstract class AbstractDbSlotImport extends ModelTransaction {
	// ------------------------------------------------- General Exceptions - Service Exceptions -------------------------------------------------
	public static final ServiceException E__PERMISSION_DENIED = com.branora.server.services.ServiceException._PERMISSION_DENIED; // Permission to perform the service is denied
	public static final ServiceException E_DATABASE_NOT_FOUND = ServiceException.DATABASE_NOT_FOUND;
	public static final ServiceException E__UNDEFINED = com.branora.server.services.ServiceException._UNDEFINED; // Undefined error
	public static final ServiceException E__INTERNAL_ERROR = com.branora.server.services.ServiceException._INTERNAL_ERROR; // Internal error occurred
	public static final ServiceException E__ARGUMENTS_NOT_VALID = com.branora.server.services.ServiceException._ARGUMENTS_NOT_VALID; // The passed arguments/parameters or the DTOs have been rejected by the server.
	public static final ServiceException E__ACCESS_TOKEN_NOT_VALID = com.branora.server.services.ServiceException._ACCESS_TOKEN_NOT_VALID; // Access token not valid
	
	// ------------------------------------------------- Expected Exceptions - Service Exceptions -------------------------------------------------
	public static final ServiceException E_ACCOUNT_NOT_FOUND = ServiceException.ACCOUNT_NOT_FOUND; // No account slot assigned to username
	public static final ServiceException E_DATABASE_SLOT_NOT_FOUND = ServiceException.DATABASE_SLOT_NOT_FOUND; // Database slot with given identifier not found
	
	// ------------------------------------------------- Success NoContent - Service Exceptions -------------------------------------------------
	public static final ServiceException E__NONE_SUCCESS_NO_CONTENT = com.branora.server.services.ServiceException._NONE_SUCCESS_NO_CONTENT; // Success, no content returned
	
	/** Service result */
	protected final ServiceResult<NoContent> sr = new ServiceResult<NoContent>();
	
	/** Represents the service process.<br>Must be implemented by the specific service implementation. */
	protected abstract ServiceResult<NoContent> processInternal(AccountSlot accountS, DatabaseSlot dbS, ServicedataDbSlotImport servicedata) throws Exception;
	
	/** Process method builds the service environment. Do not override! */
	public ServiceResult<NoContent> process(Called called, String authUsername, ServicedataDbSlotImport servicedata){
		sr.setService("dbSlot.import");
		Authorization access = Authorization.REJECTED;
		try{
			Optional<AccountSlot> optAccountS = AccSlotHelper.getAccountSlot(servicedata.getUsername());
			AccountSlot accountS = null;
			if (!optAccountS.isPresent()){
				sr.setException(E_ACCOUNT_NOT_FOUND);
				return sr;
			}else{
				accountS = optAccountS.get();
			}
			Optional<DatabaseSlot> optDbS = optAccountS.get().getDatabaseSlot(servicedata.getDatabaseId());
			DatabaseSlot dbS = null;
			if (!optDbS.isPresent()){
				sr.setException(E_DATABASE_SLOT_NOT_FOUND);
				return sr;
			}else{
				dbS = optDbS.get();
			}
			if (called == Called.INTERNAL){
				access = Authorization.GRANTED;
			}else if (servicedata.getUsername().equals(authUsername)){
				access = Authorization.GRANTED;
			}else{
				access = Authorization.REJECTED;
			}
			if (access == Authorization.REJECTED){
				sr.setException(E__PERMISSION_DENIED);
				return sr;
			}
			try{
				processInternal(accountS, dbS, servicedata);
				if (sr.getException().getStatus().isError()) return sr;
			}catch (Exception e) {
				sr.setException(E__INTERNAL_ERROR);
				L.LOG.error("internal error", e);
			}
		}catch (Exception e) {
			sr.setException(E__INTERNAL_ERROR);
			L.LOG.error("internal error", e);
			return sr;
		}
		return sr;
	}
}
