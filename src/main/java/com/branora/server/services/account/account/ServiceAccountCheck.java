/*
 * Reports change timestamps for an account and, if asked, for one database, after confirming the
 * caller holds a valid access token. The account slot is looked up first. The token must then
 * resolve to an account id equal to the username, ignoring case. The response carries the license
 * id and the slot's accounts timestamp. A queried username that is not the caller's must appear
 * among the usernames DBM lists as connected. DBM.getDB then supplies the schema and data
 * timestamps.
 */
package com.branora.server.services.account.account;

import com.google.common.base.Optional;
import com.branora.api.account.data.ServicedataAccountCheck;
import com.branora.api.account.dto.DtoAccountStatus;
import com.branora.common.log.L;
import com.branora.common.result.FR;
import com.branora.server.accounts.slot.AccSlotHelper;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.auth.AuthHelper;
import com.branora.server.cache.DB;
import com.branora.server.cache.DBM;
import com.branora.server.context.license.LicenseProperties;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.account.abstracts.AbstractAccountCheck;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceAccountCheck extends AbstractAccountCheck {

	@Override
	protected ServiceResult<DtoAccountStatus> processInternal(ServicedataAccountCheck servicedata) throws Exception {

		Optional<AccountSlot> _AccountSlot = AccSlotHelper.getAccountSlot(servicedata.getUsername());
		if (! _AccountSlot.isPresent()) {
			L.LOG.warn("Account Auth failed: Account not found: {}", servicedata.getUsername());
			sr.setException(E_ACCOUNT_NOT_FOUND, "Account not found.");
			return sr;
		}
		AccountSlot accS = _AccountSlot.get();

		FR<String> frAccountId = AuthHelper.isAccountAccessTokenValid(servicedata.getUsername(), servicedata.getAccessToken());
		// A token that resolves to a different account is rejected the same way as an unknown
		// token.
		if (frAccountId.isNotFound() || !frAccountId.getElement().equalsIgnoreCase(servicedata.getUsername())) {
			L.LOG.warn("Access token is not valid: {}", servicedata.getUsername());
			sr.setException(E__ACCESS_TOKEN_NOT_VALID, "Access token is not valid.");
			return sr;
		}

		// return output
		DtoAccountStatus dto = new DtoAccountStatus();
		dto.setLid(LicenseProperties.INSTANCE.getLicenseId());
		dto.setLastModifiedAccounts(accS.getLastModifiedAccounts());

		String username = servicedata.getQUsername();
		String dbId = servicedata.getQDbId();
		// An empty queried username skips this check. Otherwise the check passes if the username
		// equals the slot username exactly, which is case-sensitive unlike the token check, or if
		// it appears among the slot account's connected usernames.
		if (username.length() > 0 && !accS.getUsername().equals(username) && !DBM.getConnectedUsernames(accS.getUsername()).contains(username)) {
			L.LOG.warn("The requested account is not connected (shared tables) with the authorized account: {} : {}", servicedata.getUsername(), servicedata.getQUsername());
			sr.setException(E__ARGUMENTS_NOT_VALID, "The account id is not connected.");
			return sr;
		}
		Optional<DB> _db = DBM.getDB(username, dbId);
		if (_db.isPresent()) {
			DB dbc = _db.get();
			dto.setLastModifiedDBSchema(dbc.getLastModifiedDBSchema());
			dto.setLastModifiedDBData(dbc.getLastModifiedDBData());
		} else {
			// When no database matches, both timestamps are set to the same fixed zero string
			// instead of being left unset.
			dto.setLastModifiedDBSchema("0000000000000");
			dto.setLastModifiedDBData("0000000000000");
		}


		sr.setContent(dto);
		sr.setException(E__NONE_SUCCESS_OK);
		return sr;
	}
}
