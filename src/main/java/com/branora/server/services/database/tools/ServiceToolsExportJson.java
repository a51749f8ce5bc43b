/*
 * Writes one table, or every table of the database, to a pretty-printed JSON file in the temporary
 * data directory and returns that file's name and size for a later download. processInternal picks
 * the tables and builds a top-level object keyed by table id. genTableContent turns each table
 * into an array of row objects, choosing each cell's JSON form from its column type. nextFileId
 * adds a random part to the file name so exports of the same database get different files.
 */
package com.branora.server.services.database.tools;

import com.branora.api.database.data.ServicedataToolsExportJson;
import com.branora.api.database.dto.DtoFileDownloadCsv;
import com.branora.api.database.dto.DtoRowHelper;
import com.branora.common.result.FR;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.ColumnHelper;
import com.branora.server.cache.helper.RowHelper;
import com.branora.server.cache.helper.TableHelper;
import com.branora.server.cache.helper.entity.Cell;
import com.branora.server.context.config.ConfigProperties;
import com.branora.server.entity.Column;
import com.branora.server.entity.ColumnType;
import com.branora.server.entity.Row;
import com.branora.server.entity.Table;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.abstracts.AbstractToolsExportJson;

import java.io.BufferedWriter;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

import javax.annotation.ParametersAreNonnullByDefault;

import org.json.JSONArray;
import org.json.JSONObject;

@ParametersAreNonnullByDefault
public class ServiceToolsExportJson extends AbstractToolsExportJson {

	private static final SecureRandom random = new SecureRandom();


	@Override
	protected ServiceResult<DtoFileDownloadCsv> processInternal(DB dbc, Called called, String authAccountId, ServicedataToolsExportJson servicedata) throws Exception {
		// The file name is the database id, a dash and a random id, for example "db1-<id>.json",
		// placed under the configured temporary path.
		String s_path = ConfigProperties.INSTANCE.getDataTmpPath() + java.io.File.separator + dbc.getDatabaseId() + "-" + nextFileId() + ".json";


		// Read Table
		String tableId = servicedata.getTableId();
		FR<Table> table = TableHelper.getTableById(dbc.getDatabase(), tableId);
		// The literal "ALL", in any letter case, exports every table when no table has that id;
		// any other unknown id is rejected.
		if (table.isNotFound() && !tableId.equalsIgnoreCase("ALL")) {
			sr.setException(E_TABLE_NOT_FOUND);
			return sr;
		}


		JSONObject j_db = new JSONObject();

		for (Table t : dbc.getDatabase().getTables()) {
			// This compares object identity with the table that was found, so a found table
			// restricts the export to that one table.
			if (table.isFound() && t != table.getElement()) {
				continue;
			}

			// Each table becomes one key of the output object, with an array holding one object
			// per row.
			j_db.put(t.getId(), genTableContent(t));
		}


		// Write on JSON file
		Path path = Paths.get(s_path);
		try (BufferedWriter w = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
			// The argument 4 indents nested JSON levels by four spaces.
			w.write(j_db.toString(4));
		}


		DtoFileDownloadCsv dtoFileDownload = new DtoFileDownloadCsv();

		File file = new File(s_path);
		if (!file.exists()) {
			sr.setException(E__INTERNAL_ERROR, "Error file not found: " + file.getAbsolutePath());
			return sr;
		}
		// The size is read back from disk after the writer is closed, so it counts the bytes
		// actually written.
		int size = (int) file.length();

		dtoFileDownload.setFilename(file.getName());
		dtoFileDownload.setSize(size);
		// No line count is computed for JSON exports, so zero is reported.
		dtoFileDownload.setNumberOfLines(0);

		file = null;

		sr.setContent(dtoFileDownload);
		sr.setException(E__NONE_SUCCESS_OK);

		return sr;
	}


	/**
	 * Column types outside the three branches below add no key to the row object.
	 */
	private static JSONArray genTableContent(Table table) {
		JSONArray j_table = new JSONArray();
		for (Row row : table.getRows()) {
			JSONObject j_row = new JSONObject();

			// Body Table: All cells of a row
			int iCols = 0;
			for (Cell cell : RowHelper.getCells(row)) {
				// Cells are matched to columns by their position, so the n-th cell takes the
				// column at index n.
				Column col = ColumnHelper.getColumnByPosition(table, iCols);

				if (col.getColumnType() == ColumnType.CHECK
					  || col.getColumnType() == ColumnType.DATE
					  || col.getColumnType() == ColumnType.DATETIME
					  || col.getColumnType() == ColumnType.KEY
					  || col.getColumnType() == ColumnType.MULTILINE
					  || col.getColumnType() == ColumnType.NUMBER
					  || col.getColumnType() == ColumnType.SINGLELINE
					  || col.getColumnType() == ColumnType.SINGLE_CHOICE) {

					// Scalar types store the cell's first entry unchanged under the column id.
					j_row.put(col.getId(), cell.getEntries().get(0));

				} else if (col.getColumnType() == ColumnType.MULTIPLE_CHOICE
						|| col.getColumnType() == ColumnType.CREATED
						|| col.getColumnType() == ColumnType.MODIFIED) {
					JSONArray j_list = new JSONArray();

					// Multi-valued types split the first entry into parts, and each part becomes
					// one array element.
					List<String> list = DtoRowHelper.convertCellEntryPartsToList(cell.getEntries().get(0));
					for (String entry : list) {
						j_list.put(entry);
					}

					j_row.put(col.getId(), j_list);

				} else if (col.getColumnType() == ColumnType.LINK) {
					JSONArray j_list = new JSONArray();

					// Link cells become an array of objects, each holding a linked key and its
					// comment.
					Map<String, String> map = RowHelper.readLinks(cell);
					for (Map.Entry<String, String> entry : map.entrySet()) {
						JSONObject j_cell = new JSONObject();

						j_cell.put("key", entry.getKey());
						j_cell.put("comment", entry.getValue());

						j_list.put(j_cell);
					}

					j_row.put(col.getId(), j_list);
				}

				iCols++;
			}

			j_table.put(j_row);
		}

		return j_table;
	}


	private static String nextFileId() {
		// This draws 130 random bits and prints them in base 32, giving at most 26 characters (130
		// / 5), or fewer when the top bits are zero.
		return new BigInteger(130, random).toString(32);
	}


}
