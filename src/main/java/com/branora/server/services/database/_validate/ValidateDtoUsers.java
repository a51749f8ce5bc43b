/*
 * Validates a users DTO in two stages: first the container's own inherited constraint check, then
 * each contained user through ValidateDtoUser.check. It stops at the first failure, so at most one
 * error result comes back.
 */
package com.branora.server.services.database._validate;

import com.branora.api.database.dto.DtoUser;
import com.branora.api.database.dto.DtoUsers;
import com.branora.api.database.dto.constraints.ConstraintsDtoUsers;
import com.branora.common.result.VR;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Complex validation for @see{com.branora.api.database.dto.DtoUsers }
 * The Dto will be checked against constraints
 *
 */

@ParametersAreNonnullByDefault
public class ValidateDtoUsers extends ConstraintsDtoUsers {

    public static VR check(DtoUsers dto) {
        VR vr;

        vr = checkConstraints(dto);
        if (vr.isFailed()) return vr;


        // Users are checked in list order, and an empty list passes.
        for (DtoUser vc : dto.getUsers()) {
            vr = ValidateDtoUser.check(vc);
            if (vr.isFailed()) return vr;
        }

        return new VR().success();
    }

}
