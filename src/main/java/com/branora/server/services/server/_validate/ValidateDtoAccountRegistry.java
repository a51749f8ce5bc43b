/*
 * Validates an account registration DTO in two stages: the inherited field constraints first, then
 * an attempt to build an AccountRegistration from the same values, so the check fails if either
 * stage rejects the data.
 */
package com.branora.server.services.server._validate;

import com.branora.api.server.dto.DtoAccountRegistry;
import com.branora.api.server.dto.constraints.ConstraintsDtoAccountRegistry;
import com.branora.common.result.GR;
import com.branora.common.result.VR;
import com.branora.server.accounts.registration.sub.AccountRegistration;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ValidateDtoAccountRegistry extends ConstraintsDtoAccountRegistry {

    public static VR check(DtoAccountRegistry dto) {
        VR vr = checkConstraints(dto);
        // Constraint failures return at once, so create is only reached with values that already
        // passed the field checks.
        if (vr.isFailed()) return vr;

        // DTO enums map to AccountRegistration enums by constant name, and Enum.valueOf throws
        // IllegalArgumentException when no constant has that name.
        final GR<AccountRegistration> gr = AccountRegistration.create(
                dto.getUsername(),
                dto.getPasswordHash(),
                dto.getEmail(),
                dto.getAuthId(),
                AccountRegistration.AuthTypeEnum.valueOf(dto.getAuthType().name()),
                AccountRegistration.StatusEnum.valueOf(dto.getStatus().name()),
                dto.getComment()
        );
        if (gr.isNotSet()) {
            return new VR().failed("Not valid: " + gr.getMessage());
        }

        return new VR().success();
    }
}
