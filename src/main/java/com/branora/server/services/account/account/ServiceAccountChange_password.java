/*
 * Changes the password of the requesting account, but not in SaaS mode. The request passes a fixed
 * chain of guards: the mode check, a format check of both passwords, a registration lookup by
 * username, and a BCrypt check of the current password against the stored hash. Each failing guard
 * records an error on sr and returns at once. Only when all pass is the new password hashed,
 * written into the registration through AccountRegistrationManager, and persisted with save().
 */
package com.branora.server.services.account.account;

import com.branora.api.account.data.ServicedataAccountChange_password;
import com.branora.common.log.L;
import com.branora.common.result.FR;
import com.branora.common.security.bcrypt.BCryptHelper;
import com.branora.common.validation.ValidationUtil;
import com.branora.server.accounts.registration.AccountRegistrationManager;
import com.branora.server.accounts.registration.sub.AccountRegistration;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.context.config.ConfigProperties;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.account.abstracts.AbstractAccountChange_password;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceAccountChange_password extends AbstractAccountChange_password {

	@Override
	protected ServiceResult<NoContent> processInternal(AccountSlot aS, ServicedataAccountChange_password sd) throws Exception {

		// In SaaS mode the request is rejected before any input is read, so no password is
		// validated or compared.
		if (ConfigProperties.INSTANCE.isSaas()) {
			sr.setException(E__ARGUMENTS_NOT_VALID, "Service not available in SaaS mode");
			return sr;
		}

		String pwCurrent = sd.getDto().getPasswordCurrent();
		String pw_new = sd.getDto().getPasswordNew();

		// The format checks run before the registration lookup, so malformed input never reaches
		// the lookup or the hash comparison.
		if (!ValidationUtil.isPasswordValid(pwCurrent)) {
			L.LOG.warn("Current Password not valid.");
			sr.setException(E__ARGUMENTS_NOT_VALID, "Current password not valid");
			return sr;
		}
		if (!ValidationUtil.isPasswordValid(pw_new)) {
			L.LOG.warn("New Password not valid.");
			sr.setException(E__ARGUMENTS_NOT_VALID, "Password not valid");
			return sr;
		}

		FR<AccountRegistration> frAR = AccountRegistrationManager.get(sd.getUsername());
		if (frAR.isNotFound()) {
			L.LOG.warn("Account not found");
			sr.setException(E__ARGUMENTS_NOT_VALID, "Account not found");
			return sr;
		}
		AccountRegistration aR = frAR.getElement();


		// Compares the plain current password with the stored BCrypt hash. On a mismatch the
		// method returns before the new password is hashed, so the stored hash is left untouched.
		if (!BCryptHelper.isCorrectHashForPassword(pwCurrent, aR.getPasswordHash())) {
			L.LOG.info("Current password for account {} NOT correct", sd.getUsername());
			sr.setException(E__ARGUMENTS_NOT_VALID, "Current password not correct.");
			return sr;
		}

		String newPasswordHash = BCryptHelper.getHashForPassword(pw_new);

		// resetPassword changes the registration held by the manager, and save() below must follow
		// to persist it. If save() fails, the result is an internal error even though
		// resetPassword already returned true.
		boolean success = AccountRegistrationManager.resetPassword(sd.getUsername(), newPasswordHash);
		if (!success) {
			sr.setException(E__INTERNAL_ERROR, "Error resetting password for account.");
			return sr;
		}
		if (AccountRegistrationManager.save().isFailure()) {
			L.LOG.error("Cannot change account password");
			sr.setException(E__INTERNAL_ERROR, "Cannot save account.");
			return sr;
		}

		sr.setException(E__NONE_SUCCESS_NO_CONTENT);
		return sr;
	}

}
