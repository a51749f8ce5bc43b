/*
 * Validates a DtoInitDatabase into a VR by checking id, name and tables in turn, recording a
 * message for each failed rule instead of stopping. The id and name each face both a length rule
 * and a character pattern, so one bad value can produce two messages.
 */
package com.branora.api.account.dto.constraints;

import com.branora.api.account.dto.DtoInitDatabase;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoInitDatabase {
	/**
     *  Logger.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ConstraintsDtoInitDatabase.class);
	
	@Nonnull
	protected static VR checkConstraints(@Nullable DtoInitDatabase dto) {
		VR vr = new VR();
		if (dto == null) return vr.failed("DTO must not be null");
		vr.setPrependMessage("The dto (DtoInitDatabase) contains invalid fields: ");
		try {
			if(dto.getId() == null) vr.failed("\nid: must not be null");
			if(dto.getId() != null) {
				if (dto.getId().length() < 1 || dto.getId().length() > 20)
					vr.failed("\nid: length must be between 1 and 20 characters");
	        	// Letters, digits, underscore and hyphen are allowed; the pattern also accepts an
	        	// empty string, which the length rule above already rejects.
	        	if (!dto.getId().matches("^[A-Za-z0-9_-]*$"))
	        		vr.failed("\nid: Can contain the letters A-Z a-z, the numbers 0-9 and underscores. No blanks allowed.");
			}
			if(dto.getName() == null) vr.failed("\nname: must not be null");
    		if(dto.getName() != null) {
    			if (dto.getName().length() < 1 || dto.getName().length() > 20)
	        		vr.failed("\nname: length must be between 1 and 20 characters");
	        	// Each character must be non-whitespace or a plain space, so a name holding a tab
	        	// or a newline fails even if its length is 1 to 20.
	        	if (!dto.getName().matches("^[\\S ]*$"))
	        		vr.failed("\nname: Can contain any character (except some whitespace characters like tabulators).");
    		}
        	if(dto.getTables() == null) vr.failed("\ntables: must not be null");
		}catch(PatternSyntaxException e) {
			LOG.error("malformed regex", e);
            throw e;
		}
		if(vr.isUnset()) vr.success();
		
		return vr;
	} // END protected static VR checkConstraints(@Nullable DtoInitDatabase dto)
} // END public abstract class ConstraintsDtoInitDatabase
