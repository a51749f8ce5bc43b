/*
 * Validates a column DTO field by field. checkConstraints runs one independent check per field,
 * against length limits, numeric ranges and regular expressions. For every violation it calls
 * failed on the shared VR with a field-named message instead of stopping at the first. Required
 * fields report a null as a failure. Optional ones, such as defaultValue, choices, autokey or the
 * link fields, are only checked when present. success is called at the end only when isUnset
 * reports true, and a malformed pattern is logged and rethrown rather than turned into a result.
 */
package com.branora.api.database.dto.constraints;

import com.branora.api.database.dto.DtoColumn;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * For further documentation about the fields:
 * see {@link DtoColumn}
 *
 */
@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoColumn
{
	/**
	 * Used only to log a PatternSyntaxException before it is rethrown.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(ConstraintsDtoColumn.class);

	/**
	 * Returns early for a null DTO, so every later getter call can assume dto is non-null. The
	 * prepend message is set only after that check, so the null failure is produced before the
	 * prefix is configured. For non-null input all checks run, so a DTO with a bad id and a
	 * missing name triggers two failed calls.
	 */
	@Nonnull
	protected static VR checkConstraints(@Nullable final DtoColumn dto)
	{
		final VR vr = new VR();
		if (dto == null)
			return vr.failed("DTO must not be null");
		vr.setPrependMessage("The dto (DtoColumn) contains invalid fields: ");
		try {
			if (dto.getTableId() != null) {
				if (dto.getTableId().length() < 1 || dto.getTableId().length() > 30)
					vr.failed("\ntableId: length must be between 1 and 30 characters");
				// An empty string matches the pattern because of the star, but the length check
				// above already rejects it. "my_table-1" passes both checks, while "my table"
				// fails the pattern.
				if (!dto.getTableId().matches("^[A-Za-z0-9_-]*$"))
					vr.failed("\ntableId: Can contain the letters A-Z a-z, the numbers 0-9 and underscores. No blanks allowed.");
			} else
				vr.failed("\ntableId: must not be null");

			// The null test comes first because the range comparison unboxes the value and would
			// throw on null. 0 and 999999 are both accepted, 1000000 is not.
			if (dto.getIid() != null) {
				if (dto.getIid() < 0 || dto.getIid() > 999999) vr.failed("\niid: value must be between 0 and 999999");
			} else
				vr.failed("\niid: must not be null");

			if (dto.getId() != null) {
				if (dto.getId().length() < 1 || dto.getId().length() > 30)
					vr.failed("\nid: length must be between 1 and 30 characters");
				if (!dto.getId().matches("^[A-Za-z0-9_-]*$"))
					vr.failed("\nid: Can contain the letters A-Z a-z, the numbers 0-9 and underscores. No blanks allowed.");
			} else
				vr.failed("\nid: must not be null");

			if (dto.getName() != null) {
				if (dto.getName().length() < 1 || dto.getName().length() > 30)
					vr.failed("\nname: length must be between 1 and 30 characters");
				// The class allows any non-whitespace character plus the plain space, so "Total
				// price" passes while a name holding a tab or line break fails.
				if (!dto.getName().matches("^[\\S ]*$"))
					vr.failed("\nname: Can contain any character (except some whitespace characters like tabulators).");
			} else
				vr.failed("\nname: must not be null");

			// Only presence is checked here; the type's value is not inspected.
			if (dto.getType() == null) vr.failed("\ntype: must not be null");

			if (dto.getDescription() != null) {
				if (dto.getDescription().length() < 0 || dto.getDescription().length() > 500)
					vr.failed("\ndescription: length must be between 0 and 500 characters");
				// Unlike name, carriage returns and line feeds are also allowed, so the
				// description may span lines, but a tab still fails.
				if (!dto.getDescription().matches("^[\\S\\n\\r ]*$"))
					vr.failed("\ndescription: Can contain any character (except some whitespace characters like tabulators).");
			} else
				vr.failed("\ndescription: must not be null");

			// Optional: a null default value is accepted, and no pattern restricts its content.
			if (dto.getDefaultValue() != null) {
				if (dto.getDefaultValue().length() < 0 || dto.getDefaultValue().length() > 100)
					vr.failed("\ndefaultValue: length must be between 0 and 100 characters");
			}

			if (dto.getContentLength() != null) {
				if (dto.getContentLength() < 0 || dto.getContentLength() > 9999)
					vr.failed("\ncontentLength: value must be between 0 and 9999");
			}

			// An empty list passes since both loops run zero times. A null entry is reported by
			// the length loop and skipped by the pattern loop, whose null guard keeps matches from
			// being called on it. Each bad entry adds its own failed call.
			if (dto.getChoices() != null) {
				for (final String theString : dto.getChoices())
					if (theString == null || theString.length() < 1 || theString.length() > 63)
						vr.failed("\nchoices: length must be between 1 and 63 characters");
				for (final String theString : dto.getChoices())
					if (theString != null && !theString.matches("^[\\S ]*$"))
						vr.failed("\nchoices[]: Can contain any character (except some whitespace characters like tabulators).");
			}

			if (dto.getAutokey() != null) {
				if (dto.getAutokey().length() < 0 || dto.getAutokey().length() > 29)
					vr.failed("\nautokey: length must be between 0 and 29 characters");
				// The pattern takes up to 10 prefix characters, three to nine question marks and
				// up to 10 suffix characters, at most 29 in total, which equals the length limit.
				// "INV-????" passes with prefix "INV-" and four marks; "AB??" fails with only two.
				if (!dto.getAutokey()
						.matches("^[A-Za-z0-9_\\.-]{0,10}[\\?]{3,9}[A-Za-z0-9_\\.-]{0,10}$"))
					vr.failed("\nautokey: Can contain a prefix consisting of the letters A-Z a-z, the numbers 0-9, hyphens, dots and underscores, followed by three to nine question marks and a suffix. No blanks allowed.");
			}

			if (dto.getNumberFormat() != null) {
				if (dto.getNumberFormat().length() < 1 || dto.getNumberFormat().length() > 60)
					vr.failed("\nnumberFormat: length must be between 1 and 60 characters");
			}

			if (dto.getDatetimeFormat() != null) {
				if (dto.getDatetimeFormat().length() < 1 || dto.getDatetimeFormat().length() > 50)
					vr.failed("\ndatetimeFormat: length must be between 1 and 50 characters");
			}

			if (dto.getMediaPreviewWidth() != null) {
				if (dto.getMediaPreviewWidth() < 0 || dto.getMediaPreviewWidth() > 1000)
					vr.failed("\nmediaPreviewWidth: value must be between 0 and 1000");
			}

			if (dto.getMediaPreviewHeight() != null) {
				if (dto.getMediaPreviewHeight() < 0 || dto.getMediaPreviewHeight() > 1000)
					vr.failed("\nmediaPreviewHeight: value must be between 0 and 1000");
			}

			if (dto.getLinkTableId() != null) {
				if (dto.getLinkTableId().length() < 0 || dto.getLinkTableId().length() > 30)
					vr.failed("\nlinkTableId: length must be between 0 and 30 characters");
				if (!dto.getLinkTableId().matches("^[A-Za-z0-9_-]*$"))
					vr.failed("\nlinkTableId: Can contain the letters A-Z a-z, the numbers 0-9 and underscores. No blanks allowed.");
			}

			if (dto.getLinkInfoColumnIds() != null) {
				// As with choices, a null entry fails the length check and is skipped by the
				// pattern loop, while an empty string passes both loops.
				for (final String theString : dto.getLinkInfoColumnIds())
					if (theString == null || theString.length() < 0 || theString.length() > 30)
						vr.failed("\nlinkInfoColumnIds: length must be between 0 and 30 characters");
				for (final String theString : dto.getLinkInfoColumnIds())
					if (theString != null && !theString.matches("^[A-Za-z0-9_-]*$"))
						vr.failed("\nlinkInfoColumnIds[]: Can contain the letters A-Z a-z, the numbers 0-9 and underscores. No blanks allowed.");
			}

			if (dto.getLinkBidirectionalColumnId() != null) {
				if (dto.getLinkBidirectionalColumnId().length() < 0 || dto.getLinkBidirectionalColumnId().length() > 30)
					vr.failed("\nlinkBidirectionalColumnId: length must be between 0 and 30 characters");
				if (!dto.getLinkBidirectionalColumnId().matches("^[A-Za-z0-9_-]*$"))
					vr.failed("\nlinkBidirectionalColumnId: Can contain the letters A-Z a-z, the numbers 0-9 and underscores. No blanks allowed.");
			}

			// Unlike the other width and size fields, minWidth is required.
			if (dto.getMinWidth() != null) {
				if (dto.getMinWidth() < 0 || dto.getMinWidth() > 1000)
					vr.failed("\nminWidth: value must be between 0 and 1000");
			} else
				vr.failed("\nminWidth: must not be null");

			if (dto.getBackgroundColor() != null) {
				// A value such as "#FFF" fails both the length and the pattern check and so causes
				// two failed calls. "#1a2B3c" passes, since upper and lower case hex digits are
				// accepted.
				if (dto.getBackgroundColor().length() < 7 || dto.getBackgroundColor().length() > 7)
					vr.failed("\nbackgroundColor: length must be between 7 and 7 characters");
				if (!dto.getBackgroundColor().matches("^#([a-f]|[A-F]|[0-9]){6}$"))
					vr.failed("\nbackgroundColor: HTML hexadecimal color code in 6 digit form, e.g. #FFFFFF");
			} else
				vr.failed("\nbackgroundColor: must not be null");

			// Only the list itself must be present; its entries are not validated here.
			if (dto.getConditionalBackgroundColors() == null)
				vr.failed("\nconditionalBackgroundColors: must not be null");
		} catch (final PatternSyntaxException e) {
			// Catch malformed pattern syntax.
			ConstraintsDtoColumn.LOG.error("malformed regex", e);
			// Rethrowing lets the exception reach the caller instead of being reported as a field
			// failure. String.matches compiles its pattern on every call, so a bad pattern
			// surfaces inside this block.
			throw e;
		}
		// success is called only when isUnset reports true; otherwise vr is returned as the failed
		// checks left it.
		if (vr.isUnset()) vr.success();

		return vr;
	}
}
