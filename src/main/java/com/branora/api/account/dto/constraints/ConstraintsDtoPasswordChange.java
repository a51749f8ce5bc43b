/*
 * Validates a DtoPasswordChange into a VR, applying the same rules to the current and the new
 * password: non-null, 8 to 200 characters, and a whole-string pattern match. Each rule that fails
 * adds its own message, so one password can yield two.
 */
package com.branora.api.account.dto.constraints;

import com.branora.api.account.dto.DtoPasswordChange;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoPasswordChange {
	/**
     *  Logger.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ConstraintsDtoPasswordChange.class);
	
	@Nonnull
	protected static VR checkConstraints(@Nullable DtoPasswordChange dto) {
		VR vr = new VR();
		if (dto == null) return vr.failed("DTO must not be null");
		vr.setPrependMessage("The dto (DtoPasswordChange) contains invalid fields: ");
		try {
			if(dto.getPasswordCurrent() == null) vr.failed("\npasswordCurrent: must not be null");
			if(dto.getPasswordCurrent() != null) {
				if (dto.getPasswordCurrent().length() < 8 || dto.getPasswordCurrent().length() > 200)
					vr.failed("\npasswordCurrent: length must be between 8 and 200 characters");
	        	// The dot does not match line terminators by default, so abcdefgh followed by a
	        	// newline passes the length check at 9 characters but fails this pattern.
	        	if (!dto.getPasswordCurrent().matches("^.{8,200}$"))
	        		vr.failed("\npasswordCurrent: A valid password.");
			}
			
			// The new password is checked only on its own; nothing here compares it with the
			// current one.
			if(dto.getPasswordNew() == null) vr.failed("\npasswordNew: must not be null");
			if(dto.getPasswordNew() != null) {
				if (dto.getPasswordNew().length() < 8 || dto.getPasswordNew().length() > 200)
					vr.failed("\npasswordNew: length must be between 8 and 200 characters");
	        	if (!dto.getPasswordNew().matches("^.{8,200}$"))
	        		vr.failed("\npasswordNew: A valid password.");
			}
		}catch(PatternSyntaxException e) {
			LOG.error("malformed regex", e);
            throw e;
		}
		if(vr.isUnset()) vr.success();
		
		return vr;
	} // END protected static VR checkConstraints(@Nullable DtoPasswordChange dto)
} // END public abstract class ConstraintsDtoPasswordChange
