/*
 * Validates DtoDbSlot objects, one at a time or as a list, against the constraints inherited from
 * ConstraintsDtoDbSlot. The list form reuses the single-item check on each element.
 */
package com.branora.server.services.account._validate;

import com.branora.api.account.dto.DtoDbSlot;
import com.branora.api.account.dto.constraints.ConstraintsDtoDbSlot;
import com.branora.common.result.VR;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ValidateDtoDbSlot extends ConstraintsDtoDbSlot {

    // +---------------------------------------------------------------------------------------------------------------+
    // | Methods
    // +---------------------------------------------------------------------------------------------------------------+

    public static VR check(final DtoDbSlot dto) {
        VR vr;

        vr = checkConstraints(dto);

        return vr;
    }

    public static VR check(final List<DtoDbSlot> rootDirList) {
        VR vr;

        // Stops at the first failing element and returns that element's result, so [valid,
        // invalid, invalid] yields the second element's result. An empty list skips the loop and
        // succeeds.
        for (DtoDbSlot dirDto : rootDirList) {
            vr = check(dirDto);
            if (vr.isFailed()) {
                return vr;
            }
        }

        return new VR().success();
    }

}
