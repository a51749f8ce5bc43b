/*
 * Builds DtoRow objects and converts cell text to and from its parts. A cell holds entries joined
 * by "_:_", each entry holds parts joined by "-:-", and ParseHelper does the joining and
 * splitting. getID reads the row's first cell, which may carry "|:|"-separated pieces.
 */
package com.branora.api.database.dto;

import com.branora.common.parse.ParseHelper;

import java.util.List;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;

public class DtoRowHelper {

    public static final String CELL_COLUMN_SEPARATOR = "|:|";
    /**
     * Pattern.quote makes the '|' characters literal when this string is passed to String.split,
     * which expects a regex.
     */
    public static final String CELL_COLUMN_SEPARATOR_ESCAPED = Pattern.quote(CELL_COLUMN_SEPARATOR);

    public static final String CELL_ENTRY_SEPARATOR = "_:_";
    /**
     * Same text as the separator DtoColumnHelper uses inside number formats.
     */
    public static final String CELL_ENTRY_PART_SEPARATOR = "-:-";

    @Nonnull
    public static DtoRow createRow(@Nonnull String tableId, @Nonnull List<String> cells) {
        DtoRow dto = new DtoRow();
        dto.setTableId(tableId);
        dto.setCells(cells);
        return dto;
    }

    /**
     * Joins its arguments as the entries of one cell, using the entry separator.
     */
    public static String createCellString(String... strings) {
        return ParseHelper.joinFromArr(strings, CELL_ENTRY_SEPARATOR);
    }

    /**
     * Takes the first cell. If the column separator is present, it returns the second piece:
     * "a|:|b|:|c" splits into a, b and c and gives "b". Otherwise the whole cell is the ID. Limit
     * -1 keeps trailing empty pieces, so "a|:|" still has a second piece.
     */
    public static String getID(DtoRow dto) {
        String cell = dto.getCells().get(0);
        if (cell.contains(CELL_COLUMN_SEPARATOR)) {
            return cell.split(CELL_COLUMN_SEPARATOR_ESCAPED, -1)[1];
        } else {
            return cell;
        }
    }

    public static List<String> convertCellEntriesToList(String rawCell) {
        return ParseHelper.split(rawCell, CELL_ENTRY_SEPARATOR);
    }

    public static String convertCellEntriesToString(List<String> entries) {
        return ParseHelper.join(entries, CELL_ENTRY_SEPARATOR);
    }

    public static List<String> convertCellEntryPartsToList(String rawEntry) {
        return ParseHelper.split(rawEntry, CELL_ENTRY_PART_SEPARATOR);
    }

    public static String convertCellEntryPartsToString(List<String> parts) {
        return ParseHelper.join(parts, CELL_ENTRY_PART_SEPARATOR);
    }

}
