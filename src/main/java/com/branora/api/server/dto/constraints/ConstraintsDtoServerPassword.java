/*
 * Validates a DtoServerPassword, whose single required field password must be 8 to 200 characters
 * without line terminators, and returns the outcome as a VR. A null DTO returns the result of
 * failed straight away. Otherwise setPrependMessage is called, each broken rule calls failed, and
 * success is called only if isUnset holds after the checks.
 */
package com.branora.api.server.dto.constraints;

import com.branora.api.server.dto.DtoServerPassword;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoServerPassword
{
    // slf4j logger
    private final static Logger LOG = LoggerFactory.getLogger(ConstraintsDtoServerPassword.class);


    @Nonnull
    protected static VR checkConstraints(@Nullable final DtoServerPassword dto)
    {
        final VR vr = new VR();
        if (dto == null)
        {
            return vr.failed("DTO must not be null");
        }
        vr.setPrependMessage("The dto (DtoServerPassword) contains invalid fields: ");


        try
        {
            // ----------------------------------------------------------------
            // password
            // ----------------------------------------------------------------
            if (dto.getPassword() == null)
            {
                vr.failed("\npassword: must not be null");
            }
            // Skipped for a null password, which the check above already reported.
            if (dto.getPassword() != null)
            {
                if (dto.getPassword().length() < 8 || dto.getPassword().length() > 200)
                {
                    vr.failed("\npassword: length must be between 8 and 200 characters");
                }
                // The dot does not match line terminators, so a 10-character password containing a
                // line feed passes the length check but fails this pattern.
                if(!dto.getPassword().matches("^.{8,200}$"))
                {
                    vr.failed("\npassword: A valid password.");
                }
            }
        }
        catch (PatternSyntaxException e)
        {
            // Logs and rethrows, so a broken pattern surfaces as an exception rather than as a
            // validation message.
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
