/*
 * Validates the result DTO of a CSV upload. The warning and error texts, the file size, the column
 * and row counts, the per-action row counts and the HTML preview are all required and
 * range-checked, while columnMatching only has to be present. Each violation calls failed on the
 * VR and checking carries on, so one call can report several fields. success is called only when
 * isUnset reports true.
 */
package com.branora.api.database.dto.constraints;

import com.branora.api.database.dto.DtoFileUploadCsv;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * For further documentation about the fields:
 * see {@link DtoFileUploadCsv}
 *
 */
@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoFileUploadCsv
{
	private static final Logger LOG = LoggerFactory.getLogger(ConstraintsDtoFileUploadCsv.class);

	@Nonnull
	protected static VR checkConstraints(@Nullable final DtoFileUploadCsv dto)
	{
		final VR vr = new VR();
		if (dto == null)
			return vr.failed("DTO must not be null");
		vr.setPrependMessage("The dto (DtoFileUploadCsv) contains invalid fields: ");
		try {
			if (dto.getWarning() != null) {
				// Empty warning and error texts are accepted; only a null or a text over 1000
				// characters fails.
				if (dto.getWarning().length() < 0 || dto.getWarning().length() > 1000)
					vr.failed("\nwarning: length must be between 0 and 1000 characters");
			} else
				vr.failed("\nwarning: must not be null");

			if (dto.getError() != null) {
				if (dto.getError().length() < 0 || dto.getError().length() > 1000)
					vr.failed("\nerror: length must be between 0 and 1000 characters");
			} else
				vr.failed("\nerror: must not be null");

			if (dto.getSize() != null) {
				// The minimum is 1, so an uploaded file of zero bytes fails, whereas the download
				// DTO accepts a size of 0.
				if (dto.getSize() < 1 || dto.getSize() > 1000000000)
					vr.failed("\nsize: value must be between 1 and 1000000000");
			} else
				vr.failed("\nsize: must not be null");

			if (dto.getNumberOfColumns() != null) {
				// Up to 1000 columns and 1000000 rows are accepted; a file with 1001 columns fails
				// here.
				if (dto.getNumberOfColumns() < 0 || dto.getNumberOfColumns() > 1000)
					vr.failed("\nnumberOfColumns: value must be between 0 and 1000");
			} else
				vr.failed("\nnumberOfColumns: must not be null");

			if (dto.getNumberOfRows() != null) {
				if (dto.getNumberOfRows() < 0 || dto.getNumberOfRows() > 1000000)
					vr.failed("\nnumberOfRows: value must be between 0 and 1000000");
			} else
				vr.failed("\nnumberOfRows: must not be null");

			// Only presence is checked; the matching's contents are not inspected here.
			if (dto.getColumnMatching() == null) vr.failed("\ncolumnMatching: must not be null");

			// The null case and the range case are written as two separate ifs, but the second
			// runs only for a non-null value, so each field yields at most one of the two
			// failures.
			if (dto.getValidRowsDatabasesConstraints() == null)
				vr.failed("\nvalidRowsDatabasesConstraints: must not be null");
			if (dto.getValidRowsDatabasesConstraints() != null) {
				if (dto.getValidRowsDatabasesConstraints() < 0 || dto.getValidRowsDatabasesConstraints() > 1000000)
					vr.failed("\nvalidRowsDatabasesConstraints: value must be between 0 and 1000000");
			}

			if (dto.getValidRowsDatabasesConstraintsInvalid() == null)
				vr.failed("\nvalidRowsDatabasesConstraintsInvalid: must not be null");
			if (dto.getValidRowsDatabasesConstraintsInvalid() != null) {
				if (dto.getValidRowsDatabasesConstraintsInvalid() < 0
						|| dto.getValidRowsDatabasesConstraintsInvalid() > 1000000)
					vr.failed("\nvalidRowsDatabasesConstraintsInvalid: value must be between 0 and 1000000");
			}

			// The update, create and delete counts follow the same pattern, each bounded by
			// 1000000 on its own, independently of the others and of numberOfRows.
			if (dto.getNumberOfRowsToUpdate() == null) vr.failed("\nnumberOfRowsToUpdate: must not be null");
			if (dto.getNumberOfRowsToUpdate() != null) {
				if (dto.getNumberOfRowsToUpdate() < 0 || dto.getNumberOfRowsToUpdate() > 1000000)
					vr.failed("\nnumberOfRowsToUpdate: value must be between 0 and 1000000");
			}

			if (dto.getNumberOfRowsToCreate() == null) vr.failed("\nnumberOfRowsToCreate: must not be null");
			if (dto.getNumberOfRowsToCreate() != null) {
				if (dto.getNumberOfRowsToCreate() < 0 || dto.getNumberOfRowsToCreate() > 1000000)
					vr.failed("\nnumberOfRowsToCreate: value must be between 0 and 1000000");
			}

			if (dto.getNumberOfRowsToDelete() == null) vr.failed("\nnumberOfRowsToDelete: must not be null");
			if (dto.getNumberOfRowsToDelete() != null) {
				if (dto.getNumberOfRowsToDelete() < 0 || dto.getNumberOfRowsToDelete() > 1000000)
					vr.failed("\nnumberOfRowsToDelete: value must be between 0 and 1000000");
			}

			if (dto.getPreviewHtmlTable() != null) {
				// The preview may be empty but not null, and may hold up to 1000000 characters.
				if (dto.getPreviewHtmlTable().length() < 0 || dto.getPreviewHtmlTable().length() > 1000000)
					vr.failed("\npreviewHtmlTable: length must be between 0 and 1000000 characters");
			} else
				vr.failed("\npreviewHtmlTable: must not be null");
		} catch (final PatternSyntaxException e) {
			// Catch malformed pattern syntax.
			ConstraintsDtoFileUploadCsv.LOG.error("malformed regex", e);
			throw e;
		}
		if (vr.isUnset()) vr.success();

		return vr;
	}
}
