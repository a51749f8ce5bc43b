/*
 * Each row keeps all its cells in one raw string, with the cells joined by CELL_SEPARATOR.
 * getCells and setCells are the parse and serialize pair that most methods go through;
 * reorderCells works on the split strings directly. The first cell's first entry is the row id,
 * and checkUnique uses it to skip the row being checked. New keys come from the first column's
 * autokey pattern through KeyHelper, and KeyIndex maps keys to row positions. Link cells hold key
 * and note entries, which the link methods read into a map, change and write back.
 */
package com.branora.server.cache.helper;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.branora.api.database.dto.DtoRowHelper;
import com.branora.common.result.GR;
import com.branora.common.result.VR;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.entity.Cell;
import com.branora.server.entity.Column;
import com.branora.server.entity.ColumnType;
import com.branora.server.entity.EntityFactory;
import com.branora.server.entity.Row;
import com.branora.server.entity.Table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class RowHelper {

    /**
     * Cell raw text must not contain this sequence; otherwise the next read would split that cell
     * into extra cells.
     */
    public static final String CELL_SEPARATOR = "|:|";

    public static String getRowId(Row row) {
        // Every call re-parses the whole raw string; the id is the first entry of cell 0, the same
        // column whose autokey getNextIdForKeyCell reads.
        return getCells(row).get(0).getEntries().get(0);
    }

    public static List<Cell> getCells(Row row) {
        List<Cell> cells = new ArrayList<>();

        // Guava's Splitter keeps empty pieces, so "a|:||:|b" gives three cells with an empty
        // middle one, and an empty raw string gives a single empty cell.
        List<String> list = Splitter.on(CELL_SEPARATOR).splitToList(row.getRaw());

        for (String cellString : list) {
            Cell cell = new Cell();
            // Each cell keeps a reference back to the row it came from.
            cell.setRow(row);
            cell.setRaw(cellString);
            cells.add(cell);
        }
        return cells;
    }

    public static void setCells(Row row, List<Cell> cells) {
        StringBuilder b = new StringBuilder();
        int i = 0;
        for (Cell cell : cells) {
            // i counts the cells written, so the separator goes between cells but not after the
            // last one: cells a, b, c give "a|:|b|:|c". An empty list gives an empty raw string.
            i++;
            b.append(cell.getRaw());
            if (i != cells.size()) {
                b.append(CELL_SEPARATOR);
            }
        }
        row.setRaw(b.toString());
    }

    public static void reorderCells(Table table, List<Integer> order) {

        // One list is reused for all rows and cleared at the start of each row.
        List<String> newCells = new ArrayList<>();

        for (Row row : table.getRows()) {
            newCells.clear();

            // read current cells
            List<String> oldCells = Splitter.on(CELL_SEPARATOR).splitToList(row.getRaw());

            // derive new cells
            for (Integer pos : order) {
                // order lists old positions in their new order: [2,0,1] applied to "a|:|b|:|c"
                // gives "c|:|a|:|b". Nothing checks that order is a permutation, so it can drop or
                // repeat columns, and a position past the last cell throws
                // IndexOutOfBoundsException.
                newCells.add(oldCells.get(pos));
            }

            // set new cells
            row.setRaw(Joiner.on(CELL_SEPARATOR).join(newCells));
        }

    }

    public static VR checkUnique(Table table, Row row, List<Cell> newCells) {

        // check: find unique columns
        List<Integer> posCols = new ArrayList<>();
        // colPos is the column index, so each position collected here matches the index of the
        // cell in the row.
        int colPos = 0;
        for (Column c : table.getColumns()) {
            // getUnique is a boxed Boolean, and null counts as not unique.
            if (c.getUnique() != null && c.getUnique()) {
                // Only these five column types are checked; unique columns of any other type are
                // ignored.
                if (c.getColumnType() == ColumnType.SINGLELINE || c.getColumnType() == ColumnType.MULTILINE ||
                        c.getColumnType() == ColumnType.NUMBER || c.getColumnType() == ColumnType.DATE || c
                        .getColumnType() == ColumnType.DATETIME) {
                    posCols.add(colPos);
                }
            }
            colPos++;
        }
        if (posCols.size() == 0) {
            // no unique, check done
            return new VR().success();
        }

        // check: find matching other rows to find same content
        for (Row r : table.getRows()) {
            // Rows are compared by id rather than by identity, so an edited copy of a stored row
            // is not reported as clashing with its own stored version.
            if (RowHelper.getRowId(r).equals(RowHelper.getRowId(row))) {
                // don't check with itself
                continue;
            }
            List<Cell> existingCells = RowHelper.getCells(r);
            String newContent = null;
            String existingContent = null;
            for (Integer pos : posCols) {
                newContent = newCells.get(pos).getEntries().get(0);
                // Empty values never conflict, so many rows can leave a unique column blank.
                if (newContent.length() == 0) {
                    // skip empty values
                    continue;
                }
                existingContent = existingCells.get(pos).getEntries().get(0);
                // The comparison ignores case, so "ABC" clashes with "abc". The first clash ends
                // the check with a message naming that column's id.
                if (newContent.equalsIgnoreCase(existingContent)) {
                    return new VR().failed("The value in column \"" + table.getColumns().get(pos).getId() + "\" must " +
                            "be unique.");
                }
            }
        }

        return new VR().success();
    }

    // CRUD: create row
    public static Row createRow(Table table) {
        // The new row is not added to the table here; addRow does that.
        Row row = EntityFactory.eINSTANCE.createRow();
        List<Cell> cells = new ArrayList<>();
        int numberOfColumns = table.getColumns().size();

        // empty cells
        for (int i = 0; i < numberOfColumns; i++) {
            Cell cell = new Cell();
            // A table with n columns gives n entry-less cells joined by n-1 separators.
            cell.setEntries(new String[0]);
            cells.add(cell);
        }

        // Set cells in row
        setCells(row, cells);

        return row;
    }

    // CRUD: add row to the table
    public static GR<Row> addRow(Table parentTable, Row row) {
        // The GR carries the row only when the list's add reports success; otherwise it carries a
        // message and no element.
        boolean success = parentTable.getRows().add(row);

        if (success) {
            return new GR().setElement(row);
        } else {
            return new GR().noElement("Cannot create row.");
        }
    }

    public static String getNextIdForKeyCell(DB dbc, Table table) {
        
        int digits = 0;

        // get number of digits of id
        Column col = table.getColumns().get(0);
        // A run of '?' in the pattern marks the number's digits. For "INV-???-A" the first '?' is
        // at 4 and the last at 6, so digits is 3, the prefix is "INV-" and the suffix is "-A". Any
        // characters between the first and last '?' also count as digits. A pattern with no '?'
        // makes substring(0, -1) throw.
        String autokey = col.getAutokey();
        int posFirstQuestionMark = autokey.indexOf('?');
        int posLastQuestionMark = autokey.lastIndexOf('?');
        digits = posLastQuestionMark - posFirstQuestionMark + 1;

        // get prefix and suffix
        String prefix = autokey.substring(0, posFirstQuestionMark);
        String suffix = autokey.substring(posLastQuestionMark + 1);

        String nextKey = KeyHelper.findNextAvailableKey(dbc, table, prefix, suffix, digits);
        return nextKey;
    }

    // READ row by id
    public static GR<Row> getRowById(DB dbc, Table table, String key) {
        GR<Row> grRet = new GR<>();

        // try to get row index from the key index
        Integer testPos = KeyIndex.getPos(dbc.getUsername(), dbc.getDatabaseId(), table.getId(), key);
        if (testPos == null) {
            return grRet.noElement("No row found.");
        }

        Row testRow = table.getRows().get(testPos);

        return grRet.setElement(testRow);
    }

    // READ rows by column and value, e.g. if the row with column X = Y is wanted
    public static List<Row> getRowByValue(Table table, Column column, String value) {
        List<Row> foundRows = new ArrayList<>();

        // The column's position in its table is used as the cell index.
        int colpos = ColumnHelper.getPositionOfColumn(column);

        // check cell content
        List<Row> rows = table.getRows();
        for (Row row : rows) {
            Cell cell = RowHelper.getCells(row).get(colpos);
            // Only the first entry of each cell is compared, ignoring case; every matching row is
            // returned, and the list is empty when none match.
            if (value.equalsIgnoreCase(cell.getEntries().get(0))) {
                foundRows.add(row);
            }
        }

        return foundRows;
    }

    // DELETE row
    public static boolean deleteRow(Table table, Row row) {
        boolean success = table.getRows().remove(row);
        return success;
    }

    // --------- Special handling of link cells ---------
    public static Map<String, String> readLinks(Cell cell) {
        List<String> entries = cell.getEntries();
        // A HashMap does not keep insertion order, so link order can change when the links are
        // written back.
        Map<String, String> links = new HashMap<>();

        for (String entry : entries) {
            if (entry.length() == 0) {
                continue;
            }
            // DtoRowHelper splits each entry into parts; only an entry with exactly two parts
            // gives a key and a note.
            List<String> parts = DtoRowHelper.convertCellEntryPartsToList(entry);

            // Entries with any other number of parts are stored under an empty key with an empty
            // note, so several of them collapse into one entry. A repeated key keeps only the last
            // note.
            String key = "";
            String note = "";
            if (parts.size() == 2) {
                key = parts.get(0);
                note = parts.get(1);
            }
            links.put(key, note);
        }

        return links;
    }

    public static void writeLinks(Cell cell, Map<String, String> links) {

        List<String> entries = new ArrayList<>();
        for (Map.Entry<String, String> link : links.entrySet()) {
            // Each link is written as its key, then "-:-", then its note.
            entries.add(link.getKey() + "-:-" + link.getValue());
        }
        cell.setEntries(entries);
    }

    public static void addLink(Cell cell, String linkKey, String linkNote) {
        // Read, change, write: adding a key that already exists replaces its note.
        Map<String, String> links = RowHelper.readLinks(cell);
        links.put(linkKey, linkNote);
        RowHelper.writeLinks(cell, links);
    }

    public static void updateKeyOfLink(Cell cell, String oldKey, String newKey) {
        Map<String, String> links = RowHelper.readLinks(cell);
        String linkNote = links.remove(oldKey);

        // If oldKey is absent the cell is not changed; otherwise the note moves to newKey and
        // replaces any link already stored under newKey.
        if (linkNote != null) {
            links.put(newKey, linkNote);

            writeLinks(cell, links);
        }
    }

    public static void removeLink(Cell cell, String linkKey) {
        Map<String, String> links = RowHelper.readLinks(cell);

        // The cell is rewritten even when linkKey was absent, which can still reorder its entries
        // or merge malformed ones.
        links.remove(linkKey);

        writeLinks(cell, links);
    }
}
