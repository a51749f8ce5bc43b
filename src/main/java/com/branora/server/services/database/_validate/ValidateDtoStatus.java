/*
 * Validates a status DTO with the inherited constraint check alone. It returns that check's
 * failure unchanged, or a new success when the check passes.
 */
package com.branora.server.services.database._validate;

import com.branora.api.database.dto.DtoStatus;
import com.branora.api.database.dto.constraints.ConstraintsDtoStatus;
import com.branora.common.result.VR;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * The annotation marks the dto parameter as non-null by default, and check passes it on without a
 * null test.
 */
@ParametersAreNonnullByDefault
public class ValidateDtoStatus extends ConstraintsDtoStatus {
    /**
     * Check field constraints and validate DTO class
     */
    public static VR check(DtoStatus dto) {
        VR vr = checkConstraints(dto);
        if(vr.isFailed()) {
            return vr;
        }
        
        return new VR().success();
    }
}
