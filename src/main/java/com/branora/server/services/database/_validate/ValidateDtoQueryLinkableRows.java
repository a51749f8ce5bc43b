/*
 * Validates a linkable-rows query DTO with only the inherited checkConstraints. A failure from
 * that check is returned unchanged; otherwise a new success is returned.
 */
package com.branora.server.services.database._validate;

import com.branora.api.database.dto.DtoQueryLinkableRows;
import com.branora.api.database.dto.constraints.ConstraintsDtoQueryLinkableRows;
import com.branora.common.result.VR;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ValidateDtoQueryLinkableRows extends ConstraintsDtoQueryLinkableRows {
    /**
     * Check field constraints and validate DTO class
     */
    public static VR check(DtoQueryLinkableRows dto) {
        VR vr = checkConstraints(dto);
        if(vr.isFailed()) {
            return vr;
        }

        // This point is reached only when every inherited field constraint held.
        return new VR().success();
    }
}
