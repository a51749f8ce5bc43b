/*
 * Validates a query result DTO through the inherited field constraints alone. There is no rule
 * specific to this class.
 */
package com.branora.server.services.database._validate;

import com.branora.api.database.dto.DtoQueryResult;
import com.branora.api.database.dto.constraints.ConstraintsDtoQueryResult;
import com.branora.common.result.VR;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ValidateDtoQueryResult extends ConstraintsDtoQueryResult {
    /**
     * Check field constraints and validate DTO class
     */
    public static VR check(DtoQueryResult dto) {
        // The object returned here is passed straight back on failure, so callers see the message
        // produced by the constraint check.
        VR vr = checkConstraints(dto);
        if(vr.isFailed()) {
            return vr;
        }

        return new VR().success();
    }
}
