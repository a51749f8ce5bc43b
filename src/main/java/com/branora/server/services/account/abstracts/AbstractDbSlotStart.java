/*
 * Starts a database slot for an account through the same sequence as rename, without DTO
 * validation: the account is found by username, the slot by database id, the caller's access is
 * checked, and then the subclass's processInternal runs. Results collect in the shared sr field,
 * which the subclass fills and process returns; any exception inside the try blocks becomes an
 * internal error and is logged.
 */
package com.branora.server.services.account.abstracts;

import com.google.common.base.Optional;
import com.branora.api.account.data.ServicedataDbSlotStart;
import com.branora.common.log.L;
import com.branora.server.accounts.slot.AccSlotHelper;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.accounts.slot.accounts.db.DatabaseSlot;
import com.branora.server.cache.ModelTransaction;
import com.branora.server.services.AccessControl;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceException;
import com.branora.server.services.ServiceResult;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public abstract class AbstractDbSlotStart extends ModelTransaction {
							  
	/**
	 * These repeat ServiceException constants under this class; process sets only permission
	 * denied, account or slot not found and internal error, and the rest are left for subclasses.
	 */
	public static final ServiceException E__PERMISSION_DENIED = ServiceException._PERMISSION_DENIED;
	public static final ServiceException E_DATABASE_SLOT_ALREADY_STARTED = ServiceException.DATABASE_SLOT_ALREADY_STARTED;
	public static final ServiceException E_ROWS_LIMIT_REACHED = ServiceException.ROWS_LIMIT_REACHED;
	public static final ServiceException E__UNDEFINED = ServiceException._UNDEFINED;
	public static final ServiceException E__INTERNAL_ERROR = ServiceException._INTERNAL_ERROR;
	public static final ServiceException E__ARGUMENTS_NOT_VALID = ServiceException._ARGUMENTS_NOT_VALID;
	public static final ServiceException E__ACCESS_TOKEN_NOT_VALID = ServiceException._ACCESS_TOKEN_NOT_VALID;
	public static final ServiceException E_ACCOUNT_NOT_FOUND = ServiceException.ACCOUNT_NOT_FOUND;
	public static final ServiceException E_DATABASE_SLOT_NOT_FOUND = ServiceException.DATABASE_SLOT_NOT_FOUND;
	public static final ServiceException E__NONE_SUCCESS_NO_CONTENT = ServiceException._NONE_SUCCESS_NO_CONTENT;
	

	/**
	 * This one instance is written by processInternal and returned by process on every path.
	 */
	protected final ServiceResult<NoContent> sr = new ServiceResult<>();

	/**
	 * Starts the specified db slot.
	 */
	protected abstract ServiceResult<NoContent> processInternal(
			AccountSlot accountS, DatabaseSlot dbS, ServicedataDbSlotStart servicedata) throws Exception;

	/**
	 * Calls the internal method where all exceptions will be caught and shown as internal server exception.
	 */
	public ServiceResult<NoContent> process(
            Called called, final String authUsername, final ServicedataDbSlotStart servicedata) {
		
		sr.setService("dbSlot.start");
		
		// Starts rejected, so only an explicit grant below lets the call proceed.
		AccessControl.Authorization access = AccessControl.Authorization.REJECTED;

		try {

			// find account by username
			Optional<AccountSlot> optAccountS = AccSlotHelper.getAccountSlot(servicedata.getUsername());
			AccountSlot accountS = null;
			// An unknown account or slot is reported before access is checked.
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
			
			// Internal calls are always granted. Otherwise the request's username must exactly
			// equal authUsername: with a target of alice and caller bob, access is REJECTED.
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
				
				// The return value of processInternal is not read; only an error status the
				// subclass left in sr ends the call here.
				if (sr.getException().getStatus().isError()) {
					return sr;
				}
	
			} catch (Exception e) {
				// Any exception from the subclass replaces its partial result in sr with internal
				// error.
				sr.setException(E__INTERNAL_ERROR);
				L.LOG.error("internal error", e);
			}
		
		} catch (Exception e) {
			// This covers exceptions from the lookups and the access check.
			sr.setException(E__INTERNAL_ERROR);
			L.LOG.error("internal error", e);
		}
		
		return sr;
		
	}
	
}
