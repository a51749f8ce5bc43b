/*
 * Validates one row filter. After its inherited constraint check, the condition string gets extra
 * checks chosen by condition type. BEFORE and AFTER need a whole number, MATCHES_REGEX and
 * MATCHES_NOT_REGEX need a pattern that RegexValidation accepts, and other types rely on the
 * constraints alone.
 */
package com.branora.server.services.database._validate;

import com.branora.api.database.dto.DtoConditionTypeEnum;
import com.branora.api.database.dto.DtoViewRowFilter;
import com.branora.api.database.dto.constraints.ConstraintsDtoViewRowFilter;
import com.branora.common.result.VR;
import com.branora.common.validation.RegexValidation;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Complex validation for @see com.branora.api.database.dto.DtoViewRowFilter
 * The Dto will be checked against constraints
 *
 */

@ParametersAreNonnullByDefault
public class ValidateDtoViewRowFilter extends ConstraintsDtoViewRowFilter {

    public static VR check(DtoViewRowFilter dto) {
        VR vr;

        vr = checkConstraints(dto);
        if (vr.isFailed()) return vr;


        if (dto.getConditionType() == DtoConditionTypeEnum.BEFORE || dto.getConditionType() == DtoConditionTypeEnum.AFTER) {
            int value;
            try {
                // Any text that parseInt rejects fails here, such as "12a", an empty string, or
                // "9999999999", which is beyond int range and so reports "must be a number".
                // Values like "-42" and "+42" parse.
                value = Integer.parseInt(dto.getCondition());
            } catch (NumberFormatException e) {
                return new VR().failed("Condition must be a number");
            }

            // The bounds are inclusive: 3650000 passes and 3650001 fails.
            if (value > 3650000 || value < -3650000) {
                return new VR().failed("Condition value out of range");
            }
        }

        if (dto.getConditionType() == DtoConditionTypeEnum.MATCHES_NOT_REGEX || dto.getConditionType() == DtoConditionTypeEnum.MATCHES_REGEX) {
            vr = RegexValidation.check(dto.getCondition());
            if (vr.isFailed()) return vr;
        }


        return new VR().success();
    }

}
