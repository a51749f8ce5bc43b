/*
 * Validates a DtoValidationCondition. conditionType must be present, and condition must be a
 * non-null string of 1 to 1000 characters made only of non-whitespace characters and plain spaces.
 * Each broken rule makes its own failed call, and success is set only when none ran.
 */
package com.branora.api.database.dto.constraints;

import com.branora.api.database.dto.DtoValidationCondition;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoValidationCondition {

    private static final Logger LOG = LoggerFactory.getLogger(ConstraintsDtoValidationCondition.class);

    /**
     * Checks the DTO for constraints.
     * @param dto the dto that will be checked
     * @return SUCCESS: "VR is set and not failed"
     * OR FAILED: VR is failed and an appropriate error message is set.
     * This method is throwing exceptions.
     */
    @SuppressWarnings("UnnecessaryLocalVariable")
    @Nonnull
    protected static VR checkConstraints(@Nullable DtoValidationCondition dto) {

        VR vr = new VR();
        if (dto == null) {
            // This returns before the prefix is set, so a null DTO yields only this message.
            return vr.failed("DTO must not be null");
        }

        vr.setPrependMessage("The dto (DtoValidationCondition) contains invalid fields: ");


        try {


            if (dto.getConditionType() == null) {
                vr.failed("\nconditionType: must not be null");
            }


            if (dto.getCondition() == null) {
                vr.failed("\ncondition: must not be null");
            }

            if (dto.getCondition() != null) {
                if (dto.getCondition().length() < 1 || dto.getCondition().length() > 1000) {
                    vr.failed("\ncondition: length must be between 1 and 1000 characters");
                }
                // [\S ] admits any non-whitespace character or a space, so "x > 5" passes while a
                // condition containing a tab or a newline fails.
                if (!dto.getCondition().matches("^[\\S ]*$")) {
                    vr.failed("\ncondition: Can contain any character (except some whitespace characters like tabulators).");
                }
            }



        } catch ( PatternSyntaxException e ) {
            LOG.error("malformed regex", e);
            throw e;
        }

        // Success is marked only when the checks above left the result unset; if any rule called
        // failed, the result is returned as it is.
        if (vr.isUnset()) {
            vr.success();
        }

        return vr;
    }




}
