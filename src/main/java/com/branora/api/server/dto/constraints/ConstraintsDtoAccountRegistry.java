/*
 * Validates a DtoAccountRegistry field by field and returns the outcome as a VR. A null DTO
 * returns the result of failed straight away. Otherwise setPrependMessage is called and every
 * field check runs in turn without stopping early, each broken rule calling failed with a
 * newline-led message that names the field. Username, authType, status and comment are required,
 * while passwordHash, passwordNew, email and authId are checked only when present. A regex syntax
 * error is logged and rethrown, and success is called only if isUnset holds after all checks.
 */
package com.branora.api.server.dto.constraints;

import com.branora.api.server.dto.DtoAccountRegistry;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoAccountRegistry
{
    // slf4j logger
    private final static Logger LOG = LoggerFactory.getLogger(ConstraintsDtoAccountRegistry.class);


    @Nonnull
    protected static VR checkConstraints(@Nullable final DtoAccountRegistry dto)
    {
        final VR vr = new VR();
        if (dto == null)
        {
            // Returns straight away, so setPrependMessage is never called and no field check runs
            // for a null DTO.
            return vr.failed("DTO must not be null");
        }
        vr.setPrependMessage("The dto (DtoAccountRegistry) contains invalid fields: ");


        try
        {
            // ----------------------------------------------------------------
            // username
            // ----------------------------------------------------------------
            if (dto.getUsername() == null)
            {
                vr.failed("\nusername: must not be null");
            }
            // Kept apart from the null test above so that a null username yields one message
            // instead of a NullPointerException.
            if (dto.getUsername() != null)
            {
                if (dto.getUsername().length() < 2 || dto.getUsername().length() > 25)
                {
                    vr.failed("\nusername: length must be between 2 and 25 characters");
                }
                // The first character must be a small letter or digit, and each later one is
                // either a letter or digit or a single dot, underscore or hyphen followed by a
                // letter or digit: a.b-c passes, while a..b, ab- and Ab fail.
                if(!dto.getUsername().matches("^[a-z\\d](?:[a-z\\d]|[\\._-]{0,1}(?=[a-z\\d])){1,24}$"))
                {
                    vr.failed("\nusername: A valid username consists of small letters and digits");
                }
            }
            // ----------------------------------------------------------------
            // passwordHash
            // ----------------------------------------------------------------
            if (dto.getPasswordHash() != null)
            {
                // The lower and upper bounds are equal, so only a hash of exactly 60 characters
                // passes; 59 or 61 characters fail.
                if (dto.getPasswordHash().length() < 60 || dto.getPasswordHash().length() > 60)
                {
                    vr.failed("\npasswordHash: length must be between 60 and 60 characters");
                }
            }
            // ----------------------------------------------------------------
            // passwordNew
            // ----------------------------------------------------------------
            if (dto.getPasswordNew() != null)
            {
                if (dto.getPasswordNew().length() < 8 || dto.getPasswordNew().length() > 200)
                {
                    vr.failed("\npasswordNew: length must be between 8 and 200 characters");
                }
                // The dot does not match line terminators, so a 9-character password containing a
                // newline passes the length check but fails this one.
                if(!dto.getPasswordNew().matches("^.{8,200}$"))
                {
                    vr.failed("\npasswordNew: A valid password.");
                }
            }
            // ----------------------------------------------------------------
            // email
            // ----------------------------------------------------------------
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
            // authId
            // ----------------------------------------------------------------
            if (dto.getAuthId() != null)
            {
                if (dto.getAuthId().length() < 2 || dto.getAuthId().length() > 50)
                {
                    vr.failed("\nauthId: length must be between 2 and 50 characters");
                }
                // Allows only non-whitespace characters and plain spaces, so an id with a tab or
                // newline fails.
                if(!dto.getAuthId().matches("^[\\S ]*$"))
                {
                    vr.failed("\nauthId: Can contain any character (except some whitespace characters like tabulators).");
                }
            }
            // ----------------------------------------------------------------
            // authType
            // ----------------------------------------------------------------
            if (dto.getAuthType() == null)
            {
                // Only presence is checked for authType and status; their values are not examined.
                vr.failed("\nauthType: must not be null");
            }
            // ----------------------------------------------------------------
            // status
            // ----------------------------------------------------------------
            if (dto.getStatus() == null)
            {
                vr.failed("\nstatus: must not be null");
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
                // Unlike authId, line feeds and carriage returns are allowed here, but a tab still
                // fails.
                if(!dto.getComment().matches("^[\\S\\n\\r ]*$"))
                {
                    vr.failed("\ncomment: Can contain any character (except some whitespace characters like tabulators).");
                }
            }
        }
        catch (PatternSyntaxException e)
        {
            // Logs the malformed pattern and rethrows it, so a broken regex surfaces as an
            // exception rather than as a validation message.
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
