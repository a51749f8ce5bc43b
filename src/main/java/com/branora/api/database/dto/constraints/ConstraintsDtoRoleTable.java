/*
 * Checks a DtoRoleTable with the same shape of rules as the column variant. tableIid is required
 * within 0 to 999999, name is optional but limited to 1 to 30 characters without whitespace other
 * than spaces, and defaultPermission must be non-null. Each violation calls failed and later
 * checks still run; success is called only when isUnset returns true at the end.
 */
package com.branora.api.database.dto.constraints;

import com.branora.api.database.dto.DtoRoleTable;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoRoleTable {

	private static final Logger LOG = LoggerFactory.getLogger(ConstraintsDtoRoleTable.class);

	@Nonnull
	protected static VR checkConstraints(@Nullable DtoRoleTable dto) {
		VR vr = new VR();

		if (dto == null) {
			return vr.failed("DTO must not be null");
		}

		vr.setPrependMessage("The dto (DtoRoleTable) contains invalid fields: ");

		try {
			if (dto.getTableIid() == null) {
				vr.failed("\ntableIid: must not be null");
			}
			if (dto.getTableIid() != null) {
				if (dto.getTableIid() < 0 || dto.getTableIid() > 999999) {
					vr.failed("\ntableIid: value must be between 0 and 999999");
				}
			}
			// Unlike in DtoRole, a missing name raises no message here, and names up to 30
			// characters are accepted rather than 15.
			if (dto.getName() != null) {
				if (dto.getName().length() < 1 || dto.getName().length() > 30) {
					vr.failed("\nname: length must be between 1 and 30 characters");
				}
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
