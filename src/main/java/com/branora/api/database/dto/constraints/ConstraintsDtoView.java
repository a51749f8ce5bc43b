/*
 * Validates a DtoView before use. After failing a null DTO outright, it tests tableId, id, name
 * and description for presence, length and an allowed-character pattern, and columnFilters for
 * presence only. Each failed rule calls vr.failed with a message starting on a new line, and no
 * check returns early, so one call can report many fields. success is applied only if vr.isUnset()
 * still holds after every check.
 */
package com.branora.api.database.dto.constraints;

import com.branora.api.database.dto.DtoView;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoView {

    private static final Logger LOG = LoggerFactory.getLogger(ConstraintsDtoView.class);

    /**
     * Checks the DTO for constraints.
     * @param dto the dto that will be checked
     * @return SUCCESS: "VR is set and not failed"
     * OR FAILED: VR is failed and an appropriate error message is set.
     * This method is throwing exceptions.
     */
    @SuppressWarnings("UnnecessaryLocalVariable")
    @Nonnull
    protected static VR checkConstraints(@Nullable DtoView dto) {

        VR vr = new VR();
        if (dto == null) {
            return vr.failed("DTO must not be null");
        }

        // The prefix is set only after the null check, so the early return for a null DTO happens
        // before any prefix is set.
        vr.setPrependMessage("The dto (DtoView) contains invalid fields: ");


        try {


            if (dto.getTableId() == null) {
                vr.failed("\ntableId: must not be null");
            }

            if (dto.getTableId() != null) {
                if (dto.getTableId().length() < 1 || dto.getTableId().length() > 30) {
                    vr.failed("\ntableId: length must be between 1 and 30 characters");
                }
                // The pattern also accepts hyphens, and its * matches an empty string, so "" fails
                // only the length rule above.
                if (!dto.getTableId().matches("^[A-Za-z0-9_-]*$")) {
                    vr.failed("\ntableId: Can contain the letters A-Z a-z, the numbers 0-9 and underscores. No blanks allowed.");
                }
            }


            if (dto.getId() == null) {
                vr.failed("\nid: must not be null");
            }

            if (dto.getId() != null) {
                if (dto.getId().length() < 1 || dto.getId().length() > 30) {
                    vr.failed("\nid: length must be between 1 and 30 characters");
                }
                if (!dto.getId().matches("^[A-Za-z0-9_-]*$")) {
                    vr.failed("\nid: Can contain the letters A-Z a-z, the numbers 0-9 and underscores. No blanks allowed.");
                }
            }


            if (dto.getName() == null) {
                vr.failed("\nname: must not be null");
            }

            if (dto.getName() != null) {
                if (dto.getName().length() < 1 || dto.getName().length() > 30) {
                    vr.failed("\nname: length must be between 1 and 30 characters");
                }
                // [\S ] admits any non-whitespace character plus the plain space, so "Sales 2"
                // passes while a tab or a line break fails.
                if (!dto.getName().matches("^[\\S ]*$")) {
                    vr.failed("\nname: Can contain any character (except some whitespace characters like tabulators).");
                }
            }


            if (dto.getDescription() == null) {
                vr.failed("\ndescription: must not be null");
            }

            if (dto.getDescription() != null) {
                if (dto.getDescription().length() < 0 || dto.getDescription().length() > 500) {
                    vr.failed("\ndescription: length must be between 0 and 500 characters");
                }
                // Unlike name, line feeds and carriage returns are allowed here, so multi-line
                // text passes while a tab still fails. An empty description passes both rules, and
                // 501 characters fail the length rule.
                if (!dto.getDescription().matches("^[\\S\\n\\r ]*$")) {
                    vr.failed("\ndescription: Can contain any character (except some whitespace characters like tabulators).");
                }
            }


            // Only presence is checked; the filters' contents are not examined in this method.
            if (dto.getColumnFilters() == null) {
                vr.failed("\ncolumnFilters: must not be null");
            }



        } catch ( PatternSyntaxException e ) {
            LOG.error("malformed regex", e);
            throw e;
        }

        if (vr.isUnset()) {
            vr.success();
        }

        return vr;
    }




}
