/*
 * Looks up one account registration by username and returns it as a DtoAccountRegistry inside the
 * inherited sr result. The username is validated first and then fetched through
 * AccountRegistrationManager. Each failed step sets an error code on sr and returns at once, so
 * content is set only when every check passes. Enum fields are carried across by constant name.
 */
package com.branora.server.services.server.accountreg;

import com.branora.api.server.data.ServicedataAccountregGet;
import com.branora.api.server.dto.DtoAccountRegistry;
import com.branora.api.server.dto.DtoAuthTypeEnum;
import com.branora.api.server.dto.DtoStatusEnum;
import com.branora.common.log.L;
import com.branora.common.result.FR;
import com.branora.common.validation.ValidationUtil;
import com.branora.server.accounts.registration.AccountRegistrationManager;
import com.branora.server.accounts.registration.sub.AccountRegistration;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.server.abstracts.AbstractAccountregGet;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceAccountregGet extends AbstractAccountregGet {

    @Override
    protected ServiceResult<DtoAccountRegistry> processInternal(final ServicedataAccountregGet sd) throws Exception {
        String username = sd.getUsername();

        // check for valid input
        if (!ValidationUtil.isUsernameValid(username)) {
            L.LOG.warn("Username not valid");
            sr.setException(E__ARGUMENTS_NOT_VALID, "Username not valid");
            return sr;
        }

        // get account registration
        FR<AccountRegistration> frAR = AccountRegistrationManager.get(username);
        // A username that passes validation but has no registration ends with E_ACCOUNT_NOT_FOUND,
        // and the username is put in the message.
        if (frAR.isNotFound()) {
            sr.setException(E_ACCOUNT_NOT_FOUND, "Account not found: "+username);
            return sr;
        }
        AccountRegistration ar = frAR.getElement();

        // create new dto
        DtoAccountRegistry dto = new DtoAccountRegistry();
        dto.setUsername(username);
        dto.setEmail(ar.getEmail());
        dto.setAuthId(ar.getAuthId());
        // valueOf on the source constant's name maps one enum type to the other, so both enums
        // must share constant names; a name missing from DtoAuthTypeEnum throws
        // IllegalArgumentException instead of producing a result.
        dto.setAuthType(DtoAuthTypeEnum.valueOf(ar.getAuthType().name()));
        dto.setStatus(DtoStatusEnum.valueOf(ar.getStatus().name()));
        dto.setComment(ar.getComment());
        // The hash is set to null so this dto never carries the stored password hash back to the
        // caller.
        dto.setPasswordHash(null);

        sr.setContent(dto);
        sr.setException(E__NONE_SUCCESS_OK);
        return sr;
    }
}
