/*
 * Validates a DtoPasswordChange by delegating to the checkConstraints inherited from
 * ConstraintsDtoPasswordChange and returning that result unchanged.
 */
package com.branora.server.services.account._validate;

import com.branora.api.account.dto.DtoPasswordChange;
import com.branora.api.account.dto.constraints.ConstraintsDtoPasswordChange;
import com.branora.common.result.VR;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ValidateDtoPasswordChange extends ConstraintsDtoPasswordChange {

    public static VR check(final DtoPasswordChange dto) {
        VR vr;

        vr = checkConstraints(dto);

        return vr;
    }

}
