/*
 * Removes a registered account by username. It validates the name, removes the registration, saves
 * the change, then raises a reload flag and polls until the flag clears. The result carries an
 * error code from the first step that fails, or a no-content success once the reload is seen.
 */
package com.branora.server.services.server.accountreg;

import com.branora.api.server.data.ServicedataAccountregRemove;
import com.branora.common.log.L;
import com.branora.common.validation.ValidationUtil;
import com.branora.server.accounts.registration.AccountRegistrationManager;
import com.branora.server.context.flags.FlagsAccountReload;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.server.abstracts.AbstractAccountregRemove;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceAccountregRemove extends AbstractAccountregRemove {


    @Override
    protected ServiceResult<NoContent> processInternal(final ServicedataAccountregRemove sd) throws Exception {
        // The start time is taken before any work, so the reload deadline also counts validation,
        // removal and save.
        long start = System.currentTimeMillis();
        String username = sd.getUsername();

        // check for valid input
        if (!ValidationUtil.isUsernameValid(username)) {
            L.LOG.warn("Username not valid");
            sr.setException(E__ARGUMENTS_NOT_VALID, "Username not valid");
            return sr;
        }

        // remove the account
        boolean success = AccountRegistrationManager.remove(username);
        // A false result means no registration exists for this username, and nothing has been
        // saved yet.
        if (!success) {
            sr.setException(E_ACCOUNT_NOT_FOUND, "Account not found: "+username);
            return sr;
        }

        // If saving fails, the removal is already applied in the manager but no reload is
        // requested.
        if (AccountRegistrationManager.save().isFailure()) {
            L.LOG.error("Cannot change account password");
            sr.setException(E__INTERNAL_ERROR, "Cannot save account.");
            return sr;
        }

        // request account reload
        FlagsAccountReload.requestAccountReload();

        // wait until reload is done or timeout exceeded
        while (FlagsAccountReload.isAccountReloadRequested()) {
            Thread.sleep(200);
            // Polls every 200 ms until start + RELOAD_INTERVAL + 5000 ms. For example, with a
            // 10000 ms interval the loop gives up about 15 s after start.
            if (System.currentTimeMillis() > start + AccountRegistrationManager.RELOAD_INTERVAL + 5000) {
                break;
            }
        }
        // The flag is read again after the loop, so a timeout reports an internal error even
        // though the account is already removed and saved.
        if (FlagsAccountReload.isAccountReloadRequested()) {
            sr.setException(E__INTERNAL_ERROR, "Account registrations are not reloaded within an appropriate amount of time.");
        }
        else {
            sr.setException(E__NONE_SUCCESS_NO_CONTENT);
        }

        return sr;
    }
}
