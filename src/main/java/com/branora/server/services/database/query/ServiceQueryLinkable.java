/*
 * Resolves the requested column of the table, the table it links to and an optional view of that
 * linked table, then builds an index of linked rows matching the query, using the positions of the
 * column's info columns. Walks that index, adding each row's key and combined info text to the
 * output, and stops after 200 rows while still reporting the total match count. Any lookup that
 * fails ends the call early, before any output is built.
 */
package com.branora.server.services.database.query;

import com.google.common.base.Optional;
import com.branora.api.database.data.ServicedataQueryLinkable;
import com.branora.api.database.dto.DtoQueryLinkableRows;
import com.branora.common.result.FR;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.ColumnHelper;
import com.branora.server.cache.helper.RowHelper;
import com.branora.server.cache.helper.TableHelper;
import com.branora.server.cache.helper.ViewHelper;
import com.branora.server.cache.helper.entity.Cell;
import com.branora.server.entity.Column;
import com.branora.server.entity.Row;
import com.branora.server.entity.Table;
import com.branora.server.entity.View;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.abstracts.AbstractQueryLinkable;
import com.branora.server.services.database.query.index.IndexBuilder;
import com.branora.server.services.database.query.sorting.Index;
import com.branora.server.services.database.query.sorting.IndexElement;
import com.branora.server.services.database.query.utils.LinkUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * This creates a list of maximum 200 linkable items of the table linked by a column
 * that match a query.
 * <p>
 *
 * For each item the key and the info text built from the info columns are returned.
 * The total number of matching rows is returned as well.
 *
 */
@ParametersAreNonnullByDefault
public class ServiceQueryLinkable extends AbstractQueryLinkable {

	/**
	 * A view id equal to this, compared ignoring case, means no view restricts the linked table.
	 */
	private static final String NONE = "NONE";

	@Override
	protected ServiceResult<DtoQueryLinkableRows> processInternal(final DB dbc, final Called auth, final String authAccountId,
			final Table table, final ServicedataQueryLinkable servicedata) throws Exception {

		//--- process the query parameters ---------------------------------------------------------------

		FR<Column> frC = ColumnHelper.getColumnById(table, servicedata.getColumnId());
		if (!frC.isFound()) {
			sr.setException(E_COLUMN_NOT_FOUND);
			return sr; }
		Column column = frC.getElement();

		// The link table id comes from the column and is looked up in the whole database, not
		// inside the current table.
		FR<Table> frT = TableHelper.getTableById(dbc.getDatabase(), column.getLinkTableId());
		if (!frT.isFound()) {
			sr.setException(E_TABLE_NOT_FOUND, "The linked table could not be found: " + column.getLinkTableId());
			return sr; }
		Table linkedTable = frT.getElement();

		// get the view if defined
		Optional<View> optView;
		// Both "none" and "None" skip the view lookup; any other id must name a view of the linked
		// table, not of the original table.
		if (!servicedata.getQViewId().equalsIgnoreCase(NONE)) {
			FR<View> fr = ViewHelper.getViewById(linkedTable, servicedata.getQViewId());
			if (!fr.isFound()) {
				sr.setException(E_VIEW_NOT_FOUND);
				return sr; }
			optView = Optional.of(fr.getElement());
		}
		else
			optView = Optional.absent();

		String query = servicedata.getQQuery();

		//--- setup the output -------------------------------------------------------------------------------------

		DtoQueryLinkableRows dto = new DtoQueryLinkableRows();

		//--- create the index of the matching rows ---

		Set<String> infoColIds = new HashSet<>(column.getLinkInfoColumnIds());
		// The set drops duplicate info column ids before they become positions, which both the
		// index builder and the info text rely on.
		List<Integer> listPosInfoCols = LinkUtil.getPosInfoCols(dbc, linkedTable, infoColIds);

		Index index = IndexBuilder.createLinkableIndex(linkedTable, optView, query, listPosInfoCols);

		//--- iterate over the rows ---

		int counter = 0;

		for (IndexElement ie : index.getIndexElements()) {
			counter++;

			// Index positions refer to entries in the linked table's row list.
			Row row = linkedTable.getRows().get(ie.getPos());

			List<Cell> cells = RowHelper.getCells(row);
			// Relies on every row having a first cell with at least one entry.
			String key = cells.get(0).getEntries().get(0);
			dto.getKeys().add(key);

			String info = LinkUtil.combineInfoText(linkedTable, listPosInfoCols, row);
			dto.getInfos().add(info);

			// The counter rises before this check, so at most 200 keys and infos are added.
			if (counter == 200)
				break;
		}

		// Uses the full index size, so 350 matches report 350 found even though only 200 rows were
		// added.
		dto.setFound(index.getIndexElements().size());

		//--- finish ---
		sr.setContent(dto);
		sr.setException(E__NONE_SUCCESS_OK);
		return sr;
	}
}
