/*
 * Validates a DtoPassword through the inherited checkConstraints and returns that result
 * unchanged; the account auth service runs it on each request before processing.
 */
package com.branora.server.services.account._validate;

import com.branora.api.account.dto.DtoPassword;
import com.branora.api.account.dto.constraints.ConstraintsDtoPassword;
import com.branora.common.result.VR;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ValidateDtoPassword extends ConstraintsDtoPassword {

    public static VR check(final DtoPassword dto) {
        VR vr;

        vr = checkConstraints(dto);

        return vr;
    }

}
