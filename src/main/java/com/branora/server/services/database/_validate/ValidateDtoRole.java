/*
 * Validates a single role DTO with the inherited field constraints only. ValidateDtoRoles calls it
 * for each element of a role list.
 */
package com.branora.server.services.database._validate;

import com.branora.api.database.dto.DtoRole;
import com.branora.api.database.dto.constraints.ConstraintsDtoRole;
import com.branora.common.result.VR;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ValidateDtoRole extends ConstraintsDtoRole {
    public static VR check(DtoRole dto) {
        VR vr = checkConstraints(dto);
        if(vr.isFailed()) {
            return vr;
        }

        return new VR().success();
    }
}
