/*
 * Imports parsed CSV rows into an existing table through the row services. The first entry of data
 * is the header of column ids, and the first field of every later line is the row ID. When
 * merge-delete is set, table rows whose ID is missing from the CSV are deleted first. Then each
 * CSV line updates the row with that ID, or adds a new row if none exists. The first service error
 * ends the run with a failed VR, except a row limit while adding, which only stops further lines.
 */
package com.branora.server.services.database.tools.importcsv;

import com.branora.api.database.data.ServicedataRowAdd;
import com.branora.api.database.data.ServicedataRowDelete;
import com.branora.api.database.data.ServicedataRowUpdate;
import com.branora.api.database.dto.DtoIdList;
import com.branora.api.database.dto.DtoRow;
import com.branora.api.database.dto.DtoRowHelper;
import com.branora.common.log.L;
import com.branora.common.result.FR;
import com.branora.common.result.GR;
import com.branora.common.result.VR;
import com.branora.common.validation.ValidationUtil;
import com.branora.server.cache.DB;
import com.branora.server.cache.ModelTransaction;
import com.branora.server.cache.helper.RowHelper;
import com.branora.server.cache.helper.TableHelper;
import com.branora.server.cache.helper.entity.Cell;
import com.branora.server.entity.Column;
import com.branora.server.entity.ColumnType;
import com.branora.server.entity.Row;
import com.branora.server.entity.Table;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceException;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.row.ServiceRowAdd;
import com.branora.server.services.database.row.ServiceRowDelete;
import com.branora.server.services.database.row.ServiceRowUpdate;
import com.branora.server.services.database.tools.importcsv.util.ImportSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public class ExecuteImportExisting extends ModelTransaction {
	
	private static final Logger LOG = LoggerFactory.getLogger (ExecuteImportExisting.class);

	/**
	 * data must hold at least the header line; an empty list makes data.get (0) throw, and that
	 * runtime exception is rethrown below.
	 */
	public static VR run (DB dbc, String access_token, String username, String tableId, ImportSettings is, List<String[]> data) {
		
		try {
			
			// get existing table
			FR<Table> fr = TableHelper.getTableById (dbc.getDatabase(), tableId);
			if (fr.isFound()) {
				
				Table table = fr.getElement();
				
				// Header names are matched against Column ids ignoring case, so a header "NAME"
				// selects column "name".
				String[] csvColumns = data.get (0);
				
				// delete rows missing in CSV
				if (is.getMergeDelete ()) {
										
					DtoIdList dtoIdList = new DtoIdList ();
					// Each table row is checked against every CSV line except the header, so this
					// pass costs rows times lines comparisons.
					for (Row row : table.getRows ()) {
						
						boolean found = false;
						
						// get ID of existing row
						String rowId = RowHelper.getCells (row).get (0).getEntries ().get (0);
						
						// find in CSV
						boolean firstIter = true;
						String importRowId = null;
						for (String[] aRow : data) {
							if (firstIter) {
								firstIter = false;
								continue;
							}
							
							importRowId = aRow [0];

							if (rowId.equalsIgnoreCase (importRowId)) {
								// matching ID found: don't delete
								found = true;
							}
						}
						
						if (! found) {
							dtoIdList.getIds ().add (rowId);
						}						
					}
					
					LOG.error ("XXX delete rows: " + Arrays.toString (dtoIdList.getIds ().toArray ()));
					// The delete request is sent even when no IDs were collected; it is built from
					// dbc's user but processed for the caller's username.
					ServiceRowDelete spRow = new ServiceRowDelete ();
					ServicedataRowDelete sd = new ServicedataRowDelete ();

					sd.setUsername (dbc.getUsername ());
					sd.setDatabaseId (dbc.getDatabaseId ());
					sd.setTableId (table.getId ());
					sd.setAccessToken (access_token);
					sd.setDto (dtoIdList);

					ServiceResult<NoContent> sr = spRow.process (Called.EXTERNAL, username, sd);
					if (sr.getException ().getStatus ().isError ()) {
						String err = sr.getException ().getStatus ().toString () + " : " + sr.getAdditionalMessage ();
						L.LOG.error (err);
						return new VR ().failed (err);
					}

					
					LOG.info (dtoIdList.getIds ().size () + " row(s) deleted");	
				}
				
				// merge / update / create
				boolean firstIter = true;
				// Row-level pass: the header line is skipped via firstIter, the same way as in the
				// delete pass.
				for (String[] aRow : data) {
					if (firstIter) {
						firstIter = false;
						continue;
					}

					// Default for a line with no fields: rowId stays "" and the line falls into
					// the create branch, where isKey decides the ID.
					GR<Row> grRow = new GR ().noElement ("");
					String rowId = "";
					if (aRow.length > 0) {
						rowId = aRow [0];
						grRow = RowHelper.getRowById (dbc, table, rowId);
					}
					
					if (grRow.isSet ()) {
						// row exists -> update
						
						List<String> cells = new ArrayList<> ();

						// loop over table columns to merge with CSV
						for (Column column : table.getColumns ()) {
							boolean found = false;
							
							// find column in CSV
							int aCol;
							for (aCol = 0; aCol < csvColumns.length; ++aCol) {
								// The scan does not stop at the first hit, so each header equal to
								// the column id appends its own cell.
								if (csvColumns [aCol].equalsIgnoreCase (column.getId ())) {
									// found column
									String content = aRow [aCol];
									String contentNew = content.replaceAll ("<EOL>", "\n");
									cells.add (contentNew);
									found = true;
								}
							}
							// Every table column must appear in the header; one missing column
							// aborts the whole import, leaving earlier updates and deletes in
							// place.
							if (! found) {
								String err = "Column not found in CSV file: " + column.getId ();
								L.LOG.error (err);
								return new VR ().failed (err);								
							}
						}						

						// merge all cells
						DtoRow dtoRow = new DtoRow ();
						dtoRow.setTableId (table.getId ());
						dtoRow.setCells (cells);

						ServicedataRowUpdate sdRow = new ServicedataRowUpdate ();
						sdRow.setUsername (username);
						sdRow.setDatabaseId (dbc.getDatabaseId ());
						sdRow.setRowId (rowId);
						sdRow.setTableId (table.getId ());
						sdRow.setAccessToken (access_token);
						sdRow.setDto (dtoRow);

						ServiceRowUpdate spRow = new ServiceRowUpdate ();
						ServiceResult<NoContent> sr = spRow.process (Called.EXTERNAL, username, sdRow);
						if (sr.getException ().getStatus ().isError ()) {
							String err = sr.getException ().getStatus ().toString () + " : " + sr.getAdditionalMessage ();
							L.LOG.error (err);
							return new VR ().failed (err);
						}

						LOG.info ("Update row success: " + DtoRowHelper.getID (dtoRow));	
					}									
					else {
						// row not found -> create new
						LOG.debug ("Create new row.");

						List<String> cells = new ArrayList<> ();
						// An invalid ID is replaced by "auto" so the add service assigns one.
						// Example: "R 1", if rejected by isKey, is sent as "auto" and a new ID
						// comes back.
						if (ValidationUtil.isKey (rowId).isSuccess ()) {
							cells.add (rowId);
						}
						else {
							// ID is not valid => auto ID
							L.LOG.warn ("Row ID (" + rowId + ") not valid. Auto Id will be set.");
							cells.add ("auto");
						}
						
						for (Column column : table.getColumns ()) {
							// The key column is skipped because its value was already placed first
							// in cells.
							if (column.getColumnType () == ColumnType.KEY) {
								continue;
							}
							
							boolean found = false;
							
							int aCol;
							// The search starts at index 1 because header position 0 is treated as
							// the ID column here.
							for (aCol = 1; aCol < csvColumns.length; ++aCol) {
								if (csvColumns [aCol].equalsIgnoreCase (column.getId ())) {
									String content = aRow [aCol];
									String contentNew = content.replaceAll ("<EOL>", "\n");
									cells.add (contentNew);
									found = true;
								}
							}
							if (! found) {
								String err = "Column not found in CSV file: " + column.getId ();
								L.LOG.error (err);
								return new VR ().failed (err);
							}
							
						}
							
						
						// add row
						DtoRow dtoRow = new DtoRow ();
						dtoRow.setTableId (table.getId ());
						dtoRow.setCells (cells);

						ServicedataRowAdd sdRow = new ServicedataRowAdd ();
						sdRow.setUsername (dbc.getUsername ());
						sdRow.setDatabaseId (dbc.getDatabaseId ());
						sdRow.setTableId (table.getId ());
						sdRow.setAccessToken (access_token);
						sdRow.setDto (dtoRow);

						ServiceRowAdd spRow = new ServiceRowAdd ();
						ServiceResult<String> sr = spRow.process (Called.EXTERNAL, username, sdRow);
						if (sr.getException ().getStatus ().isError ()) {
							
							// Reaching the row limit stops adding remaining lines, yet the method
							// still returns success below.
							if (sr.getException () == ServiceException.ROWS_LIMIT_REACHED) {
								break;
							}
							
							String err = sr.getException ().getStatus ().toString () + " : " + sr.getAdditionalMessage ();
							L.LOG.error (err);
							return new VR ().failed (err);
						}

						// The new ID is only logged; nothing later uses it.
						String newRowId = sr.getContent ().get ();
						LOG.info ("newRowId: " + newRowId);

					} 

				}
						
						
			}
			else {
				String err = "Table not found.";
				L.LOG.error (err);
				return new VR ().failed (err);
			}			

		}
		catch (RuntimeException e) {
			// Runtime exceptions propagate unchanged; only checked exceptions are turned into a
			// failed VR.
			throw e;
		}
		catch (Exception e) {
			LOG.error ("Unexpected error.", e);
			// The caller only gets a generic message; the cause goes to the log.
			return new VR ().failed ("Exception was thrown.");
		}
		
		return new VR ().success ();		
	}
}
