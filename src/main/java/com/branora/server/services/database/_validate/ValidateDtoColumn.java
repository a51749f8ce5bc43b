/*
 * Validates a column definition before it is accepted: it runs the constraint checks inherited
 * from ConstraintsDtoColumn, then checks the column type, then each optional property. For each
 * property it asks ColumnTypeFieldUsage whether the column type uses that field. A used field must
 * be set, and an unused one must be null. Nested conditional background colors and validation
 * conditions are handed to their own validators. Every step returns the first failing VR at once,
 * so the order of the checks decides which message a caller sees, and the list overload stops at
 * the first invalid column.
 */
package com.branora.server.services.database._validate;

import com.branora.api.database.dto.ColumnTypeFieldUsage;
import com.branora.api.database.dto.DtoColumn;
import com.branora.api.database.dto.DtoColumnHelper;
import com.branora.api.database.dto.DtoColumnTypeEnum;
import com.branora.api.database.dto.DtoConditionalBackgroundColor;
import com.branora.api.database.dto.DtoValidationCondition;
import com.branora.api.database.dto.constraints.ConstraintsDtoColumn;
import com.branora.common.collection.DoubletInListFinder;
import com.branora.common.date.DateHelper;
import com.branora.common.result.VR;
import com.branora.server.entity.ColumnType;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ValidateDtoColumn extends ConstraintsDtoColumn {
    /**
     * Splits a choice string into exactly two parts. Default values are matched against the part
     * after the separator, and each part is capped at 30 characters when a separator is present.
     * The literal has no regex metacharacters, so split treats it as plain text.
     */
    private static final String CHOICE_SEPARATOR = "-:-";

    /**
     * Checks run from generic constraints to type-specific properties, and only the first failure
     * is reported. A DTO with several problems shows one message per call.
     */
    public static VR check(DtoColumn dto) {
        VR vr = checkConstraints(dto);
        if (vr.isFailed()) {
            return vr;
        }

        DtoColumnTypeEnum ct = dto.getType();
        // The enum constant's name must also resolve to a ColumnType, so an enum value with no
        // matching ColumnType entry is rejected here.
        if (ct == null || ColumnType.get(ct.name()) == null) {
            return new VR().failed("The column type is not valid.");
        }

        // The comparison ignores case, so an id of "created" or "CREATED" passes for a CREATED
        // column.
        if (ct == DtoColumnTypeEnum.CREATED && !dto.getId().equalsIgnoreCase("Created")) {
            return new VR().failed("The name of a column of the type CREATED must be &quot;Created&quot;.");
        }
        if (ct == DtoColumnTypeEnum.MODIFIED && !dto.getId().equalsIgnoreCase("Modified")) {
            return new VR().failed("The name of a column of the type MODIFIED must be &quot;Modified&quot;.");
        }

        // A null default fails, but an empty string passes and skips every content check below.
        // Only a non-empty default is checked against the column's type.
        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.DefaultValue, ct)) {
            if(dto.getDefaultValue() == null) {
                return new VR().failed("The default value must be set for this column type.");
            }
            if (dto.getDefaultValue().length() > 0) {
                // A null or zero contentLength means no length limit is applied here. With
                // contentLength 5, the default "abcdef" (6 characters) fails and "abcde" passes.
                if ((dto.getType() == DtoColumnTypeEnum.SINGLELINE || dto.getType() == DtoColumnTypeEnum.MULTILINE) && dto.getContentLength() != null && dto.getContentLength().intValue() != 0) {
                    if (dto.getDefaultValue().length() > dto.getContentLength()) {
                        return new VR().failed("The default value is not valid, because it must not be longer than specified by contentLength.");
                    }
                }
                // Choices are checked for null here because the Choices block further down runs
                // only after this one. A choice column with a default and no choices fails at this
                // point with the same message.
                if (dto.getType() == DtoColumnTypeEnum.SINGLE_CHOICE || dto.getType() == DtoColumnTypeEnum.MULTIPLE_CHOICE) {
                    boolean found = false;
                    if (dto.getChoices() == null) {
                        return new VR().failed("The choices must be set for this column type.");
                    }
                    for (String c : dto.getChoices()) {
                        // Only the text after the separator is compared. With the limit -1,
                        // trailing empty strings are kept, so "a-:-" gives ["a", ""] and parts[1]
                        // exists. Choices without a separator are compared whole and ignoring
                        // case.
                        if (c.contains(CHOICE_SEPARATOR)) {
                            String parts[] = c.split(CHOICE_SEPARATOR, -1);
                            c = parts[1];
                        }
                        if (c.equalsIgnoreCase(dto.getDefaultValue())) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        return new VR().failed("The default value must be one of the choice options or empty.");
                    }
                }
                if (dto.getType() == DtoColumnTypeEnum.NUMBER) {
                    try {
                        // Only parseability is checked and the parsed value is discarded. "1e3"
                        // and "-0.5" are accepted, and "abc" is not.
                        Double.parseDouble(dto.getDefaultValue());
                    } catch (NumberFormatException e) {
                        return new VR().failed("The default value is not a valid number).");
                    }
                }
                if (dto.getType() == DtoColumnTypeEnum.DATE) {
                    try {
                        // A ParseException from DateHelper becomes a failure, and the message
                        // includes the expected pattern so the caller can see the required form.
                        DateHelper.parseDate(dto.getDefaultValue());
                    } catch (ParseException e) {
                        return new VR().failed("The default value is not a valid date (" + DateHelper.DATE_FORMAT.get().toPattern() + ").");
                    }
                }
                if (dto.getType() == DtoColumnTypeEnum.DATETIME) {
                    try {
                        DateHelper.parseDatetime(dto.getDefaultValue());
                    } catch (ParseException e) {
                        return new VR().failed("The default value is not a valid datetime (" + DateHelper.DATETIME_FORMAT.get().toPattern() + ").");
                    }
                }
            }
        } else {
            // An empty string also counts as set, so only a null default passes for a type that
            // does not use defaults.
            if(dto.getDefaultValue() != null) {
                return new VR().failed("The default value must be unset for this column type.");
            }
        }

        // Each conditional background color goes through its own validator, and the first failing
        // result is returned unchanged.
        for (DtoConditionalBackgroundColor cbc : dto.getConditionalBackgroundColors()) {
            vr = ValidateDtoConditionalBackgroundColor.check(cbc);
            if (vr.isFailed()) {
                return vr;
            }
        }

        // Only presence is enforced here. The value's range is not checked in this step.
        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.Length, ct)) {
            if (dto.getContentLength() == null) {
                return new VR().failed("The content length must be set for this column type.");
            }
        } else {
            if (dto.getContentLength() != null) {
                return new VR().failed("The content length must be unset for this column type.");
            }
        }

        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.Choices, ct)) {
            if(dto.getChoices() == null) {
                return new VR().failed("The choices must be set for this column type.");
            }
            // Whole choice strings are passed to the duplicate finder, including both parts of any
            // separated choice.
            if (DoubletInListFinder.isDoubletFound(dto.getChoices())) {
                return new VR().failed("Each option in a choice must be unqiue.");
            }
            for (String c : dto.getChoices()) {
                if (c.contains(CHOICE_SEPARATOR)) {
                    String parts[] = c.split(CHOICE_SEPARATOR, -1);
                    String o = parts[0];
                    String n = parts[1];
                    // more than two parts means more than one separator
                    if (parts.length == 2) {
                        if(o.length() > 30 || n.length() > 30) {
                            return new VR().failed("A choice cannot have more than 30 characters");
                        }
                    } else {
                        return new VR().failed("A choice value can only have none or one separator");
                    }
                }
            }
        } else {
            if(dto.getChoices() != null) {
                return new VR().failed("The choices must be unset for this column type.");
            }
        }

        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.Validation, ct)) {
            if(dto.getValidations() == null) {
                return new VR().failed("The validation property must be set for this column type.");
            }
        } else {
            if(dto.getValidations() != null) {
                return new VR().failed("The validation property must be unset for this column type.");
            }
        }
        // Nested validation conditions are checked whenever the list is present. After the block
        // above, that happens only for types that use validations.
        if(dto.getValidations() != null)
        {
            for (DtoValidationCondition vc : dto.getValidations()) {
                vr = ValidateDtoValidationCondition.check(vc);
                if (vr.isFailed()) {
                    return vr;
                }
            }
        }

        // The unique, enforce-constraints, multiple, html, autokey and link properties below
        // follow the same rule: the field is required when its type uses it and must be null
        // otherwise. None of their values are checked beyond presence.
        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.Unique, ct)) {
            if (dto.getUnique() == null) {
                return new VR().failed("The unique property must be set for this column type.");
            }
        } else {
            if (dto.getUnique() != null) {
                return new VR().failed("The unique property must be unset for this column type.");
            }
        }


        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.EnforceConstraints, ct)) {
            if (dto.getEnforceConstraints() == null) {
                return new VR().failed("The enforce constraints property must be set for this column type.");
            }
        } else {
            if (dto.getEnforceConstraints() != null) {
                return new VR().failed("The enforce contraints property must be unset for this column type.");
            }
        }

        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.Multiple, ct)) {
            if (dto.getMultiple() == null) {
                return new VR().failed("The multiple property must be set for this column type.");
            }
        } else {
            if (dto.getMultiple() != null) {
                return new VR().failed("The multiple property must be unset for this column type.");
            }
        }

        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.HtmlRendering, ct)) {
            if (dto.getHtmlRendering() == null) {
                return new VR().failed("The html rendering property must  be set for this column type.");
            }
        } else {
            if (dto.getHtmlRendering() != null) {
                return new VR().failed("The html rendering property must be unset for this column type.");
            }
        }

        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.HtmlEditor, ct)) {
            if (dto.getHtmlEditor() == null) {
                return new VR().failed("The html editor property must be set for this column type.");
            }
        } else {
            if (dto.getHtmlEditor() != null) {
                return new VR().failed("The html editor property must be unset for this column type.");
            }
        }

        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.Autokey, ct)) {
            if (dto.getAutokey() == null) {
                return new VR().failed("The autokey property must be set for this column type.");
            }
        } else {
            if (dto.getAutokey() != null) {
                return new VR().failed("The autokey property must be unset for this column type.");
            }
        }

        // Besides presence, the number format must map to a pattern through DtoColumnHelper, and a
        // null pattern means the format was not recognized.
        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.NumberFormat, ct)) {
            if (dto.getNumberFormat() == null) {
                return new VR().failed("The property number format must be set for this column type.");
            }
            try {
                String pattern = DtoColumnHelper.getNumberFormatPattern(dto.getNumberFormat());
                if (pattern == null) {
                    return new VR().failed("The property number format is not valid.");
                }
                // The DecimalFormat is built only so that its constructor throws
                // IllegalArgumentException on a malformed pattern, and the object is discarded.
                new DecimalFormat(pattern);
            } catch (IllegalArgumentException e) {
                return new VR().failed("The pattern of the property number format is not valid.");
            }

            // The grouping and decimal separators are derived from the same number format string,
            // and a null result from either helper means that part is invalid.
            DtoColumnHelper.GROUPING_SEPARATOR gs = DtoColumnHelper.getNumberFormatGroupingSeparator(dto.getNumberFormat());
            if (gs == null) {
                return new VR().failed("The group separator of property number format is not valid.");
            }
            DtoColumnHelper.DECIMAL_SEPARATOR ds = DtoColumnHelper.getNumberFormatDecimalSeparator(dto.getNumberFormat());
            if (ds == null) {
                return new VR().failed("The decimal separator of property number format is not valid.");
            }
        } else {
            if (dto.getNumberFormat() != null) {
                return new VR().failed("The property number format must be unset for this column type.");
            }
        }

        // The link table id, the link info column ids and the bidirectional column id are checked
        // separately, so a link type can be missing any one of them.
        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.LinkToTable, ct)) {
            if (dto.getLinkTableId() == null) {
                return new VR().failed("The property linkTableId must be set for this column type.");
            }
        } else {
            if (dto.getLinkTableId() != null) {
                return new VR().failed("The property linkTableId format must be unset for this column type.");
            }
        }

        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.LinkInfo, ct)) {
            if (dto.getLinkInfoColumnIds() == null) {
                return new VR().failed("The property linkInfoColumnIds must be set for this column type.");
            }
        } else {
            if (dto.getLinkInfoColumnIds() != null) {
                return new VR().failed("The property linkInfoColumnIds format must be unset for this column type.");
            }
        }

        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.LinkBidirectional, ct)) {
            if (dto.getLinkBidirectionalColumnId() == null) {
                return new VR().failed("The property linkBidirectionalColumnId must be set for this column type.");
            }
        } else {
            if (dto.getLinkBidirectionalColumnId() != null) {
                return new VR().failed("The property linkBidirectionalColumnId format must be unset for this column type.");
            }
        }

        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.DatetimeFormat, ct)) {
            if (dto.getDatetimeFormat() == null) {
                return new VR().failed("The property datetime format must be set for this column type.");
            }
            try {
                // The SimpleDateFormat constructor throws IllegalArgumentException for an unknown
                // pattern letter, for example "yyyy-qq", and the instance is only used for that
                // check.
                new SimpleDateFormat(dto.getDatetimeFormat());
            } catch (IllegalArgumentException e) {
                return new VR().failed("The property datetime format is not valid.");
            }
        } else {
            if (dto.getDatetimeFormat() != null) {
                return new VR().failed("The property datetime format must be unset for this column type.");
            }
        }

        // Width and height are treated as a pair: if the type uses either field, both must be set,
        // and otherwise both must be null.
        if(ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.MediaPreviewWidth, ct) ||
                ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.MediaPreviewHeight, ct)) {
            if (dto.getMediaPreviewWidth() == null || dto.getMediaPreviewHeight() == null) {
                return new VR().failed("The properties preview width and height must be set for this column type.");
            }
        } else {
            if (dto.getMediaPreviewWidth() != null || dto.getMediaPreviewHeight() != null) {
                return new VR().failed("The properties preview width and height must be unset for this column type.");
            }
        }

        // Success is returned only after every check above has passed.
        return new VR().success();
    }


    /**
     * Columns are validated in list order, and the first failing VR is returned as it is, without
     * saying which column failed. An empty list succeeds.
     */
    public static VR check(List<DtoColumn> list) {
        for (DtoColumn dto : list) {
            VR vr = check(dto);
            if (vr.isFailed()) {
                return vr;
            }
        }
        return new VR().success();
    }
}
