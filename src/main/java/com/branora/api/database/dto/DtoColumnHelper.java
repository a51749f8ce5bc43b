/*
 * Builds DtoColumn objects for six column types and formats numeric cell text with a column's
 * number format string. Each create method copies its arguments into a new DtoColumn, sets the
 * type and sets minWidth to 0; fields the type does not use stay null. The number format string is
 * split on "-:-" into a pattern, a grouping separator and a decimal separator, and each part is
 * read by its own getter. formatNumber combines the three parts into a DecimalFormat and keeps it
 * in a cache map that the caller supplies, keyed by the format string.
 */
package com.branora.api.database.dto;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class DtoColumnHelper {

    /**
     * Splits a number format into its three parts; String.split treats it as a regex, but it
     * contains no special characters, so it matches literally. It is the same text as
     * DtoRowHelper.CELL_ENTRY_PART_SEPARATOR.
     */
    private static final String ENTRY_SEPARATOR = "-:-";

    /**
     * Names must match the second format part exactly, since Enum.valueOf is case-sensitive. NONE
     * sets no grouping symbol, so the default locale's symbol stays in place and is used only if
     * the pattern groups.
     */
    public enum GROUPING_SEPARATOR {
        NONE, SPACE, COMMA, DOT
    }

    /**
     * Matched against the third format part in the same way; if nothing matches, the default
     * locale's decimal symbol stays.
     */
    public enum DECIMAL_SEPARATOR {
        COMMA, DOT
    }

    /**
     * Key columns get an empty validations list and no default value.
     */
    public static DtoColumn createKey(String tableId, String id, String name, String description,
                                      boolean enforceConstraints, String autokey, String backgroundColor) {
        DtoColumn dto = new DtoColumn();
        dto.setTableId(tableId);
        dto.setId(id);
        dto.setName(name);
        dto.setType(DtoColumnTypeEnum.KEY);
        dto.setDescription(description);
        dto.setValidations(new ArrayList<>());
        dto.setEnforceConstraints(enforceConstraints);
        dto.setMinWidth(0);
        dto.setAutokey(autokey);
        dto.setBackgroundColor(backgroundColor);
        return dto;
    }

    public static DtoColumn createSingleLine(String tableId, String id, String name, String defaultValue,
                                             String description, boolean enforceConstraints, Integer contentLength,
                                             boolean htmlRendering, boolean unique, String backgroundColor) {
        DtoColumn dto = new DtoColumn();
        dto.setTableId(tableId);
        dto.setId(id);
        dto.setName(name);
        dto.setType(DtoColumnTypeEnum.SINGLELINE);
        dto.setDefaultValue(defaultValue);
        dto.setDescription(description);
        dto.setValidations(new ArrayList<>());
        dto.setEnforceConstraints(enforceConstraints);
        dto.setMinWidth(0);
        dto.setContentLength(contentLength);
        dto.setHtmlRendering(htmlRendering);
        dto.setUnique(unique);
        dto.setBackgroundColor(backgroundColor);
        return dto;
    }

    /**
     * Unlike createKey and createSingleLine, this does not set validations, so it stays null.
     */
    public static DtoColumn createSingleChoice(String tableId, String id, String name, String defaultValue,
                                               String description, boolean enforceConstraints, List<String> choices,
                                               String backgroundColor) {
        DtoColumn dto = new DtoColumn();
        dto.setTableId(tableId);
        dto.setId(id);
        dto.setName(name);
        dto.setType(DtoColumnTypeEnum.SINGLE_CHOICE);
        dto.setDefaultValue(defaultValue);
        dto.setDescription(description);
        dto.setEnforceConstraints(enforceConstraints);
        dto.setMinWidth(0);
        dto.setChoices(choices);
        dto.setBackgroundColor(backgroundColor);
        return dto;
    }

    /**
     * No enforceConstraints or validations are set for link columns; multiple is boxed from the
     * primitive argument.
     */
    public static DtoColumn createLink(String tableId, String id, String name, String description, boolean multiple,
                                       String linkTableId, List<String> linkInfoColumnIds,
                                       String linkBidirectionalColumnId, String backgroundColor) {
        DtoColumn dto = new DtoColumn();
        dto.setTableId(tableId);
        dto.setId(id);
        dto.setName(name);
        dto.setType(DtoColumnTypeEnum.LINK);
        dto.setDescription(description);
        dto.setMultiple(multiple);
        dto.setLinkTableId(linkTableId);
        dto.setLinkInfoColumnIds(linkInfoColumnIds);
        dto.setLinkBidirectionalColumnId(linkBidirectionalColumnId);
        dto.setMinWidth(0);
        dto.setBackgroundColor(backgroundColor);
        return dto;
    }

    /**
     * Differs from createModified only in the type it sets.
     */
    public static DtoColumn createCreated(String tableId, String id, String name, String description,
            String datetimeFormat, String backgroundColor) {
        DtoColumn dto = new DtoColumn();
        dto.setTableId(tableId);
        dto.setId(id);
        dto.setName(name);
        dto.setType(DtoColumnTypeEnum.CREATED);
        dto.setDescription(description);
        dto.setDatetimeFormat(datetimeFormat);
        dto.setMinWidth(0);
        dto.setBackgroundColor(backgroundColor);
        return dto;
    }

    public static DtoColumn createModified(String tableId, String id, String name, String description,
            String datetimeFormat, String backgroundColor) {
        DtoColumn dto = new DtoColumn();
        dto.setTableId(tableId);
        dto.setId(id);
        dto.setName(name);
        dto.setType(DtoColumnTypeEnum.MODIFIED);
        dto.setDescription(description);
        dto.setDatetimeFormat(datetimeFormat);
        dto.setMinWidth(0);
        dto.setBackgroundColor(backgroundColor);
        return dto;
    }

    /**
     * Looks up the DecimalFormat by the full format string and builds and caches one only on a
     * miss, so later calls with the same string reuse it. Example: format "#,##0.00-:-DOT-:-COMMA"
     * with entry "1234.5" gives pattern "#,##0.00", grouping '.' and decimal ',', so the result is
     * "1.234,50". An entry that Double.parseDouble rejects, such as "1,5" or null, returns null
     * instead of throwing.
     */
    @Nullable
    public static String formatNumber(String numberFormat, String firstCellEntry, Map<String, DecimalFormat> cache) {
        DecimalFormat df;
        if (cache.containsKey(numberFormat)) {
            df = cache.get(numberFormat);
        } else {
            // A format without exactly three parts yields a null pattern here, and that null goes
            // straight into the DecimalFormat constructor below.
            String pattern = DtoColumnHelper.getNumberFormatPattern(numberFormat);
            // Starts from the default locale's symbols; only separators named in the format
            // override them.
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            DtoColumnHelper.GROUPING_SEPARATOR gs = DtoColumnHelper.getNumberFormatGroupingSeparator(numberFormat);
            DtoColumnHelper.DECIMAL_SEPARATOR ds = DtoColumnHelper.getNumberFormatDecimalSeparator(numberFormat);
            if (gs == DtoColumnHelper.GROUPING_SEPARATOR.COMMA) {
                symbols.setGroupingSeparator(',');
            } else if (gs == DtoColumnHelper.GROUPING_SEPARATOR.DOT) {
                symbols.setGroupingSeparator('.');
            } else if (gs == DtoColumnHelper.GROUPING_SEPARATOR.SPACE) {
                symbols.setGroupingSeparator(' ');
            }
            if (ds == DtoColumnHelper.DECIMAL_SEPARATOR.COMMA) {
                symbols.setDecimalSeparator(',');
            } else if (ds == DtoColumnHelper.DECIMAL_SEPARATOR.DOT) {
                symbols.setDecimalSeparator('.');
            }
            df = new DecimalFormat(pattern, symbols);
            cache.put(numberFormat, df);
        }

        try {
            String content = df.format(Double.parseDouble(firstCellEntry));
            return content;
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public static GROUPING_SEPARATOR getNumberFormatGroupingSeparator(String format) {
        // split drops trailing empty strings, so a format ending in "-:-" yields two parts and
        // this returns null; an unknown name also returns null.
        String[] arr = format.split(ENTRY_SEPARATOR);
        if (arr.length == 3) {
            try {
                GROUPING_SEPARATOR gs = GROUPING_SEPARATOR.valueOf(arr[1]);
                return gs;
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    @Nullable
    public static DECIMAL_SEPARATOR getNumberFormatDecimalSeparator(String format) {
        // Same three-part rule as the grouping getter, but reads the third part.
        String[] arr = format.split(ENTRY_SEPARATOR);
        if (arr.length == 3) {
            try {
                DECIMAL_SEPARATOR ds = DECIMAL_SEPARATOR.valueOf(arr[2]);
                return ds;
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    @Nullable
    public static String getNumberFormatPattern(String format) {
        // Returns the first part only when there are exactly three parts; the pattern itself is
        // not checked here.
        String[] arr = format.split(ENTRY_SEPARATOR);
        if (arr.length == 3) {
            return arr[0];
        }
        return null;
    }

}
