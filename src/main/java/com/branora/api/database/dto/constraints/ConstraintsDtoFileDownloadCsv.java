/*
 * Validates a CSV download DTO: filename, size and numberOfLines are all required, and each is
 * checked against a length or numeric range. Each violation calls failed on the VR without
 * stopping the remaining checks, and success is called only when isUnset reports true.
 */
package com.branora.api.database.dto.constraints;

import com.branora.api.database.dto.DtoFileDownloadCsv;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * For further documentation about the fields:
 * see {@link DtoFileDownloadCsv}
 *
 */
@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoFileDownloadCsv
{
	private static final Logger LOG = LoggerFactory.getLogger(ConstraintsDtoFileDownloadCsv.class);

	@Nonnull
	protected static VR checkConstraints(@Nullable final DtoFileDownloadCsv dto)
	{
		final VR vr = new VR();
		if (dto == null)
			return vr.failed("DTO must not be null");
		vr.setPrependMessage("The dto (DtoFileDownloadCsv) contains invalid fields: ");
		try {
			if (dto.getFilename() != null) {
				// An empty filename fails, as does one of 101 characters; no pattern restricts
				// which characters it may contain.
				if (dto.getFilename().length() < 1 || dto.getFilename().length() > 100)
					vr.failed("\nfilename: length must be between 1 and 100 characters");
			} else
				vr.failed("\nfilename: must not be null");

			if (dto.getSize() != null) {
				// Zero is accepted here, so an empty download is valid; 1500000000 exceeds the
				// upper bound and fails.
				if (dto.getSize() < 0 || dto.getSize() > 1000000000)
					vr.failed("\nsize: value must be between 0 and 1000000000");
			} else
				vr.failed("\nsize: must not be null");

			if (dto.getNumberOfLines() != null) {
				// Null must be excluded first because the comparison unboxes the value.
				if (dto.getNumberOfLines() < 0 || dto.getNumberOfLines() > 1000000)
					vr.failed("\nnumberOfLines: value must be between 0 and 1000000");
			} else
				vr.failed("\nnumberOfLines: must not be null");
		} catch (final PatternSyntaxException e) {
			// Catch malformed pattern syntax.
			ConstraintsDtoFileDownloadCsv.LOG.error("malformed regex", e);
			throw e;
		}
		if (vr.isUnset()) vr.success();

		return vr;
	}
}
