/*
 * Checks a DtoRole. iid must be present and within 0 to 999999. name must be present, 2 to 15
 * characters long, and free of whitespace other than the plain space. defaultPermission must be
 * non-null. A null DTO fails at once; otherwise every broken rule calls failed, and success is
 * called only if isUnset still returns true.
 */
package com.branora.api.database.dto.constraints;

import com.branora.api.database.dto.DtoRole;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoRole {

	private static final Logger LOG = LoggerFactory.getLogger(ConstraintsDtoRole.class);

	@Nonnull
	protected static VR checkConstraints(@Nullable DtoRole dto) {
		VR vr = new VR();

		if (dto == null) {
			return vr.failed("DTO must not be null");
		}

		vr.setPrependMessage("The dto (DtoRole) contains invalid fields: ");

		try {
			if (dto.getIid() == null) {
				vr.failed("\niid: must not be null");
			}
			if (dto.getIid() != null) {
				if (dto.getIid() < 0 || dto.getIid() > 999999) {
					vr.failed("\niid: value must be between 0 and 999999");
				}
			}
			if (dto.getName() == null) {
				vr.failed("\nname: must not be null");
			}
			if (dto.getName() != null) {
				if (dto.getName().length() < 2 || dto.getName().length() > 15) {
					vr.failed("\nname: length must be between 2 and 15 characters");
				}
				// An empty name would match this pattern, but the length check has already
				// rejected it; "Team lead" passes and a name holding a tab fails.
				if (!dto.getName().matches("^[\\S ]*$")) {
					vr.failed("\nname: Can contain any character (except some whitespace characters like tabulators).");
				}
			}
			if (dto.getDefaultPermission() == null) {
				vr.failed("\ndefaultPermission: must not be null");
			}

		} catch (PatternSyntaxException exception) {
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
