/*
 * Validates an init DTO using only the inherited field constraints. A failure is passed back as
 * returned; on a pass, a new success object is returned instead of the constraint result.
 */
package com.branora.server.services.database._validate;

import com.branora.api.database.dto.DtoInit;
import com.branora.api.database.dto.constraints.ConstraintsDtoInit;
import com.branora.common.result.VR;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ValidateDtoInit extends ConstraintsDtoInit {
    /**
     * Check field constraints and validate DTO class
     */
    public static VR check(DtoInit dto) {
        VR vr = checkConstraints(dto);
        if (vr.isFailed()) {
            return vr;
        }

        return new VR().success();
    }
}
