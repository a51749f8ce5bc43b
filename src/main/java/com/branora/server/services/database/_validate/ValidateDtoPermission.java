/*
 * Validates a single permission DTO with only the inherited constraint check.
 * ValidateDtoPermissions relies on it for each element of a permission list.
 */
package com.branora.server.services.database._validate;

import com.branora.api.database.dto.DtoPermission;
import com.branora.api.database.dto.constraints.ConstraintsDtoPermission;
import com.branora.common.result.VR;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * The annotation declares the dto parameter non-null, and check dereferences it without testing
 * for null.
 */
@ParametersAreNonnullByDefault
public class ValidateDtoPermission extends ConstraintsDtoPermission {
    /**
     * Check field constraints and validate DTO class
     */
    public static VR check(DtoPermission dto) {
        VR vr = checkConstraints(dto);
        if(vr.isFailed()) {
            return vr;
        }

        return new VR().success();
    }
}
