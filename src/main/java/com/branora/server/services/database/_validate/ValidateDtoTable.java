/*
 * Validates table DTOs, either one at a time or as a list. Both overloads rest on the inherited
 * field constraints.
 */
package com.branora.server.services.database._validate;

import com.branora.api.database.dto.DtoTable;
import com.branora.api.database.dto.constraints.ConstraintsDtoTable;
import com.branora.common.result.VR;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ValidateDtoTable extends ConstraintsDtoTable {
    public static VR check(DtoTable dto) {
        VR vr = checkConstraints(dto);
        if(vr.isFailed()) {
            return vr;
        }

        return new VR().success();
    }

    /**
     * Each table goes through the single-DTO overload, and the first failure is returned
     * unchanged. An empty list succeeds.
     */
    public static VR check(List<DtoTable> list) {
        for(DtoTable dto : list) {
            VR vr = check(dto);
            if(vr.isFailed()) {
                return vr;
            }
        }

        return new VR().success();
    }

}
