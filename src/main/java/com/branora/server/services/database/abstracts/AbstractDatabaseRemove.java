/*
 * Runs the "database.remove" service. It resolves the owner's account slot, then the database slot
 * inside it, and checks that the caller is internal or the owner before passing both slots to a
 * subclass's processInternal. It never asks AccessControl, so any other user is refused. The
 * subclass reports its outcome by setting the exception status on the shared sr field. Process
 * only checks whether that status is an error, and no content is validated because the result
 * carries NoContent. Thrown exceptions become an internal-error result.
 */
package com.branora.server.services.database.abstracts;

import com.google.common.base.Optional;
import com.branora.api.database.data.ServicedataDatabaseRemove;
import com.branora.common.log.L;
import com.branora.server.accounts.slot.AccSlotHelper;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.accounts.slot.accounts.db.DatabaseSlot;
import com.branora.server.cache.ModelTransaction;
import com.branora.server.services.AccessControl;
import com.branora.server.services.AccessControl.Authorization;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceException;
import com.branora.server.services.ServiceResult;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public abstract class AbstractDatabaseRemove extends ModelTransaction
{
	// database
	public static final ServiceException E_DATABASE_NOT_FOUND = ServiceException.DATABASE_NOT_FOUND;
	
	// common
	public static final ServiceException E__UNDEFINED = ServiceException._UNDEFINED;
	public static final ServiceException E__INTERNAL_ERROR = ServiceException._INTERNAL_ERROR;
	public static final ServiceException E__ARGUMENTS_NOT_VALID = ServiceException._ARGUMENTS_NOT_VALID;
	public static final ServiceException E__ACCESS_TOKEN_NOT_VALID = ServiceException._ACCESS_TOKEN_NOT_VALID;
	public static final ServiceException E__PERMISSION_DENIED = ServiceException._PERMISSION_DENIED;
	public static final ServiceException E_ACCOUNT_NOT_FOUND = ServiceException.ACCOUNT_NOT_FOUND;
	public static final ServiceException E_DATABASE_SLOT_NOT_FOUND = ServiceException.DATABASE_SLOT_NOT_FOUND;
	public static final ServiceException E__NONE_SUCCESS_NO_CONTENT = ServiceException._NONE_SUCCESS_NO_CONTENT;
	
	/**
	 * One result object per instance, reused by every call and filled in by processInternal, whose
	 * return value process ignores.
	 */
	protected final ServiceResult<NoContent> sr = new ServiceResult<>();
	
	protected abstract ServiceResult<NoContent> processInternal(AccountSlot accountS, DatabaseSlot databaseS, ServicedataDatabaseRemove servicedata) throws Exception;
	
	public ServiceResult<NoContent> process(Called called, String authUsername, ServicedataDatabaseRemove servicedata)
	{
		sr.setService("database.remove");
		AccessControl.Authorization access = AccessControl.Authorization.REJECTED;
		try
		{
			// find account
			Optional<AccountSlot> optAccountS = AccSlotHelper.getAccountSlot(servicedata.getUsername());
			AccountSlot accountS = null;
			if (!optAccountS.isPresent()) {
				sr.setException(E_ACCOUNT_NOT_FOUND);
				return sr;
			}
			else {
				accountS = optAccountS.get();
			}
			
			// find database
			Optional<DatabaseSlot> optDbS = optAccountS.get().getDatabaseSlot(servicedata.getDatabaseId());
			// The slot is looked up on the account found above, so a database id is only matched
			// among that user's own databases.
			DatabaseSlot dbS = null;
			if (!optDbS.isPresent()) {
				sr.setException(E_DATABASE_SLOT_NOT_FOUND);
				return sr;
			}
			else {
				dbS = optDbS.get();
			}
			
			// request authorization
			if (called == Called.INTERNAL)								// internally authorized
				access = Authorization.GRANTED;
			else if (servicedata.getUsername().equals(authUsername))	// authorized by owner
				access = Authorization.GRANTED;
			else														// unknown user
				access = Authorization.REJECTED;
			
			// reject if not access
			if (access == Authorization.REJECTED) {
				// Also reached by every external caller who is not the owner, since the third
				// branch always rejects.
				sr.setException(E__PERMISSION_DENIED);
				return sr;
			}
			
			try
			{
				// process internal logic
				processInternal(accountS, dbS, servicedata);
				if (sr.getException().getStatus().isError())
					return sr;
			}
			catch (Exception e)
			{
				// Errors thrown while removing land here and fall through to the final return with
				// the internal error set, the same outcome as the outer catch.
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
