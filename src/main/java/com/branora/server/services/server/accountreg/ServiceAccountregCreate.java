/*
 * Registers a new account: it rejects a username that is already registered, hashes the new
 * password with BCrypt, adds the entry through AccountRegistrationManager, and saves the
 * registrations. It then raises the account-reload flag and polls until that flag is cleared or a
 * deadline passes. The inherited result object sr is filled in at each exit point. On success, sr
 * carries the username as content and E__NONE_SUCCESS_CREATED as its code.
 */
package com.branora.server.services.server.accountreg;

import com.branora.api.server.data.ServicedataAccountregCreate;
import com.branora.api.server.dto.DtoAccountRegistry;
import com.branora.common.log.L;
import com.branora.common.result.SR;
import com.branora.common.security.bcrypt.BCryptHelper;
import com.branora.server.accounts.registration.AccountRegistrationManager;
import com.branora.server.accounts.registration.sub.AccountRegistration;
import com.branora.server.context.flags.FlagsAccountReload;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.server.abstracts.AbstractAccountregCreate;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceAccountregCreate extends AbstractAccountregCreate {

    @Override
    protected ServiceResult<String> processInternal(final ServicedataAccountregCreate sd) throws Exception {
        // The start time is taken before any work, so the reload deadline below also counts the
        // time spent on lookup, hashing and saving.
        long start = System.currentTimeMillis();

        DtoAccountRegistry dto = sd.getDto();

        // check if account already exists
        if (AccountRegistrationManager.get(dto.getUsername()).isFound()){
            L.LOG.warn("Account already exists");
            sr.setException(E_ACCOUNT_FOUND, "Account already exists: "+dto.getUsername());
            return sr;
        }

        // create BCRYPT password hash
        String passwordHash = BCryptHelper.getHashForPassword(dto.getPasswordNew());

        // add the new account
        SR srAdd = AccountRegistrationManager.add(dto.getUsername(), passwordHash, dto.getEmail(), dto.getAuthId(),
                AccountRegistration.AuthTypeEnum.valueOf(dto.getAuthType().name()),
                AccountRegistration.StatusEnum.valueOf(dto.getStatus().name()),
                dto.getComment());

        // check if new account was added
        if (srAdd.isSuccess()) {
            // The username is set as content here, but the final status code is only set after the
            // save and the reload wait.
            sr.setContent(dto.getUsername());
        }
        else if (srAdd.isFailure()) {
            sr.setException(E__INTERNAL_ERROR, "Error creating new account.");
            return sr;
        }

        // The new entry is written out before the reload is requested, so the reload runs after
        // the save.
        if (AccountRegistrationManager.save().isFailure()) {
            L.LOG.error("Cannot create account");
            sr.setException(E__INTERNAL_ERROR, "Cannot create account.");
            return sr;
        }

        // request account reload
        FlagsAccountReload.requestAccountReload();

        // wait until reload is done or timeout exceeded
        while (FlagsAccountReload.isAccountReloadRequested()) {
            // The flag is checked every 200 ms, and the loop ends as soon as the flag is cleared.
            Thread.sleep(200);
            // The deadline is measured from method entry, not from the reload request. A request
            // that started at time t stops waiting at the first check after t + RELOAD_INTERVAL +
            // 5000 ms.
            if (System.currentTimeMillis() > start + AccountRegistrationManager.RELOAD_INTERVAL + 5000) {
                break;
            }
        }
        // A flag still raised here means the wait timed out, so the caller gets an internal error
        // even though the account was already added and saved.
        if (FlagsAccountReload.isAccountReloadRequested()) {
            sr.setException(E__INTERNAL_ERROR, "Account registrations are not reloaded within an appropriate amount of time.");
        }
        else {
            sr.setException(E__NONE_SUCCESS_CREATED);
        }

        return sr;
    }
}
