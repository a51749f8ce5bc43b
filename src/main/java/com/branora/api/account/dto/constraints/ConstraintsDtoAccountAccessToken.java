/*
 * Validates a DtoAccountAccessToken and reports the outcome in a VR rather than throwing. A null
 * DTO fails at once; otherwise the token is checked for presence and length, and the result is
 * marked successful only if no check failed.
 */
package com.branora.api.account.dto.constraints;

import com.branora.api.account.dto.DtoAccountAccessToken;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoAccountAccessToken {
	/**
     *  Logger.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ConstraintsDtoAccountAccessToken.class);
	
	@Nonnull
	protected static VR checkConstraints(@Nullable DtoAccountAccessToken dto) {
		VR vr = new VR();
		// Returns before the prefix is set, so this failure message carries no field prefix.
		if (dto == null) return vr.failed("DTO must not be null");
		vr.setPrependMessage("The dto (DtoAccountAccessToken) contains invalid fields: ");
		try {
			if(dto.getAccess_token() == null) vr.failed("\naccess_token: must not be null");
			// Both bounds are 26, so only a token of exactly 26 characters passes; one of 25 or 27
			// characters fails.
			if(dto.getAccess_token() != null && (dto.getAccess_token().length() < 26 || dto.getAccess_token().length() > 26))
				vr.failed("\naccess_token: length must be between 26 and 26 characters");
		}catch(PatternSyntaxException e) {
			LOG.error("malformed regex", e);
            throw e;
		}
		if(vr.isUnset()) vr.success();
		
		return vr;
	} // END protected static VR checkConstraints(@Nullable DtoAccountAccessToken dto)
} // END public abstract class ConstraintsDtoAccountAccessToken
