package com.branora.server.services.database.query.utils;

import com.google.common.base.Optional;
import com.branora.api.database.dto.DtoRow;
import com.branora.api.database.dto.DtoRowHelper;
import com.branora.common.log.L;
import com.branora.common.result.FR;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.ColumnHelper;
import com.branora.server.cache.helper.RowHelper;
import com.branora.server.cache.helper.TableHelper;
import com.branora.server.cache.helper.entity.Cell;
import com.branora.server.entity.Column;
import com.branora.server.entity.ColumnType;
import com.branora.server.entity.Database;
import com.branora.server.entity.Row;
import com.branora.server.entity.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class LinkUtil {

	private static final int MAX_LENGTH_INFO = 200;

	private LinkUtil() {

	}

	public static void addLinkInfo(DB dbc, Table table, List<DtoRow> dtoRows, Optional<Set<String>> visibleCols) {

		Database db = dbc.getDatabase();

		// find link columns --> store in map, mapPos[visible] = [table]
		Map<Integer, Integer> mapPosCol = ColumnHelper.getPosLinkCols(dbc, table, visibleCols);

		for (Integer visiblePos : mapPosCol.keySet()) {

			// get order position of current link column
			int pos = mapPosCol.get(visiblePos);

			// get link column by order position
			Column colLink = table.getColumns().get(pos);

			// get info cols on linked table
			Set<String> infoColIds = new HashSet<>(colLink.getLinkInfoColumnIds());

			// get linked table (to get info out of it)
			Table linkToTable = TableHelper.getTableById(db, colLink.getLinkTableId()).getElement();

			// collect the keys of all linked entries in the link column
			List<String> entries = new ArrayList<>();
			for (DtoRow dtoRow : dtoRows) {
				String cell = dtoRow.getCells().get(visiblePos);
				entries.addAll(DtoRowHelper.convertCellEntriesToList(cell));
			}
			Set<String> keys = readKeysInEntries(entries);

			// get all additional values to fill
			Map<String, String> infoMap = getInfosForKeys(dbc, linkToTable, infoColIds, keys);

			// loop all rows and add the info to the link entries
			for (DtoRow dtoRow : dtoRows) {
				resolveLinkedRowInfo(dtoRow, visiblePos, infoMap);
			}

		}

	}

	/**
	 * Get all additional information for a set of keys
	 * 
	 * @param db
	 * @param table
	 * @param infoColIds
	 * @param keys
	 * @return additional info (key=value)
	 */
	public static Map<String, String> getInfosForKeys(DB db, Table table, Set<String> infoColIds, Set<String> keys) {
		// find rows in table
		// return info text
		Map<String, String> infoMap = new HashMap<>();

		// get position of key column
		FR<Integer> posResult = ColumnHelper.getPositionOfKeyColumn(table);

		// linked table must have a key column
		if (posResult.isNotFound()) {
			L.LOG.error("Table has no Key column: {}.{}", db.getDatabaseId(), table.getId());
			return Collections.emptyMap();
		}

		int pos = posResult.getElement();

		List<Integer> listPosInfoCols = getPosInfoCols(db, table, infoColIds);

		// loop through all rows and find the list of relevant keys
		for (Row row : table.getRows()) {

			// get key of current row
			String key = RowHelper.getCells(row).get(pos).getEntries().get(0);

			if (keys.contains(key)) {

				// key found in db --> set info text for it
				infoMap.put(key, combineInfoText(table, listPosInfoCols, row));

			}
		}

		return infoMap;
	}

	/**
	 * returns a List of positions of the columns listed in infoColIds whose type can be shown as info
	 * 
	 * @param db
	 * @param table
	 * @param infoColIds
	 * @return
	 */
	public static List<Integer> getPosInfoCols(DB db, Table table, Set<String> infoColIds) {
		List<Integer> list = new ArrayList<>();
		int i = 0;

		for (Column column : table.getColumns()) {
			if (!infoColIds.contains(column.getId())) {
				++i;
				continue;
			}

			ColumnType ct = column.getColumnType();
			// add only columns to list, which are of a single line, choice, number, date or datetime type
			if (ct == ColumnType.SINGLELINE || ct == ColumnType.SINGLE_CHOICE || ct == ColumnType.MULTIPLE_CHOICE
					|| ct == ColumnType.NUMBER || ct == ColumnType.DATE || ct == ColumnType.DATETIME) {
				list.add(i);
			}

			++i;
		}

		return list;
	}

	public static String combineInfoText(Table table, List<Integer> listPosInfoCols, Row row) {
		StringBuffer info = new StringBuffer();

		for (Integer linkedTableColPos : listPosInfoCols) {

			Cell cell = RowHelper.getCells(row).get(linkedTableColPos);
			List<String> entries = cell.getEntries();

			Column col = table.getColumns().get(linkedTableColPos);
			String bgcolor = GetUtil.calculateCellColor(col, cell);

			StringBuffer tmp = new StringBuffer();

			if (entries.size() == 1) {
				tmp.append(entries.get(0));
			} else if (entries.size() > 1) {
				StringBuffer multi = new StringBuffer();
				for (String entry : entries) {
					if (multi.length() > 0) {
						multi.append("/");
					}
					multi.append(entry);
				}
				tmp.append(multi);
			}

			if (info.length() + tmp.length() > MAX_LENGTH_INFO) {
				info.append("...");
				break;
			}

			if (info.length() > 0) {
				info.append("|:|");
			}
			info.append(bgcolor + ":" + tmp);
		}

		if (info.length() > MAX_LENGTH_INFO) {
			return info.substring(0, MAX_LENGTH_INFO);
		} else {
			return info.toString();
		}
	}

	/**
	 * reads all keys of all rows in cell entries and saves key in a set
	 * 
	 * @param entries
	 * @return
	 */
	public static Set<String> readKeysInEntries(List<String> entries) {
		Set<String> keys = new HashSet<>();
		for (String entry : entries) {
			List<String> parts = DtoRowHelper.convertCellEntryPartsToList(entry);
			String key = parts.get(0);
			keys.add(key);
		}
		return keys;
	}

	/**
	 * Reads key and comment of every entry that consists of exactly two parts
	 * 
	 * @param entries of a row of the linked table
	 * @return Map with Keys (row keys of a row in the linked table) and values (comment)
	 * 
	 */
	public static Map<String, String> readLinks(List<String> entries) {
		Map<String, String> links = new HashMap<>();

		for (String entry : entries) {
			List<String> parts = DtoRowHelper.convertCellEntryPartsToList(entry);
			if (parts.size() != 2) {
				continue;
			}

			String key = parts.get(0);
			String comment = parts.get(1);
			links.put(key, comment);
		}

		return links;
	}

	/**
	 * add info to entries --> $KEY$:info
	 * 
	 * @param dtoRow
	 * @param colPos
	 * @param infoMap
	 */
	private static void resolveLinkedRowInfo(DtoRow dtoRow, Integer colPos, Map<String, String> infoMap) {
		String cell = dtoRow.getCells().get(colPos);
		List<String> entries = DtoRowHelper.convertCellEntriesToList(cell);
		addInfoToEntries(infoMap, entries);
		String cellNew = DtoRowHelper.convertCellEntriesToString(entries);
		dtoRow.getCells().set(colPos, cellNew);
	}

	/**
	 * add info to entries --> $KEY$:info
	 * 
	 * @param infoMap
	 * @param entries
	 */
	private static void addInfoToEntries(Map<String, String> infoMap, List<String> entries) {
		// add info out of linked table
		int e = -1;
		for (String entry : entries) {
			++e;
			List<String> parts = DtoRowHelper.convertCellEntryPartsToList(entry);
			String key = parts.get(0);
			if (key.length() == 0) {
				continue;
			}

			String info = infoMap.get(key);
			if (info != null) {
				parts.add(info);
			} else {
				parts.add("#NOTFOUND#");
			}

			String newEntry = DtoRowHelper.convertCellEntryPartsToString(parts);
			entries.set(e, newEntry);
		}

	}
}
