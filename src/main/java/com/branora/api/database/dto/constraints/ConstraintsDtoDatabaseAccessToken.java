/*
 * Validates an access token DTO: the token must be present and exactly 26 characters long, with no
 * check of which characters it contains. A null DTO or a violated rule calls failed on the VR, and
 * success is called only when isUnset reports true.
 */
package com.branora.api.database.dto.constraints;

import com.branora.api.database.dto.DtoDatabaseAccessToken;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * For further documentation about the fields:
 * see {@link DtoDatabaseAccessToken}
 *
 */
@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoDatabaseAccessToken
{
	private static final Logger LOG = LoggerFactory.getLogger(ConstraintsDtoDatabaseAccessToken.class);

	@Nonnull
	protected static VR checkConstraints(@Nullable final DtoDatabaseAccessToken dto)
	{
		final VR vr = new VR();
		if (dto == null)
			return vr.failed("DTO must not be null");
		vr.setPrependMessage("The dto (DtoDatabaseAccessToken) contains invalid fields: ");
		try {
			if (dto.getAccess_token() != null) {
				// Both bounds are 26, so a 25- or 27-character token fails and only a length of
				// exactly 26 passes.
				if (dto.getAccess_token().length() < 26 || dto.getAccess_token().length() > 26)
					vr.failed("\naccess_token: length must be between 26 and 26 characters");
			} else
				vr.failed("\naccess_token: must not be null");
		} catch (final PatternSyntaxException e) {
			// Catch malformed pattern syntax.
			ConstraintsDtoDatabaseAccessToken.LOG.error("malformed regex", e);
			throw e;
		}
		if (vr.isUnset()) vr.success();

		return vr;
	}
}
