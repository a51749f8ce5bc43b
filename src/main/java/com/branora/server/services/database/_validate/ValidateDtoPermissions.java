/*
 * Validates a permissions wrapper DTO. Its own inherited field constraints are checked first, and
 * then each contained permission goes through ValidateDtoPermission.check.
 */
package com.branora.server.services.database._validate;

import com.branora.api.database.dto.DtoPermission;
import com.branora.api.database.dto.DtoPermissions;
import com.branora.api.database.dto.constraints.ConstraintsDtoPermissions;
import com.branora.common.result.VR;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ValidateDtoPermissions extends ConstraintsDtoPermissions {
    public static VR check(DtoPermissions dto) {
        VR vr = checkConstraints(dto);
        if(vr.isFailed()) {
            return vr;
        }

        // The first element that fails ends the loop, and its result is returned unchanged. An
        // empty permission list succeeds.
        for(DtoPermission vc : dto.getPermissions()) {
            vr = ValidateDtoPermission.check(vc);
            if(vr.isFailed()) {
                return vr;
            }
        }

        return new VR().success();
    }
}
