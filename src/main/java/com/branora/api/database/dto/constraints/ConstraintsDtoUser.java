/*
 * Validates a DtoUser before use. A null DTO fails at once. Otherwise username and roleIid are
 * each tested for presence, then for length or range and pattern, and every failing rule passes
 * its own newline-led message to vr.failed. No check returns early, so one call can report several
 * fields.
 */
package com.branora.api.database.dto.constraints;

import com.branora.api.database.dto.DtoUser;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoUser {

    private static final Logger LOG = LoggerFactory.getLogger(ConstraintsDtoUser.class);

    /**
     * Checks the DTO for constraints.
     * @param dto the dto that will be checked
     * @return SUCCESS: "VR is set and not failed"
     * OR FAILED: VR is failed and an appropriate error message is set.
     * This method is throwing exceptions.
     */
    @SuppressWarnings("UnnecessaryLocalVariable")
    @Nonnull
    protected static VR checkConstraints(@Nullable DtoUser dto) {

        VR vr = new VR();
        if (dto == null) {
            return vr.failed("DTO must not be null");
        }

        vr.setPrependMessage("The dto (DtoUser) contains invalid fields: ");


        try {


            if (dto.getUsername() == null) {
                vr.failed("\nusername: must not be null");
            }

            if (dto.getUsername() != null) {
                if (dto.getUsername().length() < 2 || dto.getUsername().length() > 25) {
                    vr.failed("\nusername: length must be between 2 and 25 characters");
                }
                // The pattern needs a lowercase letter or digit first, and allows a single dot,
                // underscore or hyphen only where a letter or digit follows it. So "ab_1" passes
                // while "Ab", "a..b" and "ab-" fail; a one-character name fails both this rule and
                // the length rule.
                if (!dto.getUsername().matches("^[a-z\\d](?:[a-z\\d]|[\\._-]{0,1}(?=[a-z\\d])){1,24}$")) {
                    vr.failed("\nusername: A valid username consists of small letters and digits");
                }
            }


            if (dto.getRoleIid() == null) {
                vr.failed("\nroleIid: must not be null");
            }

            if (dto.getRoleIid() != null) {
                // Bounds are inclusive: 0 and 999999 pass, while -1 and 1000000 fail.
                if (dto.getRoleIid() < 0 || dto.getRoleIid() > 999999) {
                    vr.failed("\nroleIid: value must be between 0 and 999999");
                }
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
