/*
 * Imports parsed CSV data, given as one String array per line, into a newly created table by
 * calling the table, column and row services in turn with the caller's access token and username.
 * The single static run method first scans every cell to pick multiline columns. It then creates
 * the table, removes the columns with ids "Name" and "Modified", adds one column per input column,
 * and finally adds one row per data line. The first service error ends the import with a failed
 * VR, and earlier changes stay in place; any thrown exception is logged and reported as a generic
 * failure.
 */
package com.branora.server.services.database.tools.importcsv;

import com.branora.api.database.data.ServicedataColumnAdd;
import com.branora.api.database.data.ServicedataColumnDelete;
import com.branora.api.database.data.ServicedataRowAdd;
import com.branora.api.database.data.ServicedataTableAdd;
import com.branora.api.database.dto.DtoColumn;
import com.branora.api.database.dto.DtoColumnTypeEnum;
import com.branora.api.database.dto.DtoRow;
import com.branora.api.database.dto.DtoTable;
import com.branora.api.database.dto.DtoValidationCondition;
import com.branora.common.log.L;
import com.branora.common.result.VR;
import com.branora.server.cache.DB;
import com.branora.server.cache.ModelTransaction;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceException;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.column.ServiceColumnAdd;
import com.branora.server.services.database.column.ServiceColumnDelete;
import com.branora.server.services.database.row.ServiceRowAdd;
import com.branora.server.services.database.table.ServiceTableAdd;
import com.branora.server.services.database.tools.importcsv.util.ImportSettings;
import com.branora.server.services.database.tools.importcsv.util.ImportUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ExecuteImportNew extends ModelTransaction {


	/**
	 * Every row must have at least as many cells as the first row, because that length drives all
	 * column loops. A shorter row throws an index exception, which the catch below turns into
	 * "Exception was thrown."; extra cells in longer rows are ignored.
	 */
	public static VR run (DB pdb, String access_token, String authUsername, String tableId, String tableName, ImportSettings is, List<String[]> data) {
		L.LOG.debug ("execute import in new list");
		
		try {
			
			// Holds the indices of columns in which any cell, the first row included, contains
			// "<EOL>" or is longer than 100 characters. For example, a 150-character cell in
			// column 2 makes column 2 MULTILINE when the columns are created.
			Set<Integer> colMultilineIndex = new HashSet<Integer> ();
			
			// print data
			StringBuffer sb;
			for (String[] aRow : data) {
				
				sb = new StringBuffer ();
				
				// Also logs each row as a semicolon-joined line, so a missing cell fails here
				// before anything is created on the server.
				for (int aCol = 0; aCol < data.get (0).length; ++aCol) {

					String content = aRow [aCol];
					
					// import-export uses as EOL: <EOL>
					if (content.contains ("<EOL>") || content.length () > 100) {
						// set columns to multiline
						colMultilineIndex.add (aCol);
					}
					
					sb.append (content);
					if (aCol < data.get (0).length-1) {
						sb.append (";");
					}
				}
				
				L.LOG.debug (sb.toString ());
			}
			
			
			// check if data exists
			if (data.size () == 0) {
				// This check runs after the scanning loop, which does nothing on an empty list, so
				// empty input reaches this point.
				return new VR ().failed ("No rows found.");
			}
			if (data.get (0).length == 0) {
				return new VR ().failed ("No columns found.");
			}
						
			
			// create table
			DtoTable dtoData = new DtoTable ();
			dtoData.setIid (0);
			dtoData.setId (tableId);
			dtoData.setName (tableName);
			dtoData.setDescription ("");

			ServicedataTableAdd sdTable = new ServicedataTableAdd ();
			sdTable.setUsername (pdb.getUsername ());
			sdTable.setDatabaseId (pdb.getDatabaseId ());
			sdTable.setAccessToken (access_token);
			sdTable.setDto (dtoData);

			ServiceTableAdd spTable = new ServiceTableAdd ();
			// Called.EXTERNAL together with authUsername is passed on every service call in this
			// method.
			ServiceResult<String> srTable = spTable.process (Called.EXTERNAL, authUsername, sdTable);

			if (srTable.getException ().getStatus ().isError ()) {
				String err = srTable.getException ().getStatus ().toString () + " : " + srTable.getAdditionalMessage ();
				L.LOG.error (err);
				return new VR ().failed (err);
			}

			L.LOG.info ("Created new table: " + tableId + " : " + tableName);
			
			// remove "Name" column
			ServicedataColumnDelete sdColD = new ServicedataColumnDelete ();
			sdColD.setUsername (pdb.getUsername ());
			sdColD.setDatabaseId (pdb.getDatabaseId ());
			sdColD.setTableId (tableId);
			// A failed delete returns before any column is added, leaving the new table in the
			// database.
			sdColD.setColumnId ("Name");
			sdColD.setAccessToken (access_token);

			ServiceColumnDelete spColD = new ServiceColumnDelete ();
			ServiceResult<NoContent> srColD = spColD.process (Called.EXTERNAL, authUsername, sdColD);
			if (srColD.getException ().getStatus ().isError ()) {
				String err = srColD.getException ().getStatus ().toString () + " : " + srColD.getAdditionalMessage ();
				L.LOG.error (err);
				return new VR ().failed (err);
			}
			
			// remove "Modified" column
			sdColD = new ServicedataColumnDelete ();
			sdColD.setUsername (pdb.getUsername ());
			sdColD.setDatabaseId (pdb.getDatabaseId ());
			sdColD.setTableId (tableId);
			sdColD.setColumnId ("Modified");
			sdColD.setAccessToken (access_token);

			spColD = new ServiceColumnDelete ();
			srColD = spColD.process (Called.EXTERNAL, authUsername, sdColD);
			if (srColD.getException ().getStatus ().isError ()) {
				String err = srColD.getException ().getStatus ().toString () + " : " + srColD.getAdditionalMessage ();
				L.LOG.error (err);
				return new VR ().failed (err);
			}
			
			
			// create columns
			HashSet<String> columnNames = new HashSet<String> ();
			for (int aCol = 0; aCol < data.get (0).length; ++aCol) {
				
				// With existing ids, column 0 holds each row's id, so no column is created for it;
				// instead its value becomes the first row cell in place of "auto".
				if (is.getUseExistingIds () && aCol == 0) {	
					// skip ID column
					continue;
				}
				
				// create column
				DtoColumn dtoColumn = new DtoColumn ();

				dtoColumn.setIid (0);
				dtoColumn.setTableId (tableId);
				dtoColumn.setName ("");

				if (is.getFirstRowColumnNames ()) {
					String optimizedName = ImportUtil.convertToColumnName (data.get (0) [aCol]);

					// A converted name equal to "Id", ignoring case, is renamed to "Id_".
					if (optimizedName.equalsIgnoreCase ("Id")) {
						optimizedName = "Id_";
					}

					// Empty or repeated names fall back to the position-based name; for example,
					// headers "a","a" in columns 1 and 2 give ids "a" and "Col2".
					if (optimizedName.length () > 0 && ! columnNames.contains (optimizedName)) {
						// set first line as name
						dtoColumn.setId (optimizedName);
						dtoColumn.setName (optimizedName);
						columnNames.add (optimizedName);
					}
					else {
						// empty column name or column name already exists -> set generic col names
						dtoColumn.setId ("Col" + aCol);
						dtoColumn.setName ("Col" + aCol);
					}
				}
				else {
					// load file without taking first line as column name
					dtoColumn.setId ("Col" + aCol);
					dtoColumn.setName ("Col" + aCol);
				}

				// set multiline for these columns
				if (colMultilineIndex.contains (aCol)) {
					// Multiline columns get htmlEditor false, while single-line columns leave it
					// null.
					dtoColumn.setType (DtoColumnTypeEnum.MULTILINE);
					dtoColumn.setHtmlEditor (false);
				}
				else {
					dtoColumn.setType (DtoColumnTypeEnum.SINGLELINE);
					dtoColumn.setHtmlEditor (null);
				}

				dtoColumn.setHtmlRendering (true);

				// The first row's cell becomes the description even when the first row is imported
				// as data.
				dtoColumn.setDescription (data.get (0) [aCol]);	// first line as description
				List<DtoValidationCondition> listVC = new ArrayList<> ();
				dtoColumn.setValidations (listVC);
				
				dtoColumn.setDefaultValue ("");
				dtoColumn.setContentLength (0);

				dtoColumn.setUnique (false);
				dtoColumn.setEnforceConstraints (false);

				dtoColumn.setBackgroundColor ("#FFFFFF");
				dtoColumn.setConditionalBackgroundColors (new ArrayList<> ());
				dtoColumn.setChoices (null);

				dtoColumn.setMinWidth (100);

				// send dto to server 		
				
				ServicedataColumnAdd sdColumn = new ServicedataColumnAdd ();

				sdColumn.setUsername (pdb.getUsername ());
				sdColumn.setDatabaseId (pdb.getDatabaseId ());
				sdColumn.setTableId (tableId);
				sdColumn.setAccessToken (access_token);
				sdColumn.setDto (dtoColumn);

				ServiceColumnAdd spColumn = new ServiceColumnAdd ();
				ServiceResult<String> srColumn = spColumn.process (Called.EXTERNAL, authUsername, sdColumn);
				if (srColumn.getException ().getStatus ().isError ()) {
					String err = srColumn.getException ().getStatus ().toString () + " : " + srColumn.getAdditionalMessage ();
					L.LOG.error (err);
					return new VR ().failed (err);
				}

				// The logged id is the one set on the dto, not content returned by the service.
				String newColumnId = dtoColumn.getId ();
				L.LOG.info ("newColumn: " + newColumnId);				
			}

			
			// create rows
			boolean firstIter = true;
			for (String[] aRow : data) {
				// Only the first row is skipped, and only when headers were taken from it;
				// firstIter is cleared either way.
				if (firstIter && is.getFirstRowColumnNames ()) {
					// skip first line if column names were set from first line
					firstIter = false;
					continue;
				}
				
				firstIter = false;
				
				// create row
				DtoRow dtoRow = new DtoRow ();		
				
				List<String> cells = new ArrayList<> ();	// is set in dto

				// "auto" goes first, so with generated ids each row has one more cell than the
				// input row.
				if (! is.getUseExistingIds ()) {
					// auto ID
					cells.add ("auto");
				}
				
				int colNo = data.get (0).length;
				for (int aCol = 0; aCol < colNo; ++aCol) {
					
					String content = aRow [aCol];
					
					// Both replacements work on the whole string; for example, "a-:-b<EOL>c"
					// becomes "a|b", a newline, then "c". Neither pattern contains regex
					// metacharacters, so replaceAll matches them literally.
					String contentNew = content.replaceAll ("-:-", "|");
					contentNew = contentNew.replaceAll ("<EOL>", "\n");
					
					cells.add (contentNew);
				}

				// fill dto
				dtoRow.setTableId (tableId);
				dtoRow.setCells (cells);

				// send dto to server

				ServicedataRowAdd sdRow = new ServicedataRowAdd ();

				sdRow.setUsername (pdb.getUsername ());
				sdRow.setDatabaseId (pdb.getDatabaseId ());
				sdRow.setTableId (tableId);
				sdRow.setAccessToken (access_token);
				sdRow.setDto (dtoRow);

				ServiceRowAdd spRow = new ServiceRowAdd ();
				ServiceResult<String> srRow = spRow.process (Called.EXTERNAL, authUsername, sdRow);
				if (srRow.getException ().getStatus ().isError ()) {
					
					// Reaching the row limit stops adding rows without failing. Rows already added
					// stay, and the method falls through to success.
					if (srRow.getException () == ServiceException.ROWS_LIMIT_REACHED) {
						break;
					}					
					
					String err = srRow.getException ().getStatus ().toString () + " : " + srRow.getAdditionalMessage ();
					L.LOG.error (err);
					return new VR ().failed (err);
				}

				String newRowId = srRow.getContent ().get ();
				L.LOG.info ("newRowId: " + newRowId);				
			}
			
			
		}
		catch (Exception e) {
			L.LOG.error ("Internal server error.", e);
			// The caller only gets a generic message; the exception details go to the log.
			return new VR ().failed ("Exception was thrown.");
		}
		
		// Also reached when the row limit cut the import short, so success does not mean every
		// line was imported.
		return new VR ().success ();
	}
}
