/*
 * Validates view DTOs at the top of a nested chain. A view first passes its inherited constraints,
 * then each column filter goes through ValidateDtoViewColumnFilter, which in turn checks every row
 * filter. Each level returns the first failure it meets.
 */
package com.branora.server.services.database._validate;

import com.branora.api.database.dto.DtoView;
import com.branora.api.database.dto.DtoViewColumnFilter;
import com.branora.api.database.dto.constraints.ConstraintsDtoView;
import com.branora.common.result.VR;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Complex validation for @see{com.branora.api.database.dto.DtoView }
 * The Dto will be checked against constraints
 *
 */

@ParametersAreNonnullByDefault
public class ValidateDtoView extends ConstraintsDtoView {

    public static VR check(DtoView dto) {
        VR vr;

        vr = checkConstraints(dto);
        if (vr.isFailed()) return vr;


        for (DtoViewColumnFilter vc : dto.getColumnFilters()) {
            vr = ValidateDtoViewColumnFilter.check(vc);
            if (vr.isFailed()) return vr;
        }

        return new VR().success();
    }

    /**
     * Applies the single-view check to each view in order; an empty list yields success, and the
     * first failing view ends the loop.
     */
    public static VR check(List<DtoView> list) {
        for (DtoView dto : list) {
            VR vr = check(dto);
            if (vr.isFailed()) return vr;
        }

        return new VR().success();
    }

}
