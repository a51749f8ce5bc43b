/*
 * Validates one column filter by running its inherited constraint check, then each of its row
 * filters through ValidateDtoViewRowFilter. The first failed result is returned unchanged.
 * ValidateDtoView calls this for every column filter of a view.
 */
package com.branora.server.services.database._validate;

import com.branora.api.database.dto.DtoViewColumnFilter;
import com.branora.api.database.dto.DtoViewRowFilter;
import com.branora.api.database.dto.constraints.ConstraintsDtoViewColumnFilter;
import com.branora.common.result.VR;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Complex validation for @see com.branora.api.database.dto.DtoViewColumnFilter
 * The Dto will be checked against constraints
 *
 */

@ParametersAreNonnullByDefault
public class ValidateDtoViewColumnFilter extends ConstraintsDtoViewColumnFilter {

    public static VR check(DtoViewColumnFilter dto) {
        VR vr;

        vr = checkConstraints(dto);
        if (vr.isFailed()) return vr;


        // Row filters are never checked when the column filter's own constraints have already
        // failed.
        for (DtoViewRowFilter vc : dto.getRowFilters()) {
            vr = ValidateDtoViewRowFilter.check(vc);
            if (vr.isFailed()) return vr;
        }

        return new VR().success();
    }

}
