/*
 * Validates a DtoAccountRegistryNew, where username, password, email and comment are all required,
 * and returns the outcome as a VR. A null DTO returns the result of failed straight away.
 * Otherwise setPrependMessage is called and every check runs, each broken rule calling failed with
 * a newline-led message naming the field. A regex syntax error is logged and rethrown, and success
 * is called only if isUnset holds afterwards.
 */
package com.branora.api.server.dto.constraints;

import com.branora.api.server.dto.DtoAccountRegistryNew;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoAccountRegistryNew
{
    // slf4j logger
    private final static Logger LOG = LoggerFactory.getLogger(ConstraintsDtoAccountRegistryNew.class);


    @Nonnull
    protected static VR checkConstraints(@Nullable final DtoAccountRegistryNew dto)
    {
        final VR vr = new VR();
        if (dto == null)
        {
            // Returns before setPrependMessage is called, so no field is examined.
            return vr.failed("DTO must not be null");
        }
        vr.setPrependMessage("The dto (DtoAccountRegistryNew) contains invalid fields: ");


        try
        {
            // ----------------------------------------------------------------
            // username
            // ----------------------------------------------------------------
            if (dto.getUsername() == null)
            {
                vr.failed("\nusername: must not be null");
            }
            if (dto.getUsername() != null)
            {
                if (dto.getUsername().length() < 2 || dto.getUsername().length() > 15)
                {
                    vr.failed("\nusername: length must be between 2 and 15 characters");
                }
                // Only a single hyphen between letters or digits is allowed as a separator, and
                // the pattern caps the name at 15 characters to match the length check: my-name
                // passes, while my--name, -ab and ab_c fail.
                if(!dto.getUsername().matches("^[a-z\\d](?:[a-z\\d]|-(?=[a-z\\d])){1,14}$"))
                {
                    vr.failed("\nusername: A valid username.");
                }
            }
            // ----------------------------------------------------------------
            // password
            // ----------------------------------------------------------------
            if (dto.getPassword() == null)
            {
                vr.failed("\npassword: must not be null");
            }
            if (dto.getPassword() != null)
            {
                if (dto.getPassword().length() < 8 || dto.getPassword().length() > 50)
                {
                    vr.failed("\npassword: length must be between 8 and 50 characters");
                }
                // Accepts only ASCII letters, digits, punctuation and space: "pass word!" passes,
                // while a password with a tab or a non-ASCII letter such as é fails even within 8
                // to 50 characters.
                if(!dto.getPassword().matches("^[\\p{Punct}\\u0020A-Za-z0-9]{8,50}$"))
                {
                    vr.failed("\npassword: A valid password.");
                }
            }
            // ----------------------------------------------------------------
            // email
            // ----------------------------------------------------------------
            if (dto.getEmail() == null)
            {
                vr.failed("\nemail: must not be null");
            }
            if (dto.getEmail() != null)
            {
                if (dto.getEmail().length() < 3 || dto.getEmail().length() > 50)
                {
                    vr.failed("\nemail: length must be between 3 and 50 characters");
                }
                if(!dto.getEmail().matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}$"))
                {
                    vr.failed("\nemail: A valid email address.");
                }
            }
            // ----------------------------------------------------------------
            // comment
            // ----------------------------------------------------------------
            if (dto.getComment() == null)
            {
                vr.failed("\ncomment: must not be null");
            }
            if (dto.getComment() != null)
            {
                if (dto.getComment().length() < 0 || dto.getComment().length() > 50)
                {
                    vr.failed("\ncomment: length must be between 0 and 50 characters");
                }
                // Line feeds, carriage returns and spaces are accepted, but a tab fails.
                if(!dto.getComment().matches("^[\\S\\n\\r ]*$"))
                {
                    vr.failed("\ncomment: Can contain any character (except some whitespace characters like tabulators).");
                }
            }
        }
        catch (PatternSyntaxException e)
        {
            // Rethrown after logging, so a broken pattern stops validation instead of becoming a
            // field message.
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
