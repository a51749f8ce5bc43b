/*
 * Checks a DtoRoleColumn. columnIid is required and must lie in 0 to 999999, name is optional, and
 * permission must be non-null. A null DTO returns a failure before the message prefix is set;
 * otherwise each violated rule calls failed without ending the checks.
 */
package com.branora.api.database.dto.constraints;

import com.branora.api.database.dto.DtoRoleColumn;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoRoleColumn {

	private static final Logger LOG = LoggerFactory.getLogger(ConstraintsDtoRoleColumn.class);

	@Nonnull
	protected static VR checkConstraints(@Nullable DtoRoleColumn dto) {
		VR vr = new VR();

		if (dto == null) {
			return vr.failed("DTO must not be null");
		}

		vr.setPrependMessage("The dto (DtoRoleColumn) contains invalid fields: ");

		try {
			if (dto.getColumnIid() == null) {
				vr.failed("\ncolumnIid: must not be null");
			}
			if (dto.getColumnIid() != null) {
				// The null and range branches exclude each other, so null yields only the message
				// above, while -1 or 1000000 yields only this one.
				if (dto.getColumnIid() < 0 || dto.getColumnIid() > 999999) {
					vr.failed("\ncolumnIid: value must be between 0 and 999999");
				}
			}
			// A null name passes; a present name must be 1 to 30 characters long with no tab or
			// newline.
			if (dto.getName() != null) {
				if (dto.getName().length() < 1 || dto.getName().length() > 30) {
					vr.failed("\nname: length must be between 1 and 30 characters");
				}
				if (!dto.getName().matches("^[\\S ]*$")) {
					vr.failed("\nname: Can contain any character (except some whitespace characters like tabulators).");
				}
			}
			if (dto.getPermission() == null) {
				vr.failed("\npermission: must not be null");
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
