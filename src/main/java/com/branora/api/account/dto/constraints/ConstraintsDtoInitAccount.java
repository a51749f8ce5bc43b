/*
 * Validates a DtoInitAccount into a VR: the id must be a non-null, email-like string of 1 to 50
 * characters, and the databases value must be non-null. Every check runs, so one DTO can collect
 * several failure messages.
 */
package com.branora.api.account.dto.constraints;

import com.branora.api.account.dto.DtoInitAccount;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoInitAccount {
	/**
     *  Logger.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ConstraintsDtoInitAccount.class);
	
	@Nonnull
	protected static VR checkConstraints(@Nullable DtoInitAccount dto) {
		VR vr = new VR();
		if (dto == null) return vr.failed("DTO must not be null");
		vr.setPrependMessage("The dto (DtoInitAccount) contains invalid fields: ");
		try {
			if(dto.getId() == null) vr.failed("\nid: must not be null");
			if(dto.getId() != null) {
				if (dto.getId().length() < 1 || dto.getId().length() > 50)
					vr.failed("\nid: length must be between 1 and 50 characters");
	        	if (!dto.getId().matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}$"))
	        		vr.failed("\nid: A valid email address.");
			}
			
        	if(dto.getDatabases() == null) vr.failed("\ndatabases: must not be null");
		}catch(PatternSyntaxException e) {
			LOG.error("malformed regex", e);
            throw e;
		}
		if(vr.isUnset()) vr.success();
		
		return vr;
	} // END protected static VR checkConstraints(@Nullable DtoInitAccount dto)
} // END public abstract class ConstraintsDtoInitAccount
