/*
 * Builds Index objects that list which rows of a table to show and in what order.
 * createFilteredSortedIndex walks every row and drops those that fail a per-column query filter or
 * a view row filter, handing link columns to their LinkProcessor. It records each remaining row's
 * position with its sort-column text, then sorts if a sort column was given. createLinkableIndex
 * makes a similar pass for picking link targets: it matches one lowercased query against each
 * row's key and info text, then sorts by key. Both results hold positions into table.getRows(),
 * not row ids.
 */
package com.branora.server.services.database.query.index;

import com.google.common.base.Optional;
import com.branora.server.cache.helper.ColumnHelper;
import com.branora.server.cache.helper.RowHelper;
import com.branora.server.cache.helper.entity.Cell;
import com.branora.server.entity.Column;
import com.branora.server.entity.ColumnType;
import com.branora.server.entity.Database;
import com.branora.server.entity.Row;
import com.branora.server.entity.Table;
import com.branora.server.entity.View;
import com.branora.server.services.database.query.sorting.Index;
import com.branora.server.services.database.query.utils.LinkUtil;
import com.branora.server.services.database.query.utils.MatchingHelper;
import com.branora.server.services.database.query.utils.UtilCommon;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class IndexBuilder {
    
    /**
     * Recorded positions count every row of the table, filtered ones included, so they index
     * table.getRows() directly; e.g. with three rows where the middle one fails a filter, the
     * index holds positions 0 and 2.
     */
    public static Index createFilteredSortedIndex(Database db,
                                                  Table table,
                                                  Optional<View> optView,
                                                  Map<String, String> queryFilters,
                                                  Set<String> colsWithRowFilter,
                                                  Optional<String> optSortColumnName,
                                                  Index.ORDER order,
                                                  Map<Column, LinkProcessor> linkProcessors) {
        Column sortColumn = null;
        int sortColumnPos = -1;
        ColumnType sortColumnType = null;
        if (optSortColumnName.isPresent()) { //if a column name is given, we sort after the content of that column
            // The sort column's position and type are resolved once before the loop; a null type
            // later means no sorting, and every element gets empty content.
            sortColumn = ColumnHelper.getColumnById(table, optSortColumnName.get()).getElement();
            sortColumnPos = ColumnHelper.getPositionOfColumn(sortColumn);
            sortColumnType = sortColumn.getColumnType();
        }
        
        Index index = new Index(table.getRows().size() / 2);//init with capacity of half of the row size
        
        int pos = -1;
        for (Row row : table.getRows()) {
            String rowId = RowHelper.getRowId(row);
            ++pos;
            // With no query filter and no row-filter column the per-cell scan is skipped, so every
            // row is kept.
            if (queryFilters.size() > 0 || colsWithRowFilter.size() > 0) {
                boolean ignore = false;
                int colPos = -1;
                for (Cell cell : RowHelper.getCells(row)) {
                    ++colPos;
                    // Cells and columns are paired by position, so each row's cell list must line
                    // up with table.getColumns().
                    final Column column = table.getColumns().get(colPos);
                    // A column that has a LinkProcessor is matched against its links and their
                    // info text instead of the raw cell text.
                    final LinkProcessor lp = linkProcessors.get(column);
                    final Optional<String> q = Optional.fromNullable(queryFilters.get(column.getId()));
                    StringBuilder joinedContent = new StringBuilder();
                    for (String s : cell.getEntries()) {
                        joinedContent.append(s);
                    }
                    String text = joinedContent.toString();
                    boolean matchesContent = true;
                    if (q.isPresent()) {
                        if (lp == null) {
                            matchesContent = MatchingHelper.matchesByQueryFilter(q.get(), text);
                        } else {
                            matchesContent = lp.matchesQuery(rowId, q.get());
                        }
                    }
                    // A column without a query entry counts as matching, and one failing column is
                    // enough to drop the row, so the loop stops early.
                    if (!matchesContent) {
                        ignore = true;
                        break;
                    }
                    // View row filters apply only when a view is given, so colsWithRowFilter alone
                    // filters nothing. Once a view check sets ignore, the !ignore guard stops
                    // further view checks and ignore stays true for the rest of the row.
                    if (optView.isPresent() && !ignore) {
                        if (colsWithRowFilter.contains(column.getId())) {
                            if (lp == null) {
                                ignore = MatchingHelper.ignoreRowBecauseOfView(optView.get(), column, text);
                            } else {
                                ignore = lp.ignoreBecauseOfView(rowId, optView.get());
                            }
                        }
                    }
                }
                // pos has already been advanced, so later rows still get their true table
                // positions.
                if (ignore) {
                    continue;
                }
            }
            if (sortColumnType != null) {
                //sorting uses the raw joined cell content; for link columns this is the stored link text,
                //not the info text of the linked rows
                StringBuilder joinedContent = new StringBuilder();
                Cell cell = RowHelper.getCells(row).get(sortColumnPos);
                for (String s : cell.getEntries()) {
                    joinedContent.append(s);
                }
                index.add(pos, joinedContent.toString());
            } else {
                // Rows are added in table order, and without a sort column that order is kept
                // because sort is never called.
                index.add(pos, "");
            }
            
        }
        if (sortColumnType != null) {
            index.sort(order, sortColumnType);
        }
        
        return index;
    }
    
    /**
     * The query is matched without regard to case as a plain substring; an empty query lets every
     * row through to the view check.
     */
    public static Index createLinkableIndex(Table table, Optional<View> optView, String query, List<Integer> listPosInfoCols) {
        Index index = new Index(table.getRows().size() / 2);
        String q = query.toLowerCase();
        
        Set<String> colsWithViewRowFilter;
        if (optView.isPresent()) {
            colsWithViewRowFilter = UtilCommon.getColsWithRowFilters(optView.get());
        } else {
            colsWithViewRowFilter = new HashSet<>();
        }
        int pos = -1;
        for (Row row : table.getRows()) {
            ++pos;
            // The key is the first entry of the first cell, and it is also the content the result
            // is sorted by.
            String key = RowHelper.getCells(row).get(0).getEntries().get(0).toLowerCase();
            String text = LinkUtil.combineInfoText(table, listPosInfoCols, row).toLowerCase();
            if (q.length() > 0 && !key.contains(q) && !text.contains(q)) {
                continue;
            }
            // The filter columns come only from a present view, so optView.get() below runs only
            // when a view exists.
            if (colsWithViewRowFilter.size() > 0) {
                boolean ignore = false;
                int colPos = 0;
                for (Cell cell : RowHelper.getCells(row)) {
                    final Column column = table.getColumns().get(colPos);
                    StringBuilder jc = new StringBuilder();
                    for (String s : cell.getEntries()) {
                        jc.append(s);
                    }
                    String jcs = jc.toString();
                    // After the first column that rules the row out, the remaining cells are still
                    // walked but no longer checked.
                    if (!ignore && colsWithViewRowFilter.contains(column.getId())) {
                        ignore = MatchingHelper.ignoreRowBecauseOfView(optView.get(), column, jcs);
                    }
                    ++colPos;
                }
                if (ignore) {
                    continue;
                }
            }
            index.add(pos, key);
        }
        // Sorting is always ascending by key, with SINGLELINE passed as the column type whatever
        // the table holds.
        index.sort(Index.ORDER.Ascending, ColumnType.SINGLELINE);
        return index;
    }
    
}
