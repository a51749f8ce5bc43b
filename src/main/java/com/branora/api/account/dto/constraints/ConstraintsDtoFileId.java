/*
 * Validates a DtoFileId into a VR. A null DTO fails at once; otherwise the id must be non-null and
 * 1 to 100 characters long, and success is set only if no check marked a failure.
 */
package com.branora.api.account.dto.constraints;

import com.branora.api.account.dto.DtoFileId;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoFileId {
	/**
     *  Logger.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ConstraintsDtoFileId.class);
	
	@Nonnull
	protected static VR checkConstraints(@Nullable DtoFileId dto) {
		VR vr = new VR();
		if (dto == null) return vr.failed("DTO must not be null");
		vr.setPrependMessage("The dto (DtoFileId) contains invalid fields: ");
		try {
			if(dto.getId() == null) vr.failed("\nid: must not be null");
			// The null case was already reported above, so this guard keeps a null id from being
			// measured; an empty id or one of 101 characters fails.
			if(dto.getId() != null && (dto.getId().length() < 1 || dto.getId().length() > 100))
				vr.failed("\nid: length must be between 1 and 100 characters");
			
		}catch(PatternSyntaxException e) {
			LOG.error("malformed regex", e);
            throw e;
		}
		if(vr.isUnset()) vr.success();
		
		return vr;
	} // END protected static VR checkConstraints(@Nullable DtoFileId dto)
} // END public abstract class ConstraintsDtoFileId
