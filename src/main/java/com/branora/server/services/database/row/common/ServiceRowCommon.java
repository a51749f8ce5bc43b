/*
 * Turns the cells of a client DtoRow into validated Cell lists and stores them on a server Row
 * when a row is loaded, added or updated. writeRowFull expects one cell per table column, in
 * column order. writeRowPartial expects "columnId|:|content" cells and writes only the named
 * columns, plus defaults when adding. Both pass each cell through validateAndCreateCell, which
 * validates the entries and fills KEY, CREATED and MODIFIED columns. Except for LOAD, both then
 * run RowHelper.checkUnique before RowHelper.setCells stores the cells on the row.
 */
package com.branora.server.services.database.row.common;

import com.branora.api.database.dto.DtoRow;
import com.branora.api.database.dto.DtoRowHelper;
import com.branora.common.date.DateHelper;
import com.branora.common.log.L;
import com.branora.common.parse.ParseHelper;
import com.branora.common.result.GR;
import com.branora.common.result.VR;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.ColumnHelper;
import com.branora.server.cache.helper.RowHelper;
import com.branora.server.cache.helper.entity.Cell;
import com.branora.server.cache.helper.validation.CellValidation;
import com.branora.server.entity.Column;
import com.branora.server.entity.ColumnType;
import com.branora.server.entity.Row;
import com.branora.server.entity.Table;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceRowCommon {

	/**
	 * LOAD keeps stored values as given and skips the uniqueness check, ADD fills defaults and
	 * "auto" values, and UPDATE keeps the CREATED value of the existing row.
	 */
	public enum Type {LOAD, ADD, UPDATE};

	/**
	 * @return	true: all cells with column name, false: none with column name, otherwise null
	 */
	@Nullable
	public static Boolean areColumnsContainedInAllCells(final DtoRow dtoRow){

		// Both flags start true, so an empty cell list returns true. For cells ["a|:|1", "b"],
		// both flags turn false and the result is null.
		boolean allWithColumn = true;
		boolean allWithoutColumn = true;

		for (String cellContent : dtoRow.getCells()){
			if (cellContent.contains("|:|")){
				allWithoutColumn = false;
			}else{
				allWithColumn = false;
			}
		}

		if (allWithColumn) return true;
		else if (allWithoutColumn) return false;
		return null;
	}

	/**
	 * Column ids are matched case-insensitively, and the first cell naming a column wins. Unnamed
	 * columns keep their existing cell unless the row is being added.
	 */
	public static VR writeRowPartial(final Type type, final String authAccountId, final DB dbc, final Table table, final Row row, final DtoRow dtoRow){

		// check if columns do exist
		VR vrCC = checkValidColumnIds(table, dtoRow);
		if (vrCC.isFailed()) return new VR().failed(vrCC.getError());

		final List<Cell> cells = RowHelper.getCells(row);

		int posCol = 0;
		for (final Column col : table.getColumns()){

			boolean foundCell = false;

			// When no cell names the column, content still holds the last parsed value, but it is
			// only used for ADD, where it is overwritten first.
			String content = "";
			for (final String cellContent : dtoRow.getCells()){
				// checkValidColumnIds has already resolved parts[0] of every cell against the
				// table.
				final String[] parts = ParseHelper.splitToArr(cellContent, "|:|");
				final String columnId = parts[0];
				content = parts[1];

				// column with name found
				if (columnId.equalsIgnoreCase(col.getId())){
					foundCell = true;
					break;
				}
			}

			// adding row, set default value to unspecified column
			if (!foundCell && type == Type.ADD){
				if (col.getDefaultValue() != null){
					content = col.getDefaultValue();
				}else{
					// Special columns get "auto" so that validateAndCreateCell generates their key
					// or timestamp.
					content = (ColumnType.KEY == col.getColumnType() || ColumnType.CREATED == col.getColumnType() || ColumnType.MODIFIED == col.getColumnType()) // set default value to auto
										? "auto"
										: "";
				}
			}

			// update field if column specified OR adding new row
			if (foundCell || type == Type.ADD){
				final GR<Cell> gr = validateAndCreateCell(type, authAccountId, content, posCol, dbc, table, col, row);
				if (!gr.isSet()){
					return new VR().failed(gr.getMessage());
				}

				final Cell cell = gr.getElement();
				// posCol follows table column order, so the list index matches the column
				// position.
				cells.set(posCol, cell);
			}

			posCol++;
		}

		// check unique
		if (type != Type.LOAD) {
			final VR vr = RowHelper.checkUnique(table, row, cells);
			if (vr.isFailed()){
				return new VR().failed(vr.getError());
			}
		}

		RowHelper.setCells(row, cells);
		return new VR().success();
	}

	/**
	 * Cells are matched to columns purely by position, and a fresh list replaces every cell of the
	 * row. For example, a table with 3 columns rejects a DtoRow with 2 cells before any validation
	 * runs.
	 */
	public static VR writeRowFull(final Type type, final String authAccountId, final DB dbc, final Table table, final Row row, final DtoRow dtoRow){

		int numberOfColumns = table.getColumns().size();
		if (numberOfColumns != dtoRow.getCells().size()){
			return new VR().failed("Number of columns on server (" + numberOfColumns + ") and number of cells (" + dtoRow.getCells().size() + ") in row must be equal.");
		}

		final List<Cell> newCells = new ArrayList<>();
		int cellPosition = 0;
		for (final String cellContent : dtoRow.getCells()){

			final Column column = ColumnHelper.getColumnByPosition(table, cellPosition);
			final GR<Cell> gr = validateAndCreateCell(type, authAccountId, cellContent, cellPosition, dbc, table, column, row);
			if (gr.isSet()){
				Cell cell = gr.getElement();
				newCells.add(cell);

				cellPosition++;
			}else{
				return new VR().failed(gr.getMessage());
			}
		}

		// check unique
		if (type != Type.LOAD) {
			final VR vr = RowHelper.checkUnique(table, row, newCells);
			if (vr.isFailed()){
				return new VR().failed(vr.getError());
			}
		}

		RowHelper.setCells(row, newCells);
		return new VR().success();
	}

	public static GR<Cell> validateAndCreateCell(
		final Type type,
		final String authAccountId,
		final String cellContent,
		final int columnPosition,
		final DB dbc,
		final Table table,
		final Column column,
		final Row row
	){
		final Cell cell = new Cell();
		// The trimmed content is split into entries by DtoRowHelper, and these entries are what
		// CellValidation checks.
		final List<String> entries = DtoRowHelper.convertCellEntriesToList(cellContent.trim());

		// validate through entries
		final CellValidation.Action action;
		// LOAD maps to Action.NA and is marked through Loading.YES instead.
		switch(type) {
			case ADD:
				action = CellValidation.Action.ADD;
				break;
			case UPDATE:
				action = CellValidation.Action.UPDATE;
				break;
			default:
				action = CellValidation.Action.NA;
		}
		final CellValidation.Loading loading = (type == Type.LOAD) ? CellValidation.Loading.YES: CellValidation.Loading.NO;

		final VR vr = CellValidation.validateCellEntries(column, entries, action, loading);
		if (vr.isFailed()){
			return new GR().noElement(column.getId() + ": " + vr.getError() + ": " + cellContent);
		}

		// KEY column
		if (ColumnType.KEY == column.getColumnType()){

			// add
			if (entries.get(0).equalsIgnoreCase("auto")){
				// "auto" asks RowHelper for the next key of the table. Any other value, such as an
				// existing key on update, is stored as given.
				String key = RowHelper.getNextIdForKeyCell(dbc, table);
				cell.setEntries(new String[]{key});
			// update
			}else{
				if (!cell.setEntries(entries)) return new GR().noElement("Cell entry contains invalid separator.");
			}

		// CREATED TIME column
		}else if (ColumnType.CREATED == column.getColumnType()){

			// add
			boolean auto = entries.get(0).equalsIgnoreCase("auto");
			// An explicit value is kept on LOAD or ADD, and "auto" on ADD stamps the current time
			// and account. UPDATE ignores the client value and copies the raw cell at the same
			// position from the existing row. LOAD with "auto" reaches the error log and returns
			// an empty cell.
			if ((type == Type.LOAD || type == Type.ADD) && !auto){
				if (!cell.setEntries(entries)) return new GR().noElement("Cell entry contains invalid separator.");

			// autoadd
			}else if (type == Type.ADD && auto){
				List<String> newEntries = new ArrayList<>();
				newEntries.add(getCreatedCellEntry(authAccountId));
				if (!cell.setEntries(newEntries)) return new GR().noElement("Cell entry contains invalid separator.");

			// update
			}else if (type == Type.UPDATE){
				List<Cell> cells = RowHelper.getCells(row);
				cell.setRaw(cells.get(columnPosition).getRaw());

			}else{
				L.LOG.error("Error writing row.");
			}

		// MODIFIED TIME column
		}else if (ColumnType.MODIFIED == column.getColumnType()){

			if (type == Type.LOAD){
				// read line from database file
				if (!cell.setEntries(entries)) return new GR().noElement("Cell entry contains invalid separator.");
			}else{
				// On ADD and UPDATE the client value is ignored, and the cell is restamped as
				// "time-:-accountId".
				final String modifiedTime = DateHelper.DATETIME_FORMAT.get().format(System.currentTimeMillis());
				List<String> newEntries = new ArrayList<>();
				newEntries.add(modifiedTime + "-:-" + authAccountId);
				if (!cell.setEntries(newEntries)) return new GR().noElement("Cell entry contains invalid separator.");
			}

		}else{
			if (!cell.setEntries(entries)) return new GR().noElement("Cell entry contains invalid separator.");
		}

		return  new GR().setElement(cell);
	}

	/**
	 * Returns "formattedTime-:-userId" for the current moment, the same layout used by MODIFIED
	 * cells.
	 */
	public static String getCreatedCellEntry(final String userId){
		final String createdTime = DateHelper.DATETIME_FORMAT.get().format(System.currentTimeMillis());
		return createdTime + "-:-" + userId;
	}

	/**
	 * Stops at the first cell whose id part names no column of the table and reports that id.
	 */
	private static VR checkValidColumnIds(final Table table, final DtoRow dtoRow){

		for (final String cellContent : dtoRow.getCells()){
			final String[] parts = ParseHelper.splitToArr(cellContent, "|:|");
			final String columnId = parts[0];

			if (ColumnHelper.getColumnById(table, columnId).isNotFound()){
				return new VR().failed("Column does not exist: "+columnId);
			}
		}

		return new VR().success();
	}
}
