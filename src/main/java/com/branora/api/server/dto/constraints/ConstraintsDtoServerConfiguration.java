/*
 * Validates a DtoServerConfiguration by requiring both edition and ldapEnabled to be present, and
 * returns the outcome as a VR. A null DTO returns the result of failed straight away. Otherwise
 * setPrependMessage is called and both checks always run, so a DTO missing both fields gets two
 * failed calls. Success is called only if isUnset holds afterwards.
 */
package com.branora.api.server.dto.constraints;

import com.branora.api.server.dto.DtoServerConfiguration;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoServerConfiguration
{
    // slf4j logger
    private final static Logger LOG = LoggerFactory.getLogger(ConstraintsDtoServerConfiguration.class);


    @Nonnull
    protected static VR checkConstraints(@Nullable final DtoServerConfiguration dto)
    {
        final VR vr = new VR();
        if (dto == null)
        {
            // Returns before setPrependMessage is called, so neither field is checked.
            return vr.failed("DTO must not be null");
        }
        vr.setPrependMessage("The dto (DtoServerConfiguration) contains invalid fields: ");


        try
        {
            // ----------------------------------------------------------------
            // edition
            // ----------------------------------------------------------------
            if (dto.getEdition() == null)
            {
                // Only presence is checked; any DtoEditionTypeEnum constant is accepted.
                vr.failed("\nedition: must not be null");
            }
            // ----------------------------------------------------------------
            // ldapEnabled
            // ----------------------------------------------------------------
            if (dto.getLdapEnabled() == null)
            {
                // Catches the null that a boxed Boolean allows; both true and false pass.
                vr.failed("\nldapEnabled: must not be null");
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
