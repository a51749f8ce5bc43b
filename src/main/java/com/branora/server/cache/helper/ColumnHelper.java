package com.branora.server.cache.helper;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;
import com.branora.common.result.FR;
import com.branora.common.result.VR;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.entity.Cell;
import com.branora.server.entity.Column;
import com.branora.server.entity.ColumnType;
import com.branora.server.entity.Database;
import com.branora.server.entity.EntityFactory;
import com.branora.server.entity.Row;
import com.branora.server.entity.Table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Column lookups and edits work on a table's ordered column list. A column's list index is its
 * position.
 */
@ParametersAreNonnullByDefault
public class ColumnHelper {

    private final static Logger LOG = LoggerFactory.getLogger(ColumnHelper.class);

    // TODO better concept if characters string can be named otherwise (simplified).
    // Currently used for choice columns
    private static final String CHOICE_RENAME_SEPARATOR = "-:-";

    /**
     * position must be between 0 and the column count, otherwise add throws. After the insert,
     * every column is renumbered to its list index. For example, inserting at 1 into [A, B] gives
     * A=0, new=1, B=2.
     */
    public static Column createBasicColumn(ColumnType ct, List<String> choices, Table table, int position) {
        Column col = EntityFactory.eINSTANCE.createColumn();
        col.setColumnType(ct);
        col.getChoices().addAll(choices);
        table.getColumns().add(position, col);
        col.setIid(getNextIid(table));

        int pos = 0;
        for (Column c : table.getColumns()) {
            c.setPosition(pos);
            pos++;
        }

        return col;
    }

    /**
     * Returns one more than the highest iid, so gaps are never refilled. An empty table gives 1,
     * and iids 1 and 4 give 5.
     */
    public static int getNextIid(Table t) {
        int max = 0;
        for (Column col : t.getColumns()) {
            if (col.getIid() > max) {
                max = col.getIid();
            }
        }

        return (max + 1);
    }

    /**
     * Return a column of a table given by its iid.
     * @param table
     * @param iid
     * @return
     */
    public static FR<Column> getColumnByIid(Table table, int iid) {
        List<Column> cols = table.getColumns();

        for (Column col : cols) {
            if (col.getIid() == iid) {
                return new FR().foundElement(col);
            }
        }

        return new FR().notFound();
    }

    /**
     * TODO refactor to underlying id class
     * Return a column of a table given by its id.
     *
     * The id is compared case-insensitively.
     *
     * @param table
     * @param id
     * @return
     */
    public static FR<Column> getColumnById(Table table, String id) {
        List<Column> cols = table.getColumns();

        for (Column col : cols) {
            if (col.getId().equalsIgnoreCase(id)) {
                return new FR().foundElement(col);
            }
        }

        return new FR().notFound();
    }

    /**
     * Returns the position of the column
     *
     * @return Col position
     */
    public static int getPositionOfColumn(Column c) {
        int i = 0;
        for (Column col : c.getTable().getColumns()) {
            // Compares by identity, not equals. Throws if the column is not in its own table's
            // list.
            if (col == c) {
                return i;
            }
            i++;
        }
        throw new IllegalStateException("Error get position of column.");
    }

    /**
     * Returns the key for a specific table
     *
     * @param t Table
     * @return FR result of found column
     */
    public static FR<Column> getKeyColumn(Table t) {
        FR<Column> fr = new FR();

        for (Column c : t.getColumns()) {
            if (c.getColumnType() == ColumnType.KEY) {
                return fr.foundElement(c);
            }
        }

        return fr.notFound();
    }

    /**
     * Returns the position of the key column in table
     *
     * @return Corresponding key position, not found if no key column exists
     */
    public static FR<Integer> getPositionOfKeyColumn(Table t) {
        Preconditions.checkArgument(t != null, "Table is null");

        FR<Integer> fr = new FR();

        int i = 0;
        for (Column c : t.getColumns()) {
            if (c.getColumnType() == ColumnType.KEY) {
                return fr.foundElement(Integer.valueOf(i));
            }
            i++;
        }

        return fr.notFound();
    }

    /**
     * Return a specific column
     *
     * @param table Table the column belongs to
     * @param position Position of column
     */
    public static Column getColumnByPosition(Table table, int position) {
        // Throws IndexOutOfBoundsException for a position outside the column list.
        return table.getColumns().get(position);
    }

    /**
     * Returns the positions of the link columns of a table.
     *
     * Link columns whose linked table cannot be found are skipped.
     *
     * @param table Table to search for link columns
     * @param visibleCols Columns but only visible ones. If absent, use all
     * columns. If present, skip columns which aren't a part of this visible
     * columns set. Neglect this add-on by using absent.
     * @return Visible column position to column position map.
     */
    public static Map<Integer, Integer> getPosLinkCols(DB dbc, Table table, Optional<Set<String>> visibleCols) {

        Database db = dbc.getDatabase();

        // TODO benchmark HashMap vs. ConcurrentHashMap
        Map<Integer, Integer> map = new HashMap<>();

        // Both counters start at -1 so the first counted column gets 0. c counts every column,
        // while vc counts only visible ones. For example, with columns [id, name, link] and
        // visible {id, link}, the link maps 1 -> 2.
        int vc = -1; // visible columns index, helps calculate the position even if not all cols are shown at once
        int c = -1; // colum index
        for (Column column : table.getColumns()) {
            c++;

            // visible cols is a visible part of the current table
            if (visibleCols.isPresent() && !visibleCols.get().contains(column.getId())) {
                continue;
            }

            vc++;

            // If the column is a link, write its position into the map
            if (column.getColumnType() == ColumnType.LINK) {

                // check for broken link columns and skip any without a table
                FR<Table> _linkToTable = TableHelper.getTableById(db, column.getLinkTableId());
                if (_linkToTable.isFound()) {
                    // visible column position -> column position
                    map.put(vc, c);
                }
            }
        }

        return map;
    }

    /**
     * Returns a singeline column with the lowest position
     *
     * @param table The desired table
     * @return FR<Column>
     */
    public static FR<Column> getFirstColumnSingeline(Table table) {
        List<Column> cols = table.getColumns();

        for (Column col : cols) {
            if (col.getColumnType() == ColumnType.SINGLELINE) {
                return new FR().foundElement(col);
            }
        }

        return new FR().notFound();
    }

    /**
     * TODO Validates a choice list for adding columns
     * <p>
     * Returns whether the list is valid or not
     * </p>
     *
     * @param choices Choice list
     * @return VR
     */
    public static VR validateColumnChoiceSeparatorForAdd(List<String> choices) {
        return new VR().success();
    }

    /**
     * Validates a choice list for updating columns
     * <p>
     * Returns whether the list is valid or not
     * </p>
     *
     * @param choices Choice list
     * @return VR, depending on the result of the validation
     */
    public static VR validateColumnChoiceSeparatorForUpdate(List<String> choices) {
        for (String choice : choices) {
            // String.split drops trailing empty parts, and "-:-" holds no regex metacharacters, so
            // it is matched literally. "a-:-b" gives 2 parts and passes, "a-:-b-:-c" gives 3 and
            // fails, "a-:-" gives 1 and passes.
            if (choice.split(CHOICE_RENAME_SEPARATOR).length > 2) {
                return new VR().failed("The choice must only contains one CHOICE_RENAME_SEPARATOR: " + CHOICE_RENAME_SEPARATOR);
            }
        }

        return new VR().success();
    }

    /**
     * Convert column entries of choice column
     *
     * Replace column choices with a new version of the choices or rename the
     * column choice values colum
     *
     * @param column Column where the cells will be changed
     * @param newChoices List of choices to be returned
     * @return True if colum choices were converted, otherwise false
     */
    public static boolean convertColumnChoices(Column column, List<String> newChoices) {

        // function only valid for choice columns
        if (column.getColumnType() != ColumnType.SINGLE_CHOICE
            && column.getColumnType() != ColumnType.MULTIPLE_CHOICE) {
            LOG.warn("error");
            return false;
        }

        // clear choices
        column.getChoices().clear();

        // save towards model
        for (String newChoice : newChoices) {
            String choice;
            if (!newChoice.contains(CHOICE_RENAME_SEPARATOR)) {
                choice = newChoice;
            } else {
                // For "old-:-new", only "new" is kept, and text after a second separator is
                // ignored. Splitter keeps empty parts, so "old-:-" stores "". Cell values are not
                // touched here.
                List<String> list = Splitter.on(CHOICE_RENAME_SEPARATOR).splitToList(newChoice);
                // old: list.get(0)
                choice = list.get(1);
            }
            column.getChoices().add(choice);
        }

        return true;
    }

    /**
     * Refactor choices of a single-choice or multiple-choice column
     *
     * @param column
     * @param newChoices
     * @return
     */
    public static boolean refactorColumnChoices(Column column, List<String> newChoices) {

        // function only valid for choice columns
        if (column.getColumnType() != ColumnType.SINGLE_CHOICE
            && column.getColumnType() != ColumnType.MULTIPLE_CHOICE) {
            LOG.warn("error"); // TODO
            return false;
        }

        Table table = column.getTable();
        int colPos = ColumnHelper.getPositionOfColumn(column);

        List<String> holdsNewChoices = new ArrayList<>();

        for (String newOption : newChoices) {
            if (!newOption.contains(CHOICE_RENAME_SEPARATOR)) {
                holdsNewChoices.add(newOption);
            } else {
                // TODO check if choice exists multiple times with the same old value, should not be allowed or an exception will occur
                // TODO check if choice value is empty or null
                // Old value | new value
                Iterator<String> iter = Splitter.on(CHOICE_RENAME_SEPARATOR).split(newOption).iterator();
                // A string containing the separator always splits into at least two parts, so both
                // next() calls succeed.
                String oldValue = iter.next(); // old name
                String newValue = iter.next(); // new name
                // new choices list for the column choices
                holdsNewChoices.add(newValue);

                // if the old choice value doesn't exist anymore in the old column choices
                // then we don't do something here
                for (String existingOptions : column.getChoices()) {
                    // The old value is matched against existing choices ignoring case. Cell
                    // entries below are replaced only on an exact match.
                    if (existingOptions.equalsIgnoreCase(oldValue)) {

                        for (Row row : table.getRows()) {

                            // store new cells
                            List<Cell> newCells = new ArrayList<>();
                            int cellPos = 0;

                            for (Cell cell : RowHelper.getCells(row)) {

                                // create a new cell reference
                                Cell newCell = new Cell();
                                newCells.add(newCell);

                                // Cells are matched to the column by index, so a row's cells must
                                // be in column order.
                                if (colPos != cellPos) {
                                    // nothing to change in this cell
                                    newCell.setRaw(cell.getRaw());

                                } else {
                                    // this is a choice cell containing a value which should be changed

                                    // Calculate the new entries before adding them to the cell in one time.
                                    // This is more performant than removing them from the list and add them again 1 by 1.
                                    List<String> newEntries = new ArrayList<>();

                                    for (String oldEntry : cell.getEntries()) {
                                        // replace old choice value with the changed value
                                        if (oldEntry.equals(oldValue)) {
                                            newEntries.add(newValue);
                                        } else {
                                            newEntries.add(oldEntry);
                                        }
                                    }

                                    // A cell that had no entries gets a single empty-string entry
                                    // instead of an empty list.
                                    if (newEntries.size() > 0) {
                                        newCell.setEntries(newEntries);
                                    } else {
                                        // if there are no new entries for an outdated cell, add an empty str entry
                                        newEntries.add("");

                                        newCell.setEntries(newEntries);
                                    }

                                }

                                cellPos++;
                            }

                            // use the new cells
                            RowHelper.setCells(row, newCells);
                        }

                    }
                }

            }
        }

        // clear choices
        column.getChoices().clear();

        // save towards model
        column.getChoices().addAll(holdsNewChoices);

        return true;
    }

    /**
     * Returns the best index for a new column.
     *
     * <p>
     * The second last position if created or modified timestamp columns exists
     * (last two columns), otherwise returns the last position
     * </p>
     *
     * @param table A table with at least two columns for checking both last
     * columns
     * @return The column index where a column could be added.
     */
    public static Integer bestPositionForNewColumn(Table table) {
        // Needs at least one column. If the last column is CREATED or MODIFIED, it needs at least
        // two. For example, [name, created, modified] gives 1, and [name, age] gives 2.
        int size = table.getColumns().size();

        int best = size;

        if (table.getColumns().get(size - 1).getColumnType() == ColumnType.CREATED
            || table.getColumns().get(size - 1).getColumnType() == ColumnType.MODIFIED) {
            best--;

            if (table.getColumns().get(size - 2).getColumnType() == ColumnType.CREATED
                || table.getColumns().get(size - 2).getColumnType() == ColumnType.MODIFIED) {
                best--;
            }
        }

        return best;
    }



}
