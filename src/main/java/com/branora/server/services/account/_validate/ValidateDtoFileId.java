/*
 * Validates a DtoFileId using only the inherited syntactic constraint check. A failing result is
 * returned as is; otherwise a newly built success result is returned.
 */
package com.branora.server.services.account._validate;

import com.branora.api.account.dto.DtoFileId;
import com.branora.api.account.dto.constraints.ConstraintsDtoFileId;
import com.branora.common.result.VR;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ValidateDtoFileId extends ConstraintsDtoFileId {

    public static VR check(final DtoFileId dto) {
        VR vr;

        // syntactical check
        vr = checkConstraints(dto);
        if (vr.isFailed()) {
            return vr;
        }

        return new VR().success();
    }
}
