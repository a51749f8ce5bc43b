/*
 * Validates a conditional background color DTO in stages and returns at the first failure. It
 * checks the inherited field constraints, then looks the condition type up by name in the server's
 * ConditionType, then checks the condition string according to that type.
 */
package com.branora.server.services.database._validate;

import com.branora.api.database.dto.DtoConditionTypeEnum;
import com.branora.api.database.dto.DtoConditionalBackgroundColor;
import com.branora.api.database.dto.constraints.ConstraintsDtoConditionalBackgroundColor;
import com.branora.common.result.VR;
import com.branora.common.validation.RegexValidation;
import com.branora.server.entity.ConditionType;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ValidateDtoConditionalBackgroundColor extends ConstraintsDtoConditionalBackgroundColor {
    public static VR check(DtoConditionalBackgroundColor dto) {
        VR vr = checkConstraints(dto);
        if (vr.isFailed()) {
            return vr;
        }

        // The API enum is matched to the server entity by its constant name, so a type unknown to
        // ConditionType is rejected before its condition is looked at.
        if (ConditionType.get(dto.getConditionType().name()) == null) {
            return new VR().failed("ConditionType not valid");
        }

        if (dto.getConditionType() == DtoConditionTypeEnum.BEFORE || dto.getConditionType() == DtoConditionTypeEnum.AFTER) {
            int value;
            try {
                // Integer.parseInt throws NumberFormatException for non-numeric text such as
                // "12a", and that becomes the "must be a number" failure.
                value = Integer.parseInt(dto.getCondition());
            } catch (NumberFormatException e) {
                return new VR().failed("Condition must be a number");
            }
            // Both bounds are inclusive: "3650000" and "-3650000" pass, while "3650001" fails.
            if (value > 3650000 || value < -3650000) {
                return new VR().failed("Condition value out of range");
            }
        }

        if (dto.getConditionType() == DtoConditionTypeEnum.MATCHES_NOT_REGEX || dto.getConditionType() == DtoConditionTypeEnum.MATCHES_REGEX) {
            // A failure from RegexValidation is returned unchanged, with its own message.
            // Condition types other than BEFORE, AFTER and the two regex types reach success
            // without any check of the condition string.
            vr = RegexValidation.check(dto.getCondition());
            if(vr.isFailed()) {
                return vr;
            }
        }

        return new VR().success();
    }
}
