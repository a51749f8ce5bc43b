package com.branora.api.database.dto.constraints;

import com.branora.api.database.dto.DtoUsers;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoUsers {

    private static final Logger LOG = LoggerFactory.getLogger(ConstraintsDtoUsers.class);

    /**
     * Checks the DTO for constraints.
     * @param dto the dto that will be checked
     * @return SUCCESS: "VR is set and not failed"
     * OR FAILED: VR is failed and an appropriate error message is set.
     * This method is throwing exceptions.
     */
    @SuppressWarnings("UnnecessaryLocalVariable")
    @Nonnull
    protected static VR checkConstraints(@Nullable DtoUsers dto) {

        VR vr = new VR();
        if (dto == null) {
            return vr.failed("DTO must not be null");
        }

        vr.setPrependMessage("The dto (DtoUsers) contains invalid fields: ");


        try {


            if (dto.getUsers() == null) {
                vr.failed("\nusers: must not be null");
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
