/*
 * Validates a DtoDbSlot into a VR; a null DTO fails, while the id is optional and checked only
 * when present.
 */
package com.branora.api.account.dto.constraints;

import com.branora.api.account.dto.DtoDbSlot;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoSlot {
	/**
     *  Logger.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ConstraintsDtoSlot.class);
    
    @Nonnull
    protected static VR checkConstraints(@Nullable DtoDbSlot dto) {
    	VR vr = new VR();
    	
    	if (dto == null) return vr.failed("DTO must not be null");
    	vr.setPrependMessage("The dto (DtoSlot) contains invalid fields: ");
    	
    	try {
    		// A null id adds no message, so the result is success. A present id must be 1 to 20
    		// characters of letters, digits, underscore or hyphen; for example, slot_1 passes and
    		// slot 1 fails.
    		if (dto.getId()!= null) {
    			if (dto.getId().length() < 1 || dto.getId().length() > 20)
	        		vr.failed("\nid: length must be between 1 and 20 characters");
	        	if (!dto.getId().matches("^[A-Za-z0-9_-]*$"))
	        		vr.failed("\nid: Can contain the letters A-Z a-z, the numbers 0-9 and underscores. No blanks allowed.");
    		}
    	}catch(PatternSyntaxException e) {
			// Logs the pattern error and rethrows it unchanged to the caller.
			LOG.error("malformed regex", e);
            throw e;
		}
		if(vr.isUnset()) vr.success();
    	
		return vr;
    }
}
