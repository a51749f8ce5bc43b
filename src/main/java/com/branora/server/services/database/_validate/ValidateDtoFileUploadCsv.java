/*
 * Checks a CSV upload DTO with nothing beyond the inherited checkConstraints. It returns that
 * call's failure unchanged, or else a fresh success object.
 */
package com.branora.server.services.database._validate;

import com.branora.api.database.dto.DtoFileUploadCsv;
import com.branora.api.database.dto.constraints.ConstraintsDtoFileUploadCsv;
import com.branora.common.result.VR;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ValidateDtoFileUploadCsv extends ConstraintsDtoFileUploadCsv {
    public static VR check(DtoFileUploadCsv dto) {
        VR vr = checkConstraints(dto);
        if (vr.isFailed()) {
            return vr;
        }

        return new VR().success();
    }
}
