/*
 * Checks a DtoPermissions. tableId must be present, 1 to 30 characters long and made only of ASCII
 * letters, digits, underscores and hyphens. The permissions value must be non-null, and its
 * contents are not inspected here. Each violation calls failed without stopping later checks, and
 * a null DTO returns a failure before the message prefix is set.
 */
package com.branora.api.database.dto.constraints;

import com.branora.api.database.dto.DtoPermissions;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoPermissions {

	private static final Logger LOG = LoggerFactory.getLogger(ConstraintsDtoPermissions.class);

	@Nonnull
	protected static VR checkConstraints(@Nullable DtoPermissions dto) {
		VR vr = new VR();

		if (dto == null) {
			return vr.failed("DTO must not be null");
		}

		vr.setPrependMessage("The dto (DtoPermissions) contains invalid fields: ");

		try {
			if (dto.getTableId() == null) {
				vr.failed("\ntableId: must not be null");
			}
			if (dto.getTableId() != null) {
				if (dto.getTableId().length() < 1 || dto.getTableId().length() > 30) {
					vr.failed("\ntableId: length must be between 1 and 30 characters");
				}
				// The * quantifier lets an empty string match, so emptiness is caught only by the
				// length check above; "tab_1-x" passes and "tab 1" fails.
				if (!dto.getTableId().matches("^[A-Za-z0-9_-]*$")) {
					vr.failed("\ntableId: Can contain the letters A-Z a-z, the numbers 0-9 and underscores. No blanks allowed.");
				}
			}
			if (dto.getPermissions() == null) {
				vr.failed("\npermissions: must not be null");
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
