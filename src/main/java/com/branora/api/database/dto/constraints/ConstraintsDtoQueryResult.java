/*
 * Checks a DtoQueryResult. tableId is required and limited to 1 to 30 ASCII letters, digits,
 * underscores or hyphens. filters, totalResults and totalRows may be null but are checked when
 * present. The index fields and rowsPerPage are required, and columns and rows must be non-null.
 * Each rule stands alone with no comparison between fields, so a startindex of 500 with an
 * endindex of 10 passes. success is called only when isUnset still returns true.
 */
package com.branora.api.database.dto.constraints;

import com.branora.api.database.dto.DtoQueryResult;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoQueryResult {

	private static final Logger LOG = LoggerFactory.getLogger(ConstraintsDtoQueryResult.class);

	@Nonnull
	protected static VR checkConstraints(@Nullable DtoQueryResult dto) {
		VR vr = new VR();

		if (dto == null) {
			return vr.failed("DTO must not be null");
		}

		vr.setPrependMessage("The dto (DtoQueryResult) contains invalid fields: ");

		try {
			if (dto.getTableId() == null) {
				vr.failed("\ntableId: must not be null");
			}
			if (dto.getTableId() != null) {
				if (dto.getTableId().length() < 1 || dto.getTableId().length() > 30) {
					vr.failed("\ntableId: length must be between 1 and 30 characters");
				}
				if (!dto.getTableId().matches("^[A-Za-z0-9_-]*$")) {
					vr.failed("\ntableId: Can contain the letters A-Z a-z, the numbers 0-9 and underscores. No blanks allowed.");
				}
			}
			// A null filters list is allowed and skips both loops. Inside the list, a null element
			// fails only the length loop, while a 1001-character filter fails the length loop and,
			// if it also holds a tab or newline, the pattern loop too.
			if (dto.getFilters() != null) {
				for (String singleString : dto.getFilters()) {
					if (singleString == null || singleString.length() < 0 || singleString.length() > 1000) {
						vr.failed("\nfilters: length must be between 0 and 1000 characters");
					}
				}
				for (String singleString : dto.getFilters()) {
					// The pattern admits any non-whitespace character plus the plain space, so "a
					// = 1" passes and a filter containing a tab fails.
					if (singleString != null && !singleString.matches("^[\\S ]*$")) {
						vr.failed("\nfilters[]: Can contain any character (except some whitespace characters like tabulators).");
					}
				}

			}
			if (dto.getStartindex() == null) {
				vr.failed("\nstartindex: must not be null");
			}
			if (dto.getStartindex() != null) {
				// The lower bound is 1 here but 0 for endindex and for the page-up and page-down
				// indices, so an endindex of 0 passes where a startindex of 0 fails.
				if (dto.getStartindex() < 1 || dto.getStartindex() > 1000000) {
					vr.failed("\nstartindex: value must be between 1 and 1000000");
				}
			}
			if (dto.getEndindex() == null) {
				vr.failed("\nendindex: must not be null");
			}
			if (dto.getEndindex() != null) {
				if (dto.getEndindex() < 0 || dto.getEndindex() > 1000000) {
					vr.failed("\nendindex: value must be between 0 and 1000000");
				}
			}
			if (dto.getStartindexPageUp() == null) {
				vr.failed("\nstartindexPageUp: must not be null");
			}
			if (dto.getStartindexPageUp() != null) {
				if (dto.getStartindexPageUp() < 0 || dto.getStartindexPageUp() > 1000000) {
					vr.failed("\nstartindexPageUp: value must be between 0 and 1000000");
				}
			}
			if (dto.getStartindexPageDown() == null) {
				vr.failed("\nstartindexPageDown: must not be null");
			}
			if (dto.getStartindexPageDown() != null) {
				if (dto.getStartindexPageDown() < 0 || dto.getStartindexPageDown() > 1000000) {
					vr.failed("\nstartindexPageDown: value must be between 0 and 1000000");
				}
			}
			if (dto.getStartindexLastPage() == null) {
				vr.failed("\nstartindexLastPage: must not be null");
			}
			if (dto.getStartindexLastPage() != null) {
				if (dto.getStartindexLastPage() < 1 || dto.getStartindexLastPage() > 1000000) {
					vr.failed("\nstartindexLastPage: value must be between 1 and 1000000");
				}
			}
			if (dto.getRowsPerPage() == null) {
				vr.failed("\nrowsPerPage: must not be null");
			}
			if (dto.getRowsPerPage() != null) {
				// The upper bound here is 100000, ten times smaller than for the index fields.
				if (dto.getRowsPerPage() < 1 || dto.getRowsPerPage() > 100000) {
					vr.failed("\nrowsPerPage: value must be between 1 and 100000");
				}
			}
			// Unlike the fields above, a null totalResults or totalRows raises no message; only a
			// present value outside 0 to 1000000 does.
			if (dto.getTotalResults() != null) {
				if (dto.getTotalResults() < 0 || dto.getTotalResults() > 1000000) {
					vr.failed("\ntotalResults: value must be between 0 and 1000000");
				}
			}
			if (dto.getTotalRows() != null) {
				if (dto.getTotalRows() < 0 || dto.getTotalRows() > 1000000) {
					vr.failed("\ntotalRows: value must be between 0 and 1000000");
				}
			}
			if (dto.getColumns() == null) {
				vr.failed("\ncolumns: must not be null");
			}
			if (dto.getRows() == null) {
				vr.failed("\nrows: must not be null");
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
