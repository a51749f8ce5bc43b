/*
 * Updates one row of a table in the cached database and keeps link columns consistent afterwards.
 * processInternal validates the row id, finds the row, rejects a new id that another row already
 * uses, refuses to write on a read-only database, then calls process and marks the database
 * modified. process takes a snapshot of the row's bidirectional links, writes the DTO, rewrites
 * links that point at a renamed key, and adds or removes the matching reverse links before
 * renaming the key in KeyIndex. Links are tracked as "columnPosition,linkedKey" strings shared by
 * the three link helpers.
 */
package com.branora.server.services.database.row;

import com.branora.api.database.data.ServicedataRowUpdate;
import com.branora.api.database.dto.DtoRow;
import com.branora.api.database.dto.DtoRowHelper;
import com.branora.common.log.L;
import com.branora.common.result.FR;
import com.branora.common.result.GR;
import com.branora.common.result.VR;
import com.branora.common.validation.ValidationUtil;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.ColumnHelper;
import com.branora.server.cache.helper.KeyIndex;
import com.branora.server.cache.helper.RowHelper;
import com.branora.server.cache.helper.TableHelper;
import com.branora.server.cache.helper.entity.Cell;
import com.branora.server.entity.Column;
import com.branora.server.entity.ColumnType;
import com.branora.server.entity.Database;
import com.branora.server.entity.Row;
import com.branora.server.entity.Table;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.abstracts.AbstractRowUpdate;
import com.branora.server.services.database.row.common.ServiceRowCommon;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public class ServiceRowUpdate extends AbstractRowUpdate {

	private final static Logger LOG = LoggerFactory.getLogger(ServiceRowUpdate.class);

	@Override
	protected ServiceResult<NoContent> processInternal(final DB dbc, final Called auth, final String authAccountId, final Table table, final ServicedataRowUpdate servicedata) throws Exception {

		final DtoRow dtoRow = servicedata.getDto();
		final String id = servicedata.getRowId();

		// The id is checked before the lookup, so a malformed id ends with E__ARGUMENTS_NOT_VALID
		// and never reaches RowHelper.
		final VR vKey = ValidationUtil.isKey(id);
		if (vKey.isFailed()){
			sr.setException(E__ARGUMENTS_NOT_VALID, vKey.getError());
			LOG.warn(vKey.getError());
			return sr;
		}

		final GR<Row> gr = RowHelper.getRowById(dbc, table, id);

		// update row
		if (gr.isSet()){
			final Row row = gr.getElement();

			final String dtoRowId = DtoRowHelper.getID(dtoRow);
			// Uniqueness is only checked when the DTO carries a different id, and the comparison
			// ignores case, so changing "Row1" to "row1" skips the KeyIndex check.
			if (!id.equalsIgnoreCase(dtoRowId)
				&& KeyIndex.containsKey(dbc.getUsername(), dbc.getDatabaseId(), table.getId(), dtoRowId)
			){
				sr.setException(E_ROW_ID_NOT_UNIQUE);
				return sr;
			}

			// This runs after the lookup and the id check, so not-found and duplicate-id errors
			// are still reported on a read-only database.
			if (dbc.getState().isReadOnly()){
				final String err = "Database is read-only. Probably an error occured. Restart database server.";
				sr.setException(E__INTERNAL_ERROR, err);
				L.LOG.error(err);
				return sr;
			}

			final VR vr = process(dbc, authAccountId, table, row, dtoRow);
			if (vr.isFailed()){
				sr.setException(E__DTO_NOT_VALID, vr.getError());
				LOG.warn(vr.getError());
				return sr;
			}

			// The last-modified time only moves when process succeeded, because each failure path
			// above returns first.
			dbc.updateLastModifiedDBData();
			sr.setException(E__NONE_SUCCESS_NO_CONTENT);

		// row id not found
		}else{
			// The message ends with the requested id, for example the row-not-found message
			// followed by ":abc".
			sr.setException(E_ROW_NOT_FOUND, E_ROW_NOT_FOUND.getMessage()+":"+id);
		}

		return sr;
	}

	protected static VR process(final DB dbc, final String authAccountId, final Table table, final Row row, final DtoRow dtoRow){

		final Database db = dbc.getDatabase();

		// either specified ALL or NONE
		final Boolean areColumnsContainedInAllCells = ServiceRowCommon.areColumnsContainedInAllCells(dtoRow);
		// null means the DTO names columns in some cells but not others; true selects a partial
		// write and false a full write.
		if (areColumnsContainedInAllCells == null){
			return new VR().failed("Column name must either be specified in ALL or NONE of the cells.");
		}

		String keyBeforeUpdate = RowHelper.getRowId(row);

		// This has to run before the write, because the write replaces the cells these links are
		// read from.
		final Set<String> linksToRemove = getExistingLinks(row);

		VR vr;
		if (areColumnsContainedInAllCells){
			vr = ServiceRowCommon.writeRowPartial(ServiceRowCommon.Type.UPDATE, authAccountId, dbc, table, row, dtoRow);
		}else{
			vr = ServiceRowCommon.writeRowFull(ServiceRowCommon.Type.UPDATE, authAccountId, dbc, table, row, dtoRow);
		}
		if (vr.isFailed()) return vr;

		String keyAfterUpdate = RowHelper.getRowId(row);
		// Unlike the uniqueness check, this comparison is case-sensitive, so a case-only change
		// still rewrites incoming links.
		if (!keyBeforeUpdate.equals(keyAfterUpdate)){
			updateLinks(db, table, keyBeforeUpdate, keyAfterUpdate);
		}

		// remove links that still exist, leaving only ones that have to be removed
		removeLinksFromCollectionThatStillExistInRow(row, linksToRemove);

		// add and remove bidirectional links
		vr = updateReverseBidirectionalLinks(dbc, table, row, linksToRemove);
		if (vr.isFailed()) return vr;

		// KeyIndex is renamed last, only after the reverse links were updated without error.
		if (!keyBeforeUpdate.equals(keyAfterUpdate)){
			KeyIndex.renameKey(dbc.getUsername(), dbc.getDatabaseId(), table.getId(), keyBeforeUpdate, keyAfterUpdate);
		}

		return new VR().success();
	}

	/**
	 * posCol counts every column, LINK or not, so it matches the index into the row's cell list;
	 * each row of each table with a LINK column targeting this table gets oldKey replaced by
	 * newKey.
	 */
	private static void updateLinks(final Database db, final Table table, final String oldKey, final String newKey){

		for (final Table t : db.getTables()){
			int posCol = -1;
			for (final Column c : t.getColumns()) {
				posCol++;

				if (c.getColumnType() == ColumnType.LINK && c.getLinkTableId().equalsIgnoreCase(table.getId())){
					for (final Row r : t.getRows()){
						final List<Cell> cs = RowHelper.getCells(r);
						RowHelper.updateKeyOfLink(cs.get(posCol), oldKey, newKey);
						RowHelper.setCells(r, cs);
					}
				}
			}
		}
	}

	/**
	 * Only LINK columns with both a link table and a bidirectional column are counted; for
	 * example, column 3 linking to keys a and b gives "3,a" and "3,b".
	 */
	private static Set<String> getExistingLinks(final Row row){

		final Set<String> rememberLinks = new HashSet<>();
		final List<Cell> cs = RowHelper.getCells(row);
		int posCol = -1;
		for (final Column c : row.getTable().getColumns()) {
			posCol++;
			if (c.getColumnType() == ColumnType.LINK && c.getLinkTableId().length() > 0 && c.getLinkBidirectionalColumnId().length() > 0) {
				final Map<String, String> links = RowHelper.readLinks(cs.get(posCol));
				for (final Map.Entry<String, String> link : links.entrySet()) {
					rememberLinks.add(posCol + "," + link.getKey());
				}
			}
		}
		return rememberLinks;
	}

	/**
	 * The set is changed in place: entries still present after the write are dropped, so before
	 * {"3,a","3,b"} and after links a and c leave {"3,b"}, the links the update removed.
	 */
	private static void removeLinksFromCollectionThatStillExistInRow(final Row row, final Set<String> removeLinks){

		final List<Cell> cs = RowHelper.getCells(row);
		int posCol = -1;
		for (final Column c : row.getTable().getColumns()) {
			posCol++;
			if (c.getColumnType() == ColumnType.LINK && c.getLinkTableId().length() > 0 && c.getLinkBidirectionalColumnId().length() > 0) {
				final Map<String, String> links = RowHelper.readLinks(cs.get(posCol));
				for (final Map.Entry<String, String> link : links.entrySet()) {
					removeLinks.remove(posCol + "," + link.getKey());
				}
			}
		}
	}

	/**
	 * Columns whose linked table or linked column cannot be found are skipped rather than failing;
	 * for the others, every row of the linked table is checked against this row's links.
	 */
	protected static VR updateReverseBidirectionalLinks(final DB dbc, final Table table, final Row row, final Set<String> linksToRemove){

		final String rowKey = RowHelper.getRowId(row);

		int posCol = -1;
		for (final Column c : table.getColumns()) {
			posCol++;
			if (c.getColumnType() == ColumnType.LINK && c.getLinkTableId().length() > 0 && c.getLinkBidirectionalColumnId().length() > 0) {

				final FR<Table> linkedTable = TableHelper.getTableById(dbc.getDatabase(), c.getLinkTableId());
				if (linkedTable.isNotFound()) continue;

				final FR<Column> linkedColumn = ColumnHelper.getColumnById(linkedTable.getElement(), c.getLinkBidirectionalColumnId());
				if (linkedColumn.isNotFound()) continue;

				final int posKeyColumn = ColumnHelper.getPositionOfKeyColumn(linkedTable.getElement()).getElement();
				final int posLinkedColumn = ColumnHelper.getPositionOfColumn(linkedColumn.getElement());

				final List<Cell> cs = RowHelper.getCells(row);
				final Map<String, String> links = RowHelper.readLinks(cs.get(posCol));

				for (final Row r : linkedTable.getElement().getRows()) {
					final List<Cell> linkedCells =  RowHelper.getCells(r);
					// A linked row's key is the first entry of its key-column cell, and it is
					// matched against the keys of this row's link map.
					final String linkedRowKey = linkedCells.get(posKeyColumn).getEntries().get(0);
					final Cell cellLinks = linkedCells.get(posLinkedColumn);



					if (links.containsKey(linkedRowKey)){
						// The reverse link points back at this row's current key, after any
						// rename, and carries the same value as the forward link.
						RowHelper.addLink(cellLinks, rowKey, links.get(linkedRowKey));

						// check if cell can take multiple values (multiple must be allowed or maximum one cell can be set
						if (!linkedColumn.getElement().getMultiple() && cellLinks.getEntries().size() > 1){
							return new VR().failed(
								"The bidirectional link cannot be created in table \""+linkedTable.getElement().getId()+"\""+
								", because the cell in column \"" + linkedColumn.getElement().getId() + "\""+
								" already contains a link and the column is not configured to to allow multiple entries. "
							);
						}

						RowHelper.setCells(r, linkedCells);
					}
					// This is checked apart from the add above and removes the back-reference to
					// this row from linked rows this row no longer links to.
					if (linksToRemove.contains(posCol+","+linkedRowKey)){
						RowHelper.removeLink(cellLinks, rowKey);
						RowHelper.setCells(r, linkedCells);
					}

				}
			}
		}

		return new VR().success();
	}
}
