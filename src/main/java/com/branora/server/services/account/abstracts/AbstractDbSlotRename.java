/*
 * Renames a database slot for an account through a fixed sequence: the request's DTO is validated,
 * the account is found by username, the slot is found by database id within that account, the
 * caller's access is checked, and then the subclass's processInternal does the work. All outcomes
 * collect in the shared sr field, which subclasses write into and process returns; exceptions
 * after validation become an internal error and are logged.
 */
package com.branora.server.services.account.abstracts;

import com.google.common.base.Optional;
import com.branora.api.account.data.ServicedataDbSlotRename;
import com.branora.common.log.L;
import com.branora.common.result.VR;
import com.branora.server.accounts.slot.AccSlotHelper;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.accounts.slot.accounts.db.DatabaseSlot;
import com.branora.server.cache.ModelTransaction;
import com.branora.server.services.AccessControl;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceException;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.account._validate.ValidateDtoDbSlot;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public abstract class AbstractDbSlotRename extends ModelTransaction {

	/**
	 * These repeat ServiceException constants under this class; process itself sets only
	 * permission denied, DTO not valid, account or slot not found and internal error.
	 */
	public static final ServiceException E__PERMISSION_DENIED = ServiceException._PERMISSION_DENIED;
	public static final ServiceException E_DATABASE_SLOT_MAX_NUMBER_REACHED = ServiceException.DATABASE_SLOT_MAX_NUMBER_REACHED;
	public static final ServiceException E__UNDEFINED = ServiceException._UNDEFINED;
	public static final ServiceException E__INTERNAL_ERROR = ServiceException._INTERNAL_ERROR;
	public static final ServiceException E__ARGUMENTS_NOT_VALID = ServiceException._ARGUMENTS_NOT_VALID;
	public static final ServiceException E__ACCESS_TOKEN_NOT_VALID = ServiceException._ACCESS_TOKEN_NOT_VALID;
	public static final ServiceException E_ACCOUNT_NOT_FOUND = ServiceException.ACCOUNT_NOT_FOUND;
	public static final ServiceException E_DATABASE_SLOT_NOT_FOUND = ServiceException.DATABASE_SLOT_NOT_FOUND;
	public static final ServiceException E__NONE_SUCCESS_NO_CONTENT = ServiceException._NONE_SUCCESS_NO_CONTENT;
	public static final ServiceException E__DATA_NOT_FOUND = ServiceException._DATA_NOT_FOUND;
	public static final ServiceException E__DATA_JSON_UNVALID = ServiceException._DATA_JSON_UNVALID;
	public static final ServiceException E__DTO_NOT_VALID = ServiceException._DTO_NOT_VALID;
	

	
	/**
	 * Subclasses record their outcome here, and process returns this same instance on every path.
	 */
	protected final ServiceResult<NoContent> sr = new ServiceResult<>();

	/**
	 * Called only after both lookups succeed and access is granted; process ignores its return
	 * value and reads sr instead.
	 */
	protected abstract ServiceResult<NoContent> processInternal(
			AccountSlot accountS, DatabaseSlot dbS, ServicedataDbSlotRename servicedata) throws Exception;
	
	/**
	 * Calls the internal method where all exceptions will be caught and shown as internal server exception.
	 */
	public ServiceResult<NoContent> process(
            Called called, final String authUsername, final ServicedataDbSlotRename servicedata) {
		
		sr.setService("dbSlot.rename");
		
		// Starts rejected, so access is granted only by an explicit branch below.
		AccessControl.Authorization access = AccessControl.Authorization.REJECTED;
		
		// check dto
		final VR vr = ValidateDtoDbSlot.check(servicedata.getDto());
		// Validation runs before the try block, so a failure returns before any lookup, and an
		// exception thrown here is not caught by process.
		if (vr.isFailed()) {
			sr.setException(E__DTO_NOT_VALID, vr.getError());
			return sr;
		}
		
		try {
			
			// find account by username
			Optional<AccountSlot> optAccountS = AccSlotHelper.getAccountSlot(servicedata.getUsername());
			AccountSlot accountS = null;
			// Not-found errors are reported before the access check runs.
			if (!optAccountS.isPresent()) {
				sr.setException(E_ACCOUNT_NOT_FOUND);
				return sr;
			} else {
				accountS = optAccountS.get();
			}
			
			// find db slot by ID
			Optional<DatabaseSlot> optDbS = optAccountS.get().getDatabaseSlot(servicedata.getDatabaseId());
			DatabaseSlot dbS = null;
			if (!optDbS.isPresent()) {
				sr.setException(E_DATABASE_SLOT_NOT_FOUND);
				return sr;
			} else {
				dbS = optDbS.get();
			}
			
			// Internal calls skip the ownership check. External calls are granted only when the
			// target username exactly equals authUsername: a target of alice with caller bob is
			// REJECTED and ends with permission denied.
			if (called == Called.INTERNAL) {
	
				access = AccessControl.Authorization.GRANTED;
				
			} else {
				if(servicedata.getUsername().equals(authUsername)) {
					access = AccessControl.Authorization.GRANTED;
				} else {
					access = AccessControl.Authorization.REJECTED;
				}
	
			}
			
			if (access == AccessControl.Authorization.REJECTED) {
				sr.setException(E__PERMISSION_DENIED);
				return sr;
			}
			
			try {
				
				processInternal(accountS, dbS, servicedata);
				
				// If the subclass marked sr with an error status, sr is returned unchanged.
				if (sr.getException().getStatus().isError()) {
					return sr;
				}

			} catch (Exception e) {
				// An exception from the subclass overwrites anything it had already set in sr with
				// internal error.
				sr.setException(E__INTERNAL_ERROR);
				L.LOG.error("internal error", e);
			}
		
		} catch (Exception e) {
			// This catches failures from the account and slot lookups and the access check.
			sr.setException(E__INTERNAL_ERROR);
			L.LOG.error("internal error", e);
		}
		
		return sr;
		
	}
	
}
