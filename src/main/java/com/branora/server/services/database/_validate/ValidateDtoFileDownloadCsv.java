/*
 * Validates a CSV download DTO against its inherited field constraints only. A constraint failure
 * is returned as is; otherwise the result is a new success, and no further rule is applied.
 */
package com.branora.server.services.database._validate;

import com.branora.api.database.dto.DtoFileDownloadCsv;
import com.branora.api.database.dto.constraints.ConstraintsDtoFileDownloadCsv;
import com.branora.common.result.VR;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ValidateDtoFileDownloadCsv extends ConstraintsDtoFileDownloadCsv {
    public static VR check(DtoFileDownloadCsv dto) {
        VR vr = checkConstraints(dto);
        if (vr.isFailed()) {
            return vr;
        }

        return new VR().success();
    }
}
