/*
 * Rewrites the stored entries of one column after its type changed from oldColumnType to the
 * column's current type. convertCells walks every row, takes the cell at the column's position and
 * passes its entries to convertCellContent, which picks a branch by target type, accepts only
 * certain source types, and may run a CellValidation check first. A WRITE run stores each
 * converted result, while a TESTDRIVE run only converts and validates and then, for a KEY target,
 * checks that the cells are unique. The first failing row ends the run with a failed VR carrying
 * that row's message.
 */
package com.branora.server.services.database.column.util;

import com.branora.common.parse.ParseHelper;
import com.branora.common.result.GR;
import com.branora.common.result.VR;
import com.branora.server.cache.helper.ColumnHelper;
import com.branora.server.cache.helper.RowHelper;
import com.branora.server.cache.helper.entity.Cell;
import com.branora.server.cache.helper.validation.CellValidation;
import com.branora.server.entity.Column;
import com.branora.server.entity.ColumnType;
import com.branora.server.entity.Row;
import com.branora.server.entity.Table;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public class ColumnTypeConversion {
    private static final Logger LOG = LoggerFactory
            .getLogger(ColumnTypeConversion.class);

    /**
     * TESTDRIVE converts and validates every row but writes nothing back; WRITE stores each row's
     * converted entries as it goes.
     */
    public enum Execution {
        TESTDRIVE, WRITE
    }

    public static VR convertCells(Table table, Column column,
            ColumnType oldColumnType, Execution execution, CellValidation.Action action, CellValidation.Loading loading) {

        // The same position indexes every row's cell list, so each row must hold a cell at this
        // position.
        int colPos = ColumnHelper.getPositionOfColumn(column);

        // Convert cell content for all rows
        for (Row row : table.getRows()) {
            // Get original, existing entries from cell
            List<Cell> cells = RowHelper.getCells(row);
            Cell cell = cells.get(colPos);
            List<String> oldContent = cell.getEntries();

            // Convert cell content
            GR<ArrayList<String>> gr = convertCellContent(oldContent, column,
                    oldColumnType, action, loading);

            // Update cell content when there were no failures
            if (gr.isSet()) {

                ArrayList<String> newContent = gr.getElement();
                if (execution == Execution.WRITE) {
                    // Add empty string if no entry is available
                    if (newContent.size() == 0) {
                        // An empty conversion result, from an empty source cell, is stored as a
                        // single empty string, so a written cell always has at least one entry.
                        newContent.add("");
                    }

                    cell.setEntries(newContent);
                    cells.set(colPos, cell);
                    RowHelper.setCells(row, cells);
                }
            } else {
                // If conversion was not successful - abort!
                return new VR().failed(gr.getMessage());
            }
        }

        // Special case KEY: Is new content unique?
        if (column.getColumnType() == ColumnType.KEY
                && execution == Execution.TESTDRIVE) {
            Set<String> set = new HashSet<>();
            for (Row row : table.getRows()) {
                Cell cell = RowHelper.getCells(row).get(colPos);
                // Values are lowercased, so "Abc" and "abc" count as duplicates; Set.add returns
                // false on the second one, and the message quotes that cell's original casing.
                if (!set.add(cell.getRaw().toLowerCase())) {
                    set = null;
                    return new VR().failed("Cell content is not unique: \"" + cell.getRaw() + "\".");
                }
            }
            set = null;
        }

        return new VR().success();
    }

    /**
     * Returns a GR holding zero or one entries on success, or no element plus a message on
     * failure; every successful branch adds exactly one entry.
     */
    private static GR<ArrayList<String>> convertCellContent(
            List<String> oldContent, Column column, ColumnType oldType, CellValidation.Action action, CellValidation.Loading loading) {
        GR<ArrayList<String>> gr = new GR<ArrayList<String>>();
        ArrayList<String> newContent = new ArrayList<>();

        // Empty cell can be directly returned
        if (oldContent.size() == 0 || oldContent.get(0) == null) {
            return gr.setElement(newContent);
        }

        // Target column type
        ColumnType targetType = column.getColumnType();

        // Convert and add content
        switch (targetType) {
        // KEY accepts only SINGLELINE content that passes vKey, and copies the first entry
        // unchanged.
        case KEY:
            if (oldType == ColumnType.SINGLELINE) {
                VR vr = CellValidation.vKey(column, oldContent);
                if (vr.isSuccess()) {
                    newContent.add(oldContent.get(0));
                } else {
                    return gr.noElement(vr.getError());
                }
            } else {
                return gr
                        .noElement("Conversion to column type is not supported.");
            }
            break;

        // From KEY the entry is copied without validation; from MULTILINE it must pass vSingleline
        // and is trimmed; from the choice, check, number and date types it is copied as is.
        case SINGLELINE:
            if (oldType == ColumnType.KEY) {
                newContent.add(oldContent.get(0));
            } else if (oldType == ColumnType.MULTILINE) {
                VR vr = CellValidation.vSingleline(column, oldContent);
                if (vr.isSuccess()) {
                    newContent.add(oldContent.get(0).trim());
                } else {
                    return gr.noElement(vr.getError());
                }
            } else if (oldType == ColumnType.SINGLE_CHOICE
                    || oldType == ColumnType.CHECK
                    || oldType == ColumnType.NUMBER
                    || oldType == ColumnType.DATE
                    || oldType == ColumnType.DATETIME) {
                newContent.add(oldContent.get(0));
            } else {
                return gr
                        .noElement("Conversion to column type is not supported.");
            }
            break;

        case MULTILINE:
            String lines = "";
            if (oldType == ColumnType.SINGLELINE) {
                newContent.add(oldContent.get(0));
            } else if (oldType == ColumnType.MULTIPLE_CHOICE) {
                // Each choice becomes one line, e.g. ["red", "blue"] builds "red\nblue\n", and the
                // trim drops the trailing newline to give "red\nblue".
                for (String line : oldContent) {
                    lines += line + "\n";
                }
                newContent.add(lines.trim());
            } else if (oldType == ColumnType.WEBLINK
                    || oldType == ColumnType.MULTIMEDIA) {
                // The stored value is split on the separator "-:-" by ParseHelper.split and its
                // pieces are joined with newlines in the same way as choices.
                List<String> splittedLine = ParseHelper.split(
                        oldContent.get(0), "-:-");
                for (String line : splittedLine) {
                    lines += line + "\n";
                }
                newContent.add(lines.trim());
            } else if (oldType == ColumnType.JOURNAL) {
                newContent.add(oldContent.get(0));
            } else {
                return gr
                        .noElement("Conversion to column type is not supported.");
            }
            break;

        case SINGLE_CHOICE:
            if (oldType == ColumnType.SINGLELINE
                    || oldType == ColumnType.MULTIPLE_CHOICE
                    || oldType == ColumnType.CHECK) {
                // Validation receives the action and loading mode, yet only the first entry is
                // kept after it succeeds.
                VR vr = CellValidation.vSingleChoice(column, oldContent,
                        action, loading);
                if (vr.isSuccess()) {
                    String line = oldContent.get(0);
                    newContent.add(line);
                } else {
                    return gr.noElement(vr.getError());
                }
            } else {
                return gr
                        .noElement("Conversion to column type is not supported.");
            }
            break;

        case MULTIPLE_CHOICE:
            if (oldType == ColumnType.MULTILINE
                    || oldType == ColumnType.SINGLE_CHOICE) {
                // As with single choice, a passing cell keeps only its first entry.
                VR vr = CellValidation.vMultipleChoice(column, oldContent,
                        action, loading);
                if (vr.isSuccess()) {
                    String line = oldContent.get(0);
                    newContent.add(line);
                } else {
                    return gr.noElement(vr.getError());
                }
            } else {
                return gr
                        .noElement("Conversion to column type is not supported.");
            }
            break;

        case CHECK:
            if (oldType == ColumnType.SINGLELINE) {
                // Matching ignores case and the result is lowercased, so "TRUE" becomes "true";
                // any other text fails the whole conversion.
                if (oldContent.get(0).equalsIgnoreCase("true")) {
                    newContent.add("true");
                } else if (oldContent.get(0).equalsIgnoreCase("false")) {
                    newContent.add("false");
                } else {
                    return gr
                            .noElement("Cell content must be \"true\" or \"false\".");
                }
            } else {
                return gr
                        .noElement("Conversion to column type is not supported.");
            }
            break;

        case NUMBER:
            if (oldType == ColumnType.SINGLELINE) {
                VR vr = CellValidation.vNumber(column, oldContent);
                if (vr.isSuccess()) {
                    String line = oldContent.get(0);
                    newContent.add(line);
                } else {
                    return gr.noElement(vr.getError());
                }
            } else {
                return gr
                        .noElement("Conversion to column type is not supported.");
            }
            break;

        case DATE:
            if (oldType == ColumnType.SINGLELINE) {
                VR vr = CellValidation.vDate(column, oldContent);
                if (vr.isSuccess()) {
                    String line = oldContent.get(0);
                    newContent.add(line);
                } else {
                    return gr.noElement(vr.getError());
                }
            } else if (oldType == ColumnType.DATETIME) {
                String line = oldContent.get(0);
                if (line.length() == 0) {
                    newContent.add(line);
                } else {
                    // A non-empty datetime keeps only its first ten characters, the reverse of
                    // appending " 00:00:00" when a date becomes a datetime.
                    newContent.add(line.substring(0, 10));
                }
            } else {
                return gr
                        .noElement("Conversion to column type is not supported.");
            }
            break;

        case DATETIME:
            if (oldType == ColumnType.SINGLELINE) {
                VR vr = CellValidation.vDatetime(column, oldContent);
                if (vr.isSuccess()) {
                    String line = oldContent.get(0);
                    newContent.add(line);
                } else {
                    return gr.noElement(vr.getError());
                }
            } else if (oldType == ColumnType.DATE) {
                String line = oldContent.get(0);
                if (line.length() == 0) {
                    newContent.add(line);
                } else {
                    // A date gains a midnight time so it fits the datetime form; an empty string
                    // stays empty.
                    newContent.add(line + " 00:00:00");
                }
            } else {
                return gr
                        .noElement("Conversion to column type is not supported.");
            }
            break;

        // WEBLINK, MULTIMEDIA, LINK, MODIFIED and CREATED accept no source type, so any non-empty
        // cell fails.
        case WEBLINK:
            return gr.noElement("Conversion to column type is not supported.");

        case MULTIMEDIA:
            return gr.noElement("Conversion to column type is not supported.");

        case JOURNAL:
            // Both text types are accepted only if the first entry passes vJournal, and it is
            // copied unchanged.
            if (oldType == ColumnType.SINGLELINE
                    || oldType == ColumnType.MULTILINE) {

                VR vr = CellValidation.vJournal(column, oldContent);
                if (vr.isSuccess()) {
                    String line = oldContent.get(0);
                    newContent.add(line);
                } else {
                    return gr.noElement(vr.getError());
                }
            } else {
                return gr
                        .noElement("Conversion to column type is not supported.");
            }
            break;

        case LINK:
            return gr.noElement("Conversion to column type is not supported.");

        case MODIFIED:
            return gr.noElement("Conversion to column type is not supported.");

        case CREATED:
            return gr.noElement("Conversion to column type is not supported.");

        default:
            // An unlisted type is only logged; it falls through to return the still empty list,
            // which convertCells treats as success.
            LOG.error("Case not supported.");
        }

        return gr.setElement(newContent);
    }
}
