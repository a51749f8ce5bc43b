/*
 * Checks a DtoInit field by field and returns a VR on which failed has been called once for each
 * broken rule. A null DTO fails at once, before setPrependMessage runs. Otherwise no check returns
 * early, so a single call can record several problems. username, databaseId and databaseName get
 * null, length and pattern checks, the databases list is checked element by element, and tables,
 * views and columns only need to be non-null. success is called only when isUnset returns true
 * after all checks.
 */
package com.branora.api.database.dto.constraints;

import com.branora.api.database.dto.DtoInit;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoInit {

	private static final Logger LOG = LoggerFactory.getLogger(ConstraintsDtoInit.class);

	@Nonnull
	protected static VR checkConstraints(@Nullable DtoInit dto) {
		VR vr = new VR();

		if (dto == null) {
			return vr.failed("DTO must not be null");
		}

		vr.setPrependMessage("The dto (DtoInit) contains invalid fields: ");

		try {
			if (dto.getUsername() == null) {
				vr.failed("\nusername: must not be null");
			}
			if (dto.getUsername() != null) {
				if (dto.getUsername().length() < 2 || dto.getUsername().length() > 15) {
					vr.failed("\nusername: length must be between 2 and 15 characters");
				}
				// The pattern needs a lowercase letter or digit first, then one or more letters or
				// digits, where a single dot, underscore or hyphen may sit between two of them:
				// "ab" and "a.b" pass, while "a", "a..b", "a." and "Ab" fail. The pattern alone
				// would allow 25 characters, so the 2 to 15 length check above is the tighter
				// bound.
				if (!dto.getUsername().matches("^[a-z\\d](?:[a-z\\d]|[\\._-]{0,1}(?=[a-z\\d])){1,24}$")) {
					vr.failed("\nusername: A valid username consists of small letters and digits");
				}
			}
			if (dto.getDatabaseId() == null) {
				vr.failed("\ndatabaseId: must not be null");
			}
			if (dto.getDatabaseId() != null) {
				if (dto.getDatabaseId().length() < 1 || dto.getDatabaseId().length() > 20) {
					vr.failed("\ndatabaseId: length must be between 1 and 20 characters");
				}
				if (!dto.getDatabaseId().matches("^[A-Za-z0-9_-]*$")) {
					vr.failed("\ndatabaseId: Can contain the letters A-Z a-z, the numbers 0-9 and underscores. No blanks allowed.");
				}
			}
			if (dto.getDatabaseName() == null) {
				vr.failed("\ndatabaseName: must not be null");
			}
			if (dto.getDatabaseName() != null) {
				if (dto.getDatabaseName().length() < 1 || dto.getDatabaseName().length() > 20) {
					vr.failed("\ndatabaseName: length must be between 1 and 20 characters");
				}
				if (!dto.getDatabaseName().matches("^[\\S ]*$")) {
					vr.failed("\ndatabaseName: Can contain any character (except some whitespace characters like tabulators).");
				}
			}
			if (dto.getDatabases() == null) {
				vr.failed("\ndatabases: must not be null");
			}
			if (dto.getDatabases() != null) {
				for (String singleString : dto.getDatabases()) {
					// A null element fails here, and the second loop skips it, so it is reported
					// once; two over-long ids give two identical messages.
					if (singleString == null || singleString.length() < 1 || singleString.length() > 20) {
						vr.failed("\ndatabases: length must be between 1 and 20 characters");
					}
				}
				for (String singleString : dto.getDatabases()) {
					if (singleString != null && !singleString.matches("^[A-Za-z0-9_-]*$")) {
						vr.failed("\ndatabases[]: Can contain the letters A-Z a-z, the numbers 0-9 and underscores. No blanks allowed.");
					}
				}

			}
			if (dto.getTables() == null) {
				vr.failed("\ntables: must not be null");
			}
			if (dto.getViews() == null) {
				vr.failed("\nviews: must not be null");
			}
			if (dto.getColumns() == null) {
				vr.failed("\ncolumns: must not be null");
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
