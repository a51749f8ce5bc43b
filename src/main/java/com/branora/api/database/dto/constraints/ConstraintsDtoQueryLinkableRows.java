/*
 * Checks a DtoQueryLinkableRows. The keys and infos lists and the found count are all required,
 * list elements are checked for length only with no pattern, and found must lie in 0 to 1000000.
 * Each violation calls failed without stopping the rest, and success follows only when isUnset
 * returns true.
 */
package com.branora.api.database.dto.constraints;

import com.branora.api.database.dto.DtoQueryLinkableRows;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoQueryLinkableRows {

	private static final Logger LOG = LoggerFactory.getLogger(ConstraintsDtoQueryLinkableRows.class);

	@Nonnull
	protected static VR checkConstraints(@Nullable DtoQueryLinkableRows dto) {
		VR vr = new VR();

		if (dto == null) {
			return vr.failed("DTO must not be null");
		}

		vr.setPrependMessage("The dto (DtoQueryLinkableRows) contains invalid fields: ");

		try {
			if (dto.getKeys() == null) {
				vr.failed("\nkeys: must not be null");
			}
			if (dto.getKeys() != null) {
				for (String singleString : dto.getKeys()) {
					// Each null or out-of-range key triggers its own call, so a list with three
					// bad keys records the same message three times; an empty list passes.
					if (singleString == null || singleString.length() < 1 || singleString.length() > 30) {
						vr.failed("\nkeys: length must be between 1 and 30 characters");
					}
				}
			}
			if (dto.getInfos() == null) {
				vr.failed("\ninfos: must not be null");
			}
			if (dto.getInfos() != null) {
				for (String singleString : dto.getInfos()) {
					// A null element fails here, while an empty string is accepted, since only
					// null and lengths above 200 trigger the message.
					if (singleString == null || singleString.length() < 0 || singleString.length() > 200) {
						vr.failed("\ninfos: length must be between 0 and 200 characters");
					}
				}
			}
			if (dto.getFound() == null) {
				vr.failed("\nfound: must not be null");
			}
			if (dto.getFound() != null) {
				if (dto.getFound() < 0 || dto.getFound() > 1000000) {
					vr.failed("\nfound: value must be between 0 and 1000000");
				}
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
