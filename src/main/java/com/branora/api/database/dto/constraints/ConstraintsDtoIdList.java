/*
 * Validates a list of ids: the list itself must be present, and every entry must be non-null, 1 to
 * 30 characters long and free of tabs and line breaks. Each offending entry calls failed on the
 * VR, and success is called only when isUnset reports true.
 */
package com.branora.api.database.dto.constraints;

import com.branora.api.database.dto.DtoIdList;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * For further documentation about the fields:
 * see {@link DtoIdList}
 *
 */
@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoIdList
{
	private static final Logger LOG = LoggerFactory.getLogger(ConstraintsDtoIdList.class);

	@Nonnull
	protected static VR checkConstraints(@Nullable final DtoIdList dto)
	{
		final VR vr = new VR();
		if (dto == null)
			return vr.failed("DTO must not be null");
		vr.setPrependMessage("The dto (DtoIdList) contains invalid fields: ");
		try {
			if (dto.getIds() != null) {
				// An empty list passes since neither loop runs. A null entry fails the length
				// check and is then skipped by the pattern loop's guard, so matches is never
				// called on null. Two bad entries give two failed calls.
				for (final String theString : dto.getIds())
					if (theString == null || theString.length() < 1 || theString.length() > 30)
						vr.failed("\nids: length must be between 1 and 30 characters");
				for (final String theString : dto.getIds())
					if (theString != null && !theString.matches("^[\\S ]*$"))
						vr.failed("\nids[]: Can contain any character (except some whitespace characters like tabulators).");
			} else
				vr.failed("\nids: must not be null");
		} catch (final PatternSyntaxException e) {
			// Catch malformed pattern syntax.
			ConstraintsDtoIdList.LOG.error("malformed regex", e);
			throw e;
		}
		if (vr.isUnset()) vr.success();

		return vr;
	}
}
