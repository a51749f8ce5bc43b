/*
 * Checks a DtoPermission. username must be non-null, 2 to 15 characters long and match the same
 * lowercase pattern as the init check, and type must be non-null. A null DTO fails straight away;
 * otherwise each broken rule makes its own failed call, and success is called only if isUnset
 * still returns true at the end.
 */
package com.branora.api.database.dto.constraints;

import com.branora.api.database.dto.DtoPermission;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoPermission {

	private static final Logger LOG = LoggerFactory.getLogger(ConstraintsDtoPermission.class);

	@Nonnull
	protected static VR checkConstraints(@Nullable DtoPermission dto) {
		VR vr = new VR();

		if (dto == null) {
			return vr.failed("DTO must not be null");
		}

		vr.setPrependMessage("The dto (DtoPermission) contains invalid fields: ");

		try {
			if (dto.getUsername() == null) {
				vr.failed("\nusername: must not be null");
			}
			if (dto.getUsername() != null) {
				if (dto.getUsername().length() < 2 || dto.getUsername().length() > 15) {
					vr.failed("\nusername: length must be between 2 and 15 characters");
				}
				if (!dto.getUsername().matches("^[a-z\\d](?:[a-z\\d]|[\\._-]{0,1}(?=[a-z\\d])){1,24}$")) {
					vr.failed("\nusername: A valid username consists of small letters and digits");
				}
			}
			if (dto.getType() == null) {
				vr.failed("\ntype: must not be null");
			}

		} catch (PatternSyntaxException exception) {
			// The patterns are constant literals, so this path runs only if a literal is edited
			// into invalid syntax; the exception is logged and rethrown to the caller.
			LOG.error("malformed regex", exception);
			throw exception;
		}

		// if no failure has been set: OK
		if (vr.isUnset()) {
			vr.success();
		}

		return vr;
	}

}
