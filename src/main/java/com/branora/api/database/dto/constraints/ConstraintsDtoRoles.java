/*
 * Checks a DtoRoles by requiring only that its roles value is non-null; the entries themselves are
 * not validated here. A null DTO fails immediately; otherwise success is called when isUnset
 * returns true.
 */
package com.branora.api.database.dto.constraints;

import com.branora.api.database.dto.DtoRoles;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoRoles {

	private static final Logger LOG = LoggerFactory.getLogger(ConstraintsDtoRoles.class);

	@Nonnull
	protected static VR checkConstraints(@Nullable DtoRoles dto) {
		VR vr = new VR();

		if (dto == null) {
			return vr.failed("DTO must not be null");
		}

		vr.setPrependMessage("The dto (DtoRoles) contains invalid fields: ");

		try {
			if (dto.getRoles() == null) {
				vr.failed("\nroles: must not be null");
			}

		} catch (PatternSyntaxException exception) {
			// No regular expression is evaluated in the try block, so this handler only logs and
			// rethrows, and it does not affect the normal path.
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
