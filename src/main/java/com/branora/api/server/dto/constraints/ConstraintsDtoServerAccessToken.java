/*
 * Validates a DtoServerAccessToken, whose single required field access_token must be exactly 26
 * characters, and returns the outcome as a VR. A null DTO returns the result of failed straight
 * away. Otherwise setPrependMessage is called, each broken rule calls failed, and success is
 * called only if isUnset holds after the checks.
 */
package com.branora.api.server.dto.constraints;

import com.branora.api.server.dto.DtoServerAccessToken;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoServerAccessToken
{
    // slf4j logger
    private final static Logger LOG = LoggerFactory.getLogger(ConstraintsDtoServerAccessToken.class);


    @Nonnull
    protected static VR checkConstraints(@Nullable final DtoServerAccessToken dto)
    {
        final VR vr = new VR();
        if (dto == null)
        {
            return vr.failed("DTO must not be null");
        }
        vr.setPrependMessage("The dto (DtoServerAccessToken) contains invalid fields: ");


        try
        {
            // ----------------------------------------------------------------
            // access_token
            // ----------------------------------------------------------------
            if (dto.getAccess_token() == null)
            {
                vr.failed("\naccess_token: must not be null");
            }
            // Tested apart from the null check so that a null token gives one message rather than
            // a NullPointerException.
            if (dto.getAccess_token() != null)
            {
                // The bounds are equal, so only length 26 passes and 25 or 27 characters fail; the
                // content itself is not inspected.
                if (dto.getAccess_token().length() < 26 || dto.getAccess_token().length() > 26)
                {
                    vr.failed("\naccess_token: length must be between 26 and 26 characters");
                }
            }
        }
        catch (PatternSyntaxException e)
        {
            LOG.error("malformed regex", e);
            throw e;
        }


        if (vr.isUnset())
        {
            vr.success();
        }
        return vr;
    }  //method checkConstraints

} //class
