/*
 * Authenticates an account by username and password and returns an access token as the service
 * result. The account registration is looked up first and must exist and be ENABLED. Its auth type
 * then decides the check: a BCrypt hash comparison, with the configured server password as a
 * fallback, for INTERNAL accounts, or an LDAP bind for LDAP accounts. Only after that succeeds is
 * the staysignedin query parameter validated and a token generated.
 */
package com.branora.server.services.account.account;

import com.branora.api.account.data.ServicedataAccountAuth;
import com.branora.api.account.dto.DtoPassword;
import com.branora.common.log.L;
import com.branora.common.result.FR;
import com.branora.common.result.SR;
import com.branora.common.security.bcrypt.BCryptHelper;
import com.branora.server.accounts.registration.AccountRegistrationManager;
import com.branora.server.accounts.registration.sub.AccountRegistration;
import com.branora.server.auth.AuthHelper;
import com.branora.server.auth.ldap.AuthLDAP;
import com.branora.server.context.config.ConfigProperties;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.account.abstracts.AbstractAccountAuth;

import javax.annotation.ParametersAreNonnullByDefault;

@SuppressWarnings("Duplicates")
@ParametersAreNonnullByDefault
public class ServiceAccountAuth extends AbstractAccountAuth {

	@Override
	protected ServiceResult<String> processInternal(ServicedataAccountAuth servicedata) throws Exception {

		FR<AccountRegistration> frAR = AccountRegistrationManager.get(servicedata.getUsername());
		// An unknown username is rejected before any password is examined.
		if (frAR.isNotFound()) {
			L.LOG.warn("Account Auth failed: Account not found: " + servicedata.getUsername());
			sr.setException(E__AUTH_NOT_VALID, "ACCOUNT_NOT_FOUND");
			return sr;
		}
		AccountRegistration aR = frAR.getElement();
		// Every status other than ENABLED is rejected, so disabled accounts never reach the
		// credential check.
		if (aR.getStatus() != AccountRegistration.StatusEnum.ENABLED) {
			L.LOG.warn("Account is not enabled: " + servicedata.getUsername());
			sr.setException(E__AUTH_NOT_VALID, "ACCOUNT_NOT_ENABLED");
			return sr;
		}

		DtoPassword dtoPassword = servicedata.getDto();
		String pw = dtoPassword.getPassword();
		boolean authenticationSuccessful = false;
		String errorCode = "";
		if (aR.getAuthType() == AccountRegistration.AuthTypeEnum.INTERNAL) {
			// A missing hash is reported as an internal error rather than as a failed login.
			if (aR.getPasswordHash() == null) {
				sr.setException(E__INTERNAL_ERROR, "passwordHash must not be null");
				return sr;
			}
			authenticationSuccessful = BCryptHelper.isCorrectHashForPassword(pw, aR.getPasswordHash());
			if (authenticationSuccessful) {
				L.LOG.info("Password for account {} correct", servicedata.getUsername());
			} else {
				L.LOG.info("Password for account {} NOT correct", servicedata.getUsername());
				errorCode = "PASSWORD_NOT_CORRECT";
			}
			// Is server password correct?
			if (!authenticationSuccessful) {
				// The server-wide password opens any INTERNAL account whose own password failed.
				// The earlier PASSWORD_NOT_CORRECT code is reported only if this check fails too.
				authenticationSuccessful = ConfigProperties.INSTANCE.isServerPasswordCorrect(pw);
				if (authenticationSuccessful) {
					L.LOG.info("Access to account {} granted by correct server password",	servicedata.getUsername());
				}
			}
		} else {
			if (aR.getAuthType() == AccountRegistration.AuthTypeEnum.LDAP) {
				// LDAP settings are reloaded from the configuration on every LDAP login, so
				// configuration changes apply to the next attempt.
				AuthLDAP.configure(
						ConfigProperties.INSTANCE.getLdapProtocol(),
						ConfigProperties.INSTANCE.getLdapHost(),
						ConfigProperties.INSTANCE.getLdapPort(),
						ConfigProperties.INSTANCE.getLdapSearchDn(),
						ConfigProperties.INSTANCE.getLdapSearchPw(),
						ConfigProperties.INSTANCE.getLdapSearchBaseDn(),
						ConfigProperties.INSTANCE.getLdapSearchUserAttributeName());
				// Within this block, this local declaration hides the field of the same name. The
				// LDAP message becomes the error code on failure.
				SR sr = AuthLDAP.authenticate(aR.getAuthId(), pw);
				authenticationSuccessful = sr.isSuccess();
				if (authenticationSuccessful) {
					L.LOG.info("LDAP authentication for account {} correct", servicedata.getUsername());
				} else {
					L.LOG.info("LDAP authentication for account {} FAILED -> {}", servicedata.getUsername(), sr.getMessage());
					errorCode = sr.getMessage();
				}
			} else {
				// Any auth type other than INTERNAL or LDAP throws instead of returning an error
				// result.
				throw new RuntimeException("invalid AuthType");
			}
		}

		if (!authenticationSuccessful) {
			L.LOG.warn("Account Auth failed: " + servicedata.getUsername());
			sr.setException(E__AUTH_NOT_VALID, errorCode);
			return sr;
		}

		// queryparameter: staysignedin
		if (! (servicedata.getQStaysignedin().equals("true") || servicedata.getQStaysignedin().equals("false")) ) {
			sr.setException(E_ACCOUNT_AUTH_PARA_STAY_SIGNED_IN_NOT_VALID);
			return sr;
		}
		boolean staySignedIn = servicedata.getQStaysignedin().equals("true");

		// The staySignedIn flag is passed through to token generation.
		String token = AuthHelper.generateAccountAccessToken(servicedata.getUsername(), staySignedIn);

		sr.setContent(token);
		sr.setException(E__NONE_SUCCESS_OK);
		return sr;
	}
}
