/*
 * Validates an ID list DTO in two steps. The inherited field constraints are checked first, and
 * then each ID must pass ValidationUtil.isKey.
 */
package com.branora.server.services.database._validate;

import com.branora.api.database.dto.DtoIdList;
import com.branora.api.database.dto.constraints.ConstraintsDtoIdList;
import com.branora.common.result.VR;
import com.branora.common.validation.ValidationUtil;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ValidateDtoIdList extends ConstraintsDtoIdList {
    public static VR check(DtoIdList dto) {
        VR vr = checkConstraints(dto);
        if (vr.isFailed()) {
            return vr;
        }

        // The loop stops at the first bad ID with a generic message that does not name it. An
        // empty list skips the loop and succeeds.
        for (String id : dto.getIds()) {
            if (ValidationUtil.isKey(id).isFailed()) {
                return new VR().failed("Id not valid");
            }
        }

        return new VR().success();
    }
}
