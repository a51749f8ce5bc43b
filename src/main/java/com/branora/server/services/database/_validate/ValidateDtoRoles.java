/*
 * Validates a roles wrapper DTO. The wrapper's own inherited constraints are checked first, and
 * then each role goes through ValidateDtoRole.check.
 */
package com.branora.server.services.database._validate;

import com.branora.api.database.dto.DtoRole;
import com.branora.api.database.dto.DtoRoles;
import com.branora.api.database.dto.constraints.ConstraintsDtoRoles;
import com.branora.common.result.VR;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ValidateDtoRoles extends ConstraintsDtoRoles {
    public static VR check(DtoRoles dto) {
        VR vr = checkConstraints(dto);
        if(vr.isFailed()) {
            return vr;
        }

        // Validation stops at the first role that fails and returns that role's result as is. An
        // empty role list succeeds.
        for(DtoRole vc : dto.getRoles()) {
            vr = ValidateDtoRole.check(vc);
            if(vr.isFailed()) {
                return vr;
            }
        }

        return new VR().success();
    }
}
