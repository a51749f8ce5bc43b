/*
 * Validates a DtoAccountStatus into a VR, checking each of its four strings for null and for
 * length. Checks do not stop at the first failure: every field is tested, and each failing test
 * calls failed with its own newline-led message. A null DTO fails immediately, and success is set
 * only when isUnset still holds after all checks.
 */
package com.branora.api.account.dto.constraints;

import com.branora.api.account.dto.DtoAccountStatus;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoAccountStatus {
	/**
     *  Logger.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ConstraintsDtoAccountStatus.class);
	
	@Nonnull
	protected static VR checkConstraints(@Nullable DtoAccountStatus dto) {
		VR vr = new VR();
		if (dto == null) return vr.failed("DTO must not be null");
		vr.setPrependMessage("The dto (DtoAccountStatus) contains invalid fields: ");
		try {
			if(dto.getLid() == null) vr.failed("\nlid: must not be null");
			// An empty lid passes here; only lengths above 30 fail, for example a lid of 31
			// characters.
			if(dto.getLid() != null && (dto.getLid().length() < 0 || dto.getLid().length() > 30))
				vr.failed("\nlid: length must be between 0 and 30 characters");
			
			if(dto.getLastModifiedAccounts() == null) vr.failed("\nlastModifiedAccounts: must not be null");
			// Both bounds are 13, so the value must be exactly 13 characters long; the two fields
			// below follow the same rule.
			if(dto.getLastModifiedAccounts() != null && (dto.getLastModifiedAccounts().length() < 13 || dto.getLastModifiedAccounts().length() > 13))
				vr.failed("\nlastModifiedAccounts: length must be between 13 and 13 characters");
			
			if(dto.getLastModifiedDBSchema() == null) vr.failed("\nlastModifiedDBSchema: must not be null");
			if(dto.getLastModifiedDBSchema() != null && (dto.getLastModifiedDBSchema().length() < 13 || dto.getLastModifiedDBSchema().length() > 13))
				vr.failed("\nlastModifiedDBSchema: length must be between 13 and 13 characters");
			
			if(dto.getLastModifiedDBData() == null) vr.failed("\nlastModifiedDBData: must not be null");
			if(dto.getLastModifiedDBData() != null && (dto.getLastModifiedDBData().length() < 13 || dto.getLastModifiedDBData().length() > 13))
				vr.failed("\nlastModifiedDBData: length must be between 13 and 13 characters");
			
		}catch(PatternSyntaxException e) {
			// The catch only logs and rethrows, so a pattern error still reaches the caller.
			LOG.error("malformed regex", e);
            throw e;
		}
		if(vr.isUnset()) vr.success();
		
		return vr;
	}
}
