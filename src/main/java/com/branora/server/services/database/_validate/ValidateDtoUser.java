/*
 * Validates one user DTO by running the constraint check inherited from ConstraintsDtoUser;
 * ValidateDtoUsers calls it for each user in a list.
 */
package com.branora.server.services.database._validate;

import com.branora.api.database.dto.DtoUser;
import com.branora.api.database.dto.constraints.ConstraintsDtoUser;
import com.branora.common.result.VR;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Complex validation for @see{com.branora.api.database.dto.DtoUser }
 * The Dto will be checked against constraints
 *
 */

@ParametersAreNonnullByDefault
public class ValidateDtoUser extends ConstraintsDtoUser {

    public static VR check(DtoUser dto) {
        VR vr;

        vr = checkConstraints(dto);
        // A failed constraint result is returned unchanged, so its message reaches the caller.
        if (vr.isFailed()) return vr;

        return new VR().success();
    }

}
