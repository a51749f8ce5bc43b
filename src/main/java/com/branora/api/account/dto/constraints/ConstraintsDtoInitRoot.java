/*
 * Validates a DtoInitRoot into a VR, checking username, authType, accounts and every entry of
 * allAccounts. Each failing rule calls failed with its own message and checking continues; success
 * is set only if isUnset still holds at the end.
 */
package com.branora.api.account.dto.constraints;

import com.branora.api.account.dto.DtoInitRoot;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoInitRoot {
	/**
     *  Logger.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ConstraintsDtoInitRoot.class);
	
	@Nonnull
	protected static VR checkConstraints(@Nullable DtoInitRoot dto) {
		VR vr = new VR();
		if (dto == null) return vr.failed("DTO must not be null");
		vr.setPrependMessage("The dto (DtoInitRoot) contains invalid fields: ");
		try {
			if(dto.getUsername() == null) vr.failed("\nusername: must not be null");
			if(dto.getUsername() != null) {
				if (dto.getUsername().length() < 2 || dto.getUsername().length() > 25)
					vr.failed("\nusername: length must be between 2 and 25 characters");
	        	// Starts with a lowercase letter or digit, then 1 to 24 further units, each either
	        	// a letter or digit, or one of . _ - that must be followed by a letter or digit.
	        	// So ab.c passes, while ab., a..b and Ab fail.
	        	if (!dto.getUsername().matches("^[a-z\\d](?:[a-z\\d]|[\\._-]{0,1}(?=[a-z\\d])){1,24}$"))
	        		vr.failed("\nusername: A valid username consists of small letters and digits");
			}
			
			if(dto.getAuthType() == null) vr.failed("\nauthType: must not be null");
    		if(dto.getAuthType() != null) {
    			if (dto.getAuthType().length() < 2 || dto.getAuthType().length() > 25)
	        		vr.failed("\nauthType: length must be between 2 and 25 characters");
	        	if (!dto.getAuthType().matches("^[A-Za-z0-9_-]*$"))
	        		vr.failed("\nauthType: Can contain the letters A-Z a-z, the numbers 0-9 and underscores. No blanks allowed.");
    		}
        	// Only presence is checked for accounts; its contents are not examined.
        	if(dto.getAccounts() == null) vr.failed("\naccounts: must not be null");
        	
        	if(dto.getAllAccounts() == null) vr.failed("\nallAccounts: must not be null");
    		if(dto.getAllAccounts() != null)
    			for(String account : dto.getAllAccounts()) {
    				// A null entry is treated as a length failure, and the message is added once
    				// per bad entry, so two bad entries record it twice.
    				if (account == null || account.length() < 1 || account.length() > 100)
	        			vr.failed("\nallAccounts: length must be between 1 and 100 characters");
    			}
		}catch(PatternSyntaxException e) {
			LOG.error("malformed regex", e);
            throw e;
		}
		if(vr.isUnset()) vr.success();
		
		return vr;
	} // END protected static VR checkConstraints(@Nullable DtoInitRoot dto)
} // END public abstract class ConstraintsDtoInitRoot
