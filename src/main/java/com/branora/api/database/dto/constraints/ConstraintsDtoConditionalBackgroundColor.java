/*
 * Validates a conditional background color DTO. conditionType must be present, condition must be 1
 * to 500 characters without tabs or line breaks, and backgroundColor must be a seven-character hex
 * code such as "#00FF7f". Every violated rule calls failed on the same VR, and success is called
 * only when isUnset reports true afterwards.
 */
package com.branora.api.database.dto.constraints;

import com.branora.api.database.dto.DtoConditionalBackgroundColor;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * For further documentation about the fields:
 * see {@link DtoConditionalBackgroundColor}
 *
 */
@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoConditionalBackgroundColor
{
	private static final Logger LOG = LoggerFactory.getLogger(ConstraintsDtoConditionalBackgroundColor.class);

	@Nonnull
	protected static VR checkConstraints(@Nullable final DtoConditionalBackgroundColor dto)
	{
		final VR vr = new VR();
		if (dto == null)
			return vr.failed("DTO must not be null");
		vr.setPrependMessage("The dto (DtoConditionalBackgroundColor) contains invalid fields: ");
		try {
			if (dto.getConditionType() == null) vr.failed("\nconditionType: must not be null");

			if (dto.getCondition() != null) {
				if (dto.getCondition().length() < 1 || dto.getCondition().length() > 500)
					vr.failed("\ncondition: length must be between 1 and 500 characters");
				// "value > 10" passes since spaces are allowed, while a condition containing a
				// line break fails.
				if (!dto.getCondition().matches("^[\\S ]*$"))
					vr.failed("\ncondition: Can contain any character (except some whitespace characters like tabulators).");
			} else
				vr.failed("\ncondition: must not be null");

			if (dto.getBackgroundColor() != null) {
				if (dto.getBackgroundColor().length() < 7 || dto.getBackgroundColor().length() > 7)
					vr.failed("\nbackgroundColor: length must be between 7 and 7 characters");
				// "#ff0000" passes; "red" fails both the length and the pattern check.
				if (!dto.getBackgroundColor().matches("^#([a-f]|[A-F]|[0-9]){6}$"))
					vr.failed("\nbackgroundColor: HTML hexadecimal color code in 6 digit form, e.g. #FFFFFF");
			} else
				vr.failed("\nbackgroundColor: must not be null");
		} catch (final PatternSyntaxException e) {
			// Catch malformed pattern syntax.
			ConstraintsDtoConditionalBackgroundColor.LOG.error("malformed regex", e);
			// A malformed pattern is logged and rethrown to the caller rather than reported in the
			// result.
			throw e;
		}
		if (vr.isUnset()) vr.success();

		return vr;
	}
}
