/*
 * Validates a DtoViewColumnFilter before use. A null DTO fails at once. Otherwise columnId gets
 * presence, length and pattern rules, while selected, matchAll and rowFilters are only checked for
 * presence. Every failing rule calls vr.failed with its own newline-led message and checking
 * continues, so several fields can be reported together.
 */
package com.branora.api.database.dto.constraints;

import com.branora.api.database.dto.DtoViewColumnFilter;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoViewColumnFilter {

    private static final Logger LOG = LoggerFactory.getLogger(ConstraintsDtoViewColumnFilter.class);

    /**
     * Checks the DTO for constraints.
     * @param dto the dto that will be checked
     * @return SUCCESS: "VR is set and not failed"
     * OR FAILED: VR is failed and an appropriate error message is set.
     * This method is throwing exceptions.
     */
    @SuppressWarnings("UnnecessaryLocalVariable")
    @Nonnull
    protected static VR checkConstraints(@Nullable DtoViewColumnFilter dto) {

        VR vr = new VR();
        if (dto == null) {
            return vr.failed("DTO must not be null");
        }

        vr.setPrependMessage("The dto (DtoViewColumnFilter) contains invalid fields: ");


        try {


            if (dto.getColumnId() == null) {
                vr.failed("\ncolumnId: must not be null");
            }

            if (dto.getColumnId() != null) {
                if (dto.getColumnId().length() < 1 || dto.getColumnId().length() > 30) {
                    vr.failed("\ncolumnId: length must be between 1 and 30 characters");
                }
                // Accepts letters, digits, underscore and hyphen. A 31-character id of valid
                // characters fails only the length rule, while "col 1" fails only this rule.
                if (!dto.getColumnId().matches("^[A-Za-z0-9_-]*$")) {
                    vr.failed("\ncolumnId: Can contain the letters A-Z a-z, the numbers 0-9 and underscores. No blanks allowed.");
                }
            }


            if (dto.getSelected() == null) {
                vr.failed("\nselected: must not be null");
            }


            if (dto.getMatchAll() == null) {
                vr.failed("\nmatchAll: must not be null");
            }


            if (dto.getRowFilters() == null) {
                vr.failed("\nrowFilters: must not be null");
            }



        } catch ( PatternSyntaxException e ) {
            // The patterns are literals, so this catch only logs and rethrows, unchanged, a
            // PatternSyntaxException from String.matches; any other exception propagates uncaught
            // here.
            LOG.error("malformed regex", e);
            throw e;
        }

        if (vr.isUnset()) {
            vr.success();
        }

        return vr;
    }




}
