/*
 * Validates a server password DTO with only the inherited constraint checks and returns their VR
 * unchanged.
 */
package com.branora.server.services.server._validate;

import com.branora.api.server.dto.DtoServerPassword;
import com.branora.api.server.dto.constraints.ConstraintsDtoServerPassword;
import com.branora.common.result.VR;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ValidateDtoServerPassword extends ConstraintsDtoServerPassword {

    public static VR check(DtoServerPassword dto) {
        final VR vr = checkConstraints(dto);
        return vr;
    }
}
