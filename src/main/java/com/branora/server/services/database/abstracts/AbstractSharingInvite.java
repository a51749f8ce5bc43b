/*
 * Runs the shared steps of a sharing invite request and hands the actual work to a subclass. It
 * finds the database by username and id, finds the table, decides authorization, and then calls
 * processInternal inside a write transaction. The subclass reports its outcome through the shared
 * sr field, and process reads that field to decide whether to commit or roll back. Failures at any
 * stage are recorded on sr, and sr is returned instead of throwing.
 */
package com.branora.server.services.database.abstracts;

import com.google.common.base.Optional;
import com.branora.api.database.data.ServicedataSharingInvite;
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
import com.branora.server.services.Service;
import com.branora.server.services.ServiceException;
import com.branora.server.services.ServiceResult;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public abstract class AbstractSharingInvite extends ModelTransaction {

	public final static ServiceException E_DATABASE_NOT_FOUND = ServiceException.DATABASE_NOT_FOUND;
	public final static ServiceException E_TABLE_NOT_FOUND = ServiceException.TABLE_NOT_FOUND;
	public final static ServiceException E__UNDEFINED = ServiceException._UNDEFINED;
	public final static ServiceException E__INTERNAL_ERROR = ServiceException._INTERNAL_ERROR;
	public final static ServiceException E__ARGUMENTS_NOT_VALID = ServiceException._ARGUMENTS_NOT_VALID;
	public final static ServiceException E__ACCESS_TOKEN_NOT_VALID = ServiceException._ACCESS_TOKEN_NOT_VALID;
	public final static ServiceException E__PERMISSION_DENIED = ServiceException._PERMISSION_DENIED;
	public final static ServiceException E__NONE_SUCCESS_CREATED = ServiceException._NONE_SUCCESS_CREATED;
	
	/**
	 * Each instance has a single result that is shared with processInternal. The value
	 * processInternal returns is ignored, so subclasses must write their outcome into sr.
	 */
	protected final ServiceResult<String> sr = new ServiceResult<>();

	protected abstract ServiceResult<String> processInternal(final DB db, final Called called, final String authUsername, final Table table, final ServicedataSharingInvite servicedata) throws Exception;

	public ServiceResult<String> process(final Called called, final String authUsername, final ServicedataSharingInvite servicedata) {

		sr.setService("sharing.invite");
		
		Authorization access = Authorization.REJECTED;

		try {

			final Optional<DB> opt_db = DBM.getDB(servicedata.getUsername(), servicedata.getDatabaseId());

			// A DB whose getDatabase() is null is treated as not found, the same as an absent
			// Optional.
			if (!(opt_db.isPresent() && opt_db.get().getDatabase() != null)) {
				sr.setException(E_DATABASE_NOT_FOUND, "Database not found or not loaded.");
				return sr;
			}

			final DB db = opt_db.get();

			final FR<Table> fr = TableHelper.getTableById(db.getDatabase(), servicedata.getTableId());
			if (!fr.isFound()) {
				sr.setException(E_TABLE_NOT_FOUND);
				return sr;
			}
			final Table table = fr.getElement();

			// check permissions
			if (called == Called.INTERNAL) {
				access = Authorization.GRANTED;
			} else if (servicedata.getUsername().equals(authUsername)) {
				access = Authorization.GRANTED;
			} else {
				// Internal calls and the database owner were granted above without a check. Any
				// other user is checked against this table for DATABASE_SHARING_INVITE.
				access = AccessControl.requestAuthorization(Service.DATABASE_SHARING_INVITE, db, table, authUsername);
			}
			// Only REJECTED stops the request here. Any other Authorization value goes on to the
			// write.
			if (access == Authorization.REJECTED) {
				sr.setException(E__PERMISSION_DENIED);
				return sr;
			}

			try {
				
				// The write is opened before processInternal so the subclass's changes are
				// committed or rolled back as one unit.
				startWriting(db);

				if (db.getState().isLoaded()) {
					L.LOG.info(db.getUsername() + "." + db.getDatabaseId() + " " + table.getId());
				}

				processInternal(db, called, authUsername, table, servicedata);

				// Earlier paths have already returned, so this status is the one left by
				// processInternal.
				if (sr.getException().getStatus().isSuccess()) {
					commit(db);
				} else {
					rollback(db);
				}

				if (sr.getException().getStatus().isError()) {
					return sr;
				}

			} catch (Exception e) {
				// A failure inside the transaction is rolled back and reported as an internal
				// error. The outer catch handles lookup and authorization failures that happen
				// before any write starts.
				rollback(db);
				sr.setException(E__INTERNAL_ERROR);
				L.LOG.error("internal error", e);
			}

		} catch (Exception e) {
			sr.setException(E__INTERNAL_ERROR);
			L.LOG.error("internal error", e);
			return sr;
		}

		return sr;

	}

}
