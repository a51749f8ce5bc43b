/*
 * Answers a query for one table and builds the page of rows the caller asked for. It first checks
 * the view id, the filter, the hidden columns, the sort and the paging parameters, setting an
 * error on the sr result and returning early at the first bad one. It then copies every column's
 * settings into the result and makes link processors for visible link columns. The index builder
 * filters and sorts the row positions. Only rows inside the requested page get formatted cells,
 * colors and validity flags, and setPaging derives the navigation start indexes from the count of
 * matching rows.
 */
package com.branora.server.services.database.query;

import com.google.common.base.Optional;
import com.branora.api.database.data.ServicedataQueryGet;
import com.branora.api.database.dto.DtoColumn;
import com.branora.api.database.dto.DtoColumnHelper;
import com.branora.api.database.dto.DtoColumnTypeEnum;
import com.branora.api.database.dto.DtoQueryResult;
import com.branora.api.database.dto.DtoRow;
import com.branora.common.log.L;
import com.branora.common.result.FR;
import com.branora.common.result.GR;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.ColumnHelper;
import com.branora.server.cache.helper.RowHelper;
import com.branora.server.cache.helper.TableHelper;
import com.branora.server.cache.helper.ViewHelper;
import com.branora.server.cache.helper.entity.Cell;
import com.branora.server.entity.Column;
import com.branora.server.entity.ColumnType;
import com.branora.server.entity.Database;
import com.branora.server.entity.Row;
import com.branora.server.entity.Table;
import com.branora.server.entity.View;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.abstracts.AbstractQueryGet;
import com.branora.server.services.database.query.index.IndexBuilder;
import com.branora.server.services.database.query.index.LinkProcessor;
import com.branora.server.services.database.query.sorting.Index;
import com.branora.server.services.database.query.sorting.IndexElement;
import com.branora.server.services.database.query.utils.GetUtil;
import com.branora.server.services.database.query.utils.UtilCommon;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Returns an object that contains, among other info, the rows for the requested
 * table and its columns. The rows are filtered, sorted and paged by the
 * request. Cells of link columns get the info text of the linked rows.
 */
@ParametersAreNonnullByDefault
public class ServiceQueryGet extends AbstractQueryGet {

	/**
	 * A view id equal to this, in any letter case, means the query uses no view.
	 */
	private static final String NONE = "NONE";
	/**
	 * A sort value equal to this means no sort column; unlike the view id, the match is
	 * case-sensitive.
	 */
	private static final String UNDEFINED = "undefined";
	private static final String ASC = "asc";
	private static final String DESC = "desc";

	@Override
	protected ServiceResult<DtoQueryResult> processInternal(final DB dbc, final Called called,
			final String authAccountId, final Table table, final ServicedataQueryGet servicedata) throws Exception {

		Database db = dbc.getDatabase();

        //--- process the query parameters ---------------------------------------------------------------

        // get the view if possible
        Optional<View> optView;
        // Any other view id must name a view of this table, or the request fails with view not
        // found.
        if (!servicedata.getViewId().equalsIgnoreCase(NONE)) {
            FR<View> fr = ViewHelper.getViewById(table, servicedata.getViewId());
            if (!fr.isFound()) {
                sr.setException(E_VIEW_NOT_FOUND);
                return sr; }
            optView = Optional.of(fr.getElement());
        }
        else {
            optView = Optional.absent();
        }

        // get the filter
        GR<Map<String, String>> gr_qf = GetUtil.convertQueryFilters(table, servicedata.getQFilter());
        if (!gr_qf.isSet()) {
            sr.setException(E_QUERY_PARA_NOT_VALID, gr_qf.getMessage());
            return sr; }
        Map<String, String> queryFilters = gr_qf.getElement();

        // get the hidden columns
        GR<Set<String>> gr_qhc = GetUtil.convertQueryHiddenCols(table, servicedata.getQHidden_cols());
        if (!gr_qhc.isSet()) {
            sr.setException(E_QUERY_PARA_NOT_VALID, gr_qhc.getMessage());
            return sr; }
        Set<String> queryHiddenCols = gr_qhc.getElement();

        // Only the counts are compared, so with four table columns and four hidden ids the request
        // is rejected, since no column would be left to show.
        if (queryHiddenCols.size() == table.getColumns().size()) {
            sr.setException(E_QUERY_PARA_NOT_VALID, "All columns are hidden.");
            return sr; }

        // check if the sort column if valid
        String querySort = servicedata.getQSort();
        Index.ORDER order = Index.ORDER.Ascending;

        Optional<String> optSortColumnName;

        // A sort value has the form column id, colon, direction, as in "c3:DESC"; a value with no
        // colon or with extra colons gives a split length other than two and fails.
        if (querySort.equals(UNDEFINED)) {
            querySort = null;
            optSortColumnName = Optional.absent();
        }
        else {
            String[] qs = querySort.split(":");
            if (qs.length != 2) {
                sr.setException(E_QUERY_PARA_SORT_NOT_VALID);
                return sr; }
            optSortColumnName = Optional.of(qs[0]);

            // The sort column must exist in the table, looked up by id before the direction is
            // checked.
            if (ColumnHelper.getColumnById(table, optSortColumnName.get()).isNotFound()) {
                sr.setException(E_COLUMN_NOT_FOUND);
                return sr; }
            // The direction is matched case-insensitively, so "Asc" and "ASC" both mean ascending.
            if (qs[1].equalsIgnoreCase(ASC))
                order = Index.ORDER.Ascending;
            else if (qs[1].equalsIgnoreCase(DESC))
                order = Index.ORDER.Descending;
            else {
                sr.setException(E_QUERY_PARA_SORT_NOT_VALID);
                return sr; }
        }

        // check if the pagination parameters are valid
        Integer requestedStartIndex = null;
        // Both paging values only need to parse as integers here; they are used below exactly as
        // parsed.
        try {
            requestedStartIndex = Integer.parseInt(servicedata.getQStartindex());
        }
        catch (NumberFormatException e) {
            sr.setException(E_QUERY_PARA_NOT_VALID, "startIndex is not a number");
            return sr; }
        Integer requestedRowsPerPage = null;
        try {
            requestedRowsPerPage = Integer.parseInt(servicedata.getQRowsPerPage());
        }
        catch (NumberFormatException e) {
            sr.setException(E_QUERY_PARA_NOT_VALID, "rowsPerPage is not a number");
            return sr; }

        //--- setup the output -------------------------------------------------------------------------------------

        DtoQueryResult dtoQueryResult = new DtoQueryResult();
        dtoQueryResult.setTableId(table.getId());
        dtoQueryResult.setStartindex(requestedStartIndex);
        dtoQueryResult.setRowsPerPage(requestedRowsPerPage);

        // the visible columns
        Set<String> visibleCols = new HashSet<String>();
        // A column is visible unless its id is among the hidden ids.
        for (Column col : table.getColumns()) {
            if (!queryHiddenCols.contains(col.getId()))
                visibleCols.add(col.getId());
        }

        // get the columns with row filters in the view
        Set<String> colsWithRowFilter;
        // Without a view there are no view row filters, so an empty set is passed to the index
        // builder.
        if (optView.isPresent())
            colsWithRowFilter = UtilCommon.getColsWithRowFilters(optView.get());
        else
            colsWithRowFilter = new HashSet<String>();

        // set the columns
        for (Column col : table.getColumns()) {
            // Every column is added, hidden ones too, so the result's column list keeps the
            // table's column order. valueOf throws if a column type literal has no constant of the
            // same name.
            DtoColumn dtoColumn = new DtoColumn();
            dtoColumn.setId(col.getId());
            dtoColumn.setName(col.getName());
            dtoColumn.setDescription(col.getDescription());
            dtoColumn.setAutokey(col.getAutokey());
            dtoColumn.setMediaPreviewWidth(col.getMediaPreviewWidth());
            dtoColumn.setMediaPreviewHeight(col.getMediaPreviewHeight());
            dtoColumn.setMinWidth(col.getMinWidth());
            dtoColumn.setType(DtoColumnTypeEnum.valueOf(col.getColumnType().getLiteral()));
            dtoColumn.setHtmlEditor(col.getHtmlEditor());
            dtoColumn.setHtmlRendering(col.getHtmlRendering());
            dtoColumn.setNumberFormat(col.getNumberFormat());
            dtoColumn.setDatetimeFormat(col.getDatetimeFormat());
            // set dtoColumn.LinkInfoColumnIds is not needed

            dtoQueryResult.getColumns().add(dtoColumn);
        }

        // the link processors
        Map<Column, LinkProcessor> linkProcessors = new HashMap<Column, LinkProcessor>();
        // Only visible link columns whose linked table exists get a processor; for the others,
        // link cells later show their raw text.
        for (Column col : table.getColumns()) {
            if (!visibleCols.contains(col.getId()))
                continue;
            if (col.getColumnType() != ColumnType.LINK)
                continue;
            FR<Table> linkedTable = TableHelper.getTableById(db, col.getLinkTableId());
            if (linkedTable.isFound())
                linkProcessors.put(col, new LinkProcessor(dbc, table, col, linkedTable.getElement()));
        }

        //--- create the index (filtering and sorting the rows ) ---
        // after this call, the index is filtered and sorted

        Index index = IndexBuilder.createFilteredSortedIndex(
                db, table, optView, queryFilters, colsWithRowFilter, optSortColumnName, order, linkProcessors);

        // create set of positions (among the visible columns) of columns that are link columns
        Set<Integer> posLinkColsSet = new HashSet<Integer>();
        // Positions count only visible columns: with A hidden, B a link and C a link, the set
        // becomes {0, 1}.
        int posLinkCol = 0;
        for (Column col : table.getColumns()) {
            if (!visibleCols.contains(col.getId()))
                continue;
            if (col.getColumnType() == ColumnType.LINK) {
                posLinkColsSet.add(posLinkCol);
            }
            posLinkCol ++;
        }

        //--- iterate over the filtered rows ---

        int counter = 0;
        // One cache of number formats is shared by all cells formatted in this request.
        Map<String, DecimalFormat> formatCache = new HashMap<>();

        // counter is the 1-based position of a row in the filtered, sorted order; it counts every
        // matching row, not just those on the page, so the total of matches is known afterwards.
        for (IndexElement ie : index.getIndexElements()) {
            // The index element holds the row's position in the table's row list, not its place in
            // the sorted order.
            Row row = table.getRows().get(ie.getPos());
            counter++;

            // With start index 11 and 10 rows per page, only rows at positions 11 to 20 are
            // output.
            if (counter >= requestedStartIndex.intValue() && counter <= (requestedStartIndex.intValue() + requestedRowsPerPage.intValue()-1)) {
                DtoRow dtoRow = new DtoRow();
                dtoQueryResult.getRows().add(dtoRow);

                List<String> cells = new ArrayList<String>();
                List<String> cellColors = new ArrayList<String>();
                List<Boolean> cellValidations = new ArrayList<Boolean>();

                // set cells, cellColors, cellValidations
                int colPos = 0;
                // colPos pairs the n-th cell of the row with the n-th table column.
                for (Cell cell : RowHelper.getCells(row)) {
                    Column column = table.getColumns().get(colPos++);
                    // A hidden column keeps its slot with empty text, an empty color and false
                    // validity, so every list still lines up with the column list.
                    if (!visibleCols.contains(column.getId())) {
                        cells.add("");
                        cellColors.add("");
                        cellValidations.add(false);
                        continue; }

                    // build the displayed content of the cell
                    String content;

                    // Only non-empty number cells are formatted, using the first entry; when the
                    // formatter returns null a warning is logged and the raw text is shown.
                    if (column.getColumnType() == ColumnType.NUMBER && cell.getRaw().length() != 0) {
                        // number
                        content = DtoColumnHelper.formatNumber(
                                column.getNumberFormat(), cell.getEntries().get(0), formatCache);
                        if (content == null) {
                            L.LOG.warn("Cannot format number: " + cell.getEntries().get(0));
                            content = cell.getRaw();
                        }
                    }
                    else if (column.getColumnType() == ColumnType.LINK && cell.getRaw().length() != 0) {
                        // link
                        LinkProcessor lp = linkProcessors.get(column);
                        // Link cells show the linked entries with their info text when the linked
                        // table was found.
                        if (lp != null) {
                            // lp is null when the linked table could not be found
                            content = lp.getEntriesWithInfoText(cell.getEntries());
                        }
                        else
                            content = cell.getRaw();
                    }
                    else
                        content = cell.getRaw();

                    cells.add(content);
                    cellColors.add(GetUtil.calculateCellColor(column, cell));
                    cellValidations.add(GetUtil.calculateCellValidity(column, cell));
                }

                dtoRow.setCells(cells);
                dtoRow.setCellColors(cellColors);
                dtoRow.setCellValidations(cellValidations);
            }
        }

        // Total rows counts every row in the table, while the total results set in setPaging
        // counts only the rows that passed the filters.
        dtoQueryResult.setTotalRows(table.getRows().size());
        setPaging(dtoQueryResult, counter, requestedStartIndex, requestedRowsPerPage);

        //--- finish ---
        sr.setContent(dtoQueryResult);
        sr.setException(E__NONE_SUCCESS_OK);
        return sr;
	}

    //----------------------------------------------------------------------------------------------------------------------

    private static void setPaging(DtoQueryResult dto, int counter, int si, int rpp) {
        // Worked example with start 11, 10 per page and 25 matches: the page ends at 20. With only
        // 15 matches the page ends at 15.
        if (counter > (si + rpp) - 1)
            dto.setEndindex(si + rpp - 1);
        else
            dto.setEndindex(counter);

        dto.setTotalResults(counter);

        // Page up moves back one page but never below 1; start 11 with 10 per page gives 1, and
        // start 5 also gives 1.
        if (si - rpp > 0)
            dto.setStartindexPageUp(si - rpp);
        else
            dto.setStartindexPageUp(1);
        // Page down moves forward only when more matches follow this page: 25 matches from start
        // 11 give 21, while 15 matches keep it at 11.
        if (counter > (si + rpp) - 1)
            dto.setStartindexPageDown(si + rpp);
        else
            dto.setStartindexPageDown(si);

        // When there are fewer matches than one page holds, the last page starts at the first row.
        if (counter < rpp)
            dto.setStartindexLastPage(1);
        else {
            // The last page starts after all full pages: 25 matches at 10 per page gives ceil(2.5)
            // = 3 pages, so (3 - 1) * 10 + 1 = 21.
            long linkLast = (((Math.round(Math.ceil((double) counter / rpp)) - 1) * rpp) + 1);
            dto.setStartindexLastPage((int) linkLast);
        }
    }

}
