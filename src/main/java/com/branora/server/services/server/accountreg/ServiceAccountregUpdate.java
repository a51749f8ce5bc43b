/*
 * Updates an existing account registration. The username in the request must match the one in the
 * DTO, and the account must already exist. A new password is hashed only if one is supplied, then
 * the entry is updated and saved through AccountRegistrationManager. The same reload request and
 * bounded wait as account creation follows. Auth type and status are mapped between enums by
 * constant name, so Enum.valueOf throws IllegalArgumentException when a name has no counterpart.
 * On success, sr holds E__NONE_SUCCESS_NO_CONTENT.
 */
package com.branora.server.services.server.accountreg;

import com.branora.api.server.data.ServicedataAccountregUpdate;
import com.branora.api.server.dto.DtoAccountRegistry;
import com.branora.common.log.L;
import com.branora.common.result.SR;
import com.branora.common.security.bcrypt.BCryptHelper;
import com.branora.server.accounts.registration.AccountRegistrationManager;
import com.branora.server.accounts.registration.sub.AccountRegistration;
import com.branora.server.context.flags.FlagsAccountReload;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.server.abstracts.AbstractAccountregUpdate;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceAccountregUpdate extends AbstractAccountregUpdate {

    @Override
    protected ServiceResult<NoContent> processInternal(final ServicedataAccountregUpdate sd) throws Exception {
        // The start time anchors the reload deadline, which therefore includes validation, hashing
        // and saving time.
        long start = System.currentTimeMillis();

        DtoAccountRegistry dto = sd.getDto();

        // The comparison is an exact, case-sensitive String.equals, so "Bob" against "bob" is
        // rejected. A mismatch is reported with the same E_ACCOUNT_NOT_FOUND code as an unknown
        // account.
        if (!dto.getUsername().equals(sd.getUsername())) {
            sr.setException(E_ACCOUNT_NOT_FOUND, "Username in parameter and entity must be equal: "+dto.getUsername()+":"+sd.getUsername());
            L.LOG.warn(sr.getAdditionalMessage());
            return sr;
        }

        // check if account exists
        if (!AccountRegistrationManager.get(dto.getUsername()).isFound()){
            L.LOG.warn("Account does not exists");
            sr.setException(E_ACCOUNT_NOT_FOUND, "Account does not exist: "+dto.getUsername());
            return sr;
        }

        // create BCRYPT password hash
        String passwordHash = null;
        // Both a null and an empty password leave passwordHash null, and that null is passed to
        // update as is.
        if (dto.getPasswordNew() != null && dto.getPasswordNew().length() > 0) {
            passwordHash = BCryptHelper.getHashForPassword(dto.getPasswordNew());
        }

        // update the account
        SR srUpdate = AccountRegistrationManager.update(dto.getUsername(), passwordHash, dto.getEmail(), dto.getAuthId(),
                AccountRegistration.AuthTypeEnum.valueOf(dto.getAuthType().name()),
                AccountRegistration.StatusEnum.valueOf(dto.getStatus().name()),
                dto.getComment());

        // Only a failed update aborts here, and the manager's message is appended to the error
        // text.
        if (srUpdate.isFailure() && !srUpdate.isSuccess()) {
            sr.setException(E__INTERNAL_ERROR, "Error updating account: "+srUpdate.getMessage());
            return sr;
        }

        // Saving happens only after a successful update, so the reload below runs after the
        // changed entry is written.
        if (AccountRegistrationManager.save().isFailure()) {
            sr.setException(E__INTERNAL_ERROR, "Cannot save account registrations");
            L.LOG.error(sr.getAdditionalMessage());
            return sr;
        }

        // request account reload
        FlagsAccountReload.requestAccountReload();

        // wait until reload is done or timeout exceeded
        while (FlagsAccountReload.isAccountReloadRequested()) {
            Thread.sleep(200);
            // Waiting stops at the first 200 ms check after start + RELOAD_INTERVAL + 5000 ms.
            if (System.currentTimeMillis() > start + AccountRegistrationManager.RELOAD_INTERVAL + 5000) {
                break;
            }
        }
        // If the flag is still raised, the wait timed out, and an internal error is returned
        // although the update was already saved.
        if (FlagsAccountReload.isAccountReloadRequested()) {
            sr.setException(E__INTERNAL_ERROR, "Account registrations are not reloaded within an appropriate amount of time.");
        }
        else {
            sr.setException(E__NONE_SUCCESS_NO_CONTENT);
        }

        return sr;
    }
}
