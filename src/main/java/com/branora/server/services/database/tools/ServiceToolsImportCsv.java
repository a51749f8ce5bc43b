/*
 * Validates the request parameters for a CSV import, checks them against a file already uploaded
 * to the temporary directory, and either returns a preview or performs the import. The parameters
 * go into one ImportSettings object that Forerunner and the two import executors read. Forerunner
 * runs first in every case: it parses the file, fills the response DTO and reports warnings and
 * errors. Only when executeImport is "true" and Forerunner found no error does ExecuteImportNew or
 * ExecuteImportExisting change the database. After that, the last-modified markers of the account
 * and the database are updated.
 */
package com.branora.server.services.database.tools;

import com.branora.api.database.data.ServicedataToolsImportCsv;
import com.branora.api.database.dto.DtoFileUploadCsv;
import com.branora.common.csv.CsvFieldDelimiterEnum;
import com.branora.common.log.L;
import com.branora.common.result.FR;
import com.branora.common.result.VR;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.accounts.slot.accounts.AccountSlotManager;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.TableHelper;
import com.branora.server.context.config.ConfigProperties;
import com.branora.server.entity.Table;
import com.branora.server.services.AccessControl;
import com.branora.server.services.Called;
import com.branora.server.services.Service;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.abstracts.AbstractToolsImportCsv;
import com.branora.server.services.database.tools.importcsv.ExecuteImportExisting;
import com.branora.server.services.database.tools.importcsv.ExecuteImportNew;
import com.branora.server.services.database.tools.importcsv.Forerunner;
import com.branora.server.services.database.tools.importcsv.util.ForerunnerResult;
import com.branora.server.services.database.tools.importcsv.util.ImportSettings;

import java.io.File;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

import org.eclipse.emf.common.util.EList;

@ParametersAreNonnullByDefault
public class ServiceToolsImportCsv extends AbstractToolsImportCsv {


	@Override
	protected ServiceResult<DtoFileUploadCsv> processInternal(DB dbc, Called called, String authAccountId, ServicedataToolsImportCsv servicedata) throws Exception {
		ImportSettings iSet = new ImportSettings();


		// * * * IMPORT SETTINGS * * *

		// File Id
		String qFileId = servicedata.getQFileId();

		// The id may contain only 20 to 30 lowercase letters and digits, so separators and dots
		// cannot reach the file path built further down.
		if (!qFileId.matches("^[0-9a-z]{20,30}$")) {
			sr.setException(E_TOOLS_IMPORT_PARA_FILE_ID_NOT_VALID, "Parameter fileId not valid.");
			return sr;
		}


		// Table create
		if (servicedata.getQTableCreate().equals("true")) {

			// A new table always starts with merge-delete off, and the request decides whether the
			// ids in the file are kept.
			iSet.setTableCreate(true);
			iSet.setUseExistingIds(servicedata.getQUseExistingIds().equals("true"));
			iSet.setMergeDelete(false); // Default value.

		} else if (servicedata.getQTableCreate().equals("false")) {

			// An existing table always keeps the ids from the file, and only merge-delete comes
			// from the request.
			iSet.setTableCreate(false);
			iSet.setUseExistingIds(true); // Default value.
			iSet.setMergeDelete(servicedata.getQMergeDelete().equals("true"));

		} else {
			// The match is exact and case-sensitive, so "TRUE" or an empty string ends up here.
			sr.setException(E__ARGUMENTS_NOT_VALID, "Parameter tableCreate must be true or false.");
			return sr;
		}


		// Table ID and Name
		String qTableId = servicedata.getQTableId();
		String qTableName = servicedata.getQTableName();
		// An existing table needs only its id, and any name that is sent is ignored.
		if (iSet.getTableCreate() == false) {
			// Check Table Id

			if (qTableId.length() == 0) {
				sr.setException(E_TOOLS_IMPORT_PARA_TABLE_ID_NOT_VALID, "Parameter tableId must be set.");
				return sr;
			}


		} else {
			// Check Table Id and Name

			if (qTableId.length() == 0 || qTableName.length() == 0) {
				sr.setException(E_TOOLS_IMPORT_PARA_TABLE_ID_NOT_VALID, "Parameter tableId and tableName must be set.");
				return sr;
			}

		}


		// Table
		Table table = null;

		// The lookup runs only for an existing table. For a new table, table stays null and the id
		// is passed straight to ExecuteImportNew.
		if (iSet.getTableCreate() == false) {

			// Check Table Id
			FR<Table> fr = TableHelper.getTableById(dbc.getDatabase(), qTableId);
			if (fr.isFound() == false) {
				// Table ID not found.
				sr.setException(E_TABLE_NOT_FOUND);
				return sr;
			}

			table = fr.getElement();

			iSet.setTableId(table.getId());

		}


		// Permissions
		if (!dbc.getUsername().equals(authAccountId)) {
			// The database's own user skips this check. Every other caller needs GRANTED on every
			// table of the database, even to import into one table, and the loop checks all tables
			// without stopping early.
			boolean accessGrantedForAllTablesOfDb = true;

			EList<Table> tables = dbc.getDatabase().getTables();
			for (Table t : tables) {
				AccessControl.Authorization access = AccessControl.requestAuthorization(Service.DATABASE_TOOLS_IMPORTCSV, dbc, t, authAccountId);
				if (access != AccessControl.Authorization.GRANTED) {
					accessGrantedForAllTablesOfDb = false;
				}
			}

			if (!accessGrantedForAllTablesOfDb) {
				// no permission to import into the database
				sr.setException(E__PERMISSION_DENIED, "Importing into a table requires permissions for all tables of a database.");
				return sr;
			}
		}


		// importFromLine
		String qImportFromLine = servicedata.getQImportFromLine();
		Integer importFromLine = null;

		try {
			// This also fails on null, because parseInt throws NumberFormatException for it.
			importFromLine = Integer.parseInt(qImportFromLine);
		} catch (NumberFormatException e) {
			sr.setException(E_TOOLS_IMPORT_PARA_IMPORT_FROM_LINE_NOT_VALID, "Parameter importFromLine must be a number.");
			return sr;
		}

		// Only the values 1 to 20 pass; for example, "0" and "21" are rejected and "5" is
		// accepted.
		if ((importFromLine >= 1 && importFromLine <= 20) == false) {
			sr.setException(E_TOOLS_IMPORT_PARA_IMPORT_FROM_LINE_NOT_VALID, "Parameter importFromLine must be a number between 1 and 20.");
			return sr;
		}

		iSet.setImportFromLine(importFromLine);


		// fieldDelimiter
		String qFieldDelimiter = servicedata.getQFieldDelimiter();

		try {
			// valueOf needs the exact constant name, and a null value throws NullPointerException,
			// which is caught below.
			CsvFieldDelimiterEnum fieldDelimiterEnum = CsvFieldDelimiterEnum.valueOf(qFieldDelimiter);
			iSet.setFieldDelimiter(fieldDelimiterEnum);
		} catch (IllegalArgumentException | NullPointerException e) {
			sr.setException(E_TOOLS_IMPORT_PARA_FIELD_DELIMITER_NOT_VALID, "Parameter fieldDelimiter is not valid.");
			return sr;
		}


		// firstRowColumnNames
		iSet.setFirstRowColumnNames(servicedata.getQFirstRowColumnNames().equals("true"));


		// executeImport
		boolean qExecuteImport;
		// Like tableCreate, only the exact strings "true" and "false" are accepted.
		if (servicedata.getQExecuteImport().equals("true")) {
			qExecuteImport = true;
		} else if (servicedata.getQExecuteImport().equals("false")) {
			qExecuteImport = false;
		} else {
			sr.setException(E_TOOLS_IMPORT_PARA_EXECUTE_IMPORT_NOT_VALID, "Parameter executeImport must be true or false.");
			return sr;
		}


		// FILE
		ConfigProperties configProperties = ConfigProperties.INSTANCE;
		// The uploaded file is found by fileId plus ".csv" in the same temporary directory.
		File csvFile = new File(configProperties.getDataTmpPath() + java.io.File.separator + servicedata.getQFileId() + ".csv");

		if (csvFile.exists() == false) {
			sr.setException(E__INTERNAL_ERROR, "File not found: " + csvFile);
			return sr;
		}

		iSet.setCsvFile(csvFile);


		// * * * PROCESSING * * *

		// Create DtoFileUploadCsv for Response
		DtoFileUploadCsv dto = new DtoFileUploadCsv();
		// Standard Values
		dto.setNumberOfColumns(0);
		// Every counter starts at zero and both messages start empty, so the response is complete
		// even where Forerunner sets nothing.
		dto.setNumberOfRows(0);
		dto.setColumnMatching(false);
		dto.setValidRowsDatabasesConstraints(0);
		dto.setValidRowsDatabasesConstraintsInvalid(0);
		dto.setNumberOfRowsToUpdate(0);
		dto.setNumberOfRowsToCreate(0);
		dto.setNumberOfRowsToDelete(0);
		dto.setWarning("");
		dto.setError("");


		// Forerunner receives the settings and the DTO, and its result holds the parsed rows and
		// any warning and error text.
		ForerunnerResult result = Forerunner.run(dbc, iSet, dto);
		if (result.existWarning()) {
			dto.setWarning(result.getWarningMessage());
		}
		if (result.existError()) {
			dto.setError(result.getErrorMessage());
		}

		// The preview is built even when Forerunner reported an error, so the caller can see the
		// problem rows.
		dto.setPreviewHtmlTable(createPreviewHtmlTable(result.getData(), iSet.getFirstRowColumnNames()));

		// Execute Import is false
		if (qExecuteImport == false) {
			sr.setContent(dto);
			// A preview-only request always returns success; any Forerunner error travels as the
			// message and in the DTO's error field.
			sr.setException(E__NONE_SUCCESS_OK, result.getErrorMessage());
			return sr;
		}


		// * * * EXECUTE IMPORT * * *

		if (result.existError() == false) {

			// The import runs only when Forerunner reported no error.
			VR vr;
			if (iSet.getTableCreate() == true) {
				vr = ExecuteImportNew.run(dbc, servicedata.getAccessToken(), authAccountId, qTableId, qTableName, iSet, result.getData());
				if (vr.isFailed()) {
					L.LOG.error(vr.getError());
					sr.setException(E__INTERNAL_ERROR, vr.getError());
					return sr;
				}
			} else {
				// An import into an existing table passes the database user, while a new table
				// receives the caller's id.
				vr = ExecuteImportExisting.run(dbc, servicedata.getAccessToken(), dbc.getUsername(), qTableId, iSet, result.getData());
				if (vr.isFailed()) {
					L.LOG.error(vr.getError());
					sr.setException(E__INTERNAL_ERROR, vr.getError());
					return sr;
				}
			}


			result.setDtoFileUploadCsv(dto);
			sr.setContent(result.getDtoFileUploadCsv());

			// Update last modified values for Accounts and DB.
			AccountSlot accS = AccountSlotManager.getAccount(dbc.getUsername()).get();
			// These markers change only after a successful import, and the account updated is the
			// database owner's, not the caller's.
			accS.updateLastModifiedAccounts();
			dbc.updateLastModifiedDBSchema();
			dbc.updateLastModifiedDBData();

			// Output without VR Error
			sr.setException(E__NONE_SUCCESS_OK);
			return sr;

		} else {
			// The import was requested, but Forerunner rejected the file, so nothing is written.
			sr.setException(E__INTERNAL_ERROR, result.getErrorMessage());
			return sr;
		}

	}



	/**
	 * At most 100 rows are rendered, so a 250-row file shows rows 0 to 99. The column count comes
	 * from the first row, which must exist, and row 0 uses header cells when the first row holds
	 * column names.
	 */
	private static String createPreviewHtmlTable(List<String[]> data, boolean firstRowColumnNames) {
		String html = "";

		int numberRows = data.size();
		if (numberRows > 100)
			numberRows = 100;

		int numberCols = data.get(0).length;

		html += "<table class=\"table table-bordered\">";
		for (int r = 0; r < numberRows; r++) {
			html += "<tr>";
			for (int c = 0; c < numberCols; c++) {
				html += firstRowColumnNames && r == 0 ? "<th>" : "<td>";
				html += escapeHtml(data.get(r)[c]);
				html += firstRowColumnNames && r == 0 ? "</th>" : "</td>";
			}
			html += "</tr>";
		}
		html += "</table>";

		return html;
	}


	// Escapes HTML special characters so cell content is shown as text
	private static String escapeHtml(String text) {
		// A null cell is shown as the text "null" instead of an empty cell.
		if (text == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			switch (ch) {
				case '&':
					sb.append("&amp;");
					break;
				case '<':
					sb.append("&lt;");
					break;
				case '>':
					sb.append("&gt;");
					break;
				case '"':
					sb.append("&quot;");
					break;
				case '\'':
					sb.append("&#39;");
					break;
				default:
					sb.append(ch);
			}
		}
		return sb.toString();
	}


}
