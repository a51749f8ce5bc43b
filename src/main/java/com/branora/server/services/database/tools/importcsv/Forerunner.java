package com.branora.server.services.database.tools.importcsv;

import com.branora.api.database.dto.DtoFileUploadCsv;
import com.branora.common.csv.CheckLinesResult;
import com.branora.common.csv.CsvAnalyze;
import com.branora.common.csv.CsvParser;
import com.branora.common.log.L;
import com.branora.common.result.FR;
import com.branora.common.result.GR;
import com.branora.common.result.VR;
import com.branora.common.validation.ValidationUtil;
import com.branora.server.accounts.SystemStateReport;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.RowHelper;
import com.branora.server.cache.helper.TableHelper;
import com.branora.server.context.license.LicenseProperties;
import com.branora.server.entity.Column;
import com.branora.server.entity.ColumnType;
import com.branora.server.entity.Row;
import com.branora.server.entity.Table;
import com.branora.server.services.database.tools.importcsv.util.ForerunnerResult;
import com.branora.server.services.database.tools.importcsv.util.ImportSettings;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Forerunner:
 * Analyzes the CSV file and calculates the number of rows to update/create and checks if the settings can be applied.
 */
@ParametersAreNonnullByDefault
public class Forerunner {


    /**
     * Run the forerunner. Analyzes the CSV file and calculate the number of rows to update/create
     *
     * @param dbc  database content
     * @param iSet import settings
     * @param dto  dto to send the result to the client
     * @return result with the CSV data, the warning/error messages and the dto
     */
    public static ForerunnerResult run(DB dbc, ImportSettings iSet, DtoFileUploadCsv dto) {

        // All counters start at zero, so a count that a branch never sets (update and delete when
        // a new table is created) reaches the client as 0.
        int csvNumberOfColumns = 0;
        int csvNumberOfRowsNetto = 0;
        int csvNumberOfRowsToUpdate = 0;
        int csvNumberOfRowsToCreate = 0;
        int csvNumberOfRowsToDelete = 0;
        List<String[]> data = null;
        ForerunnerResult result = new ForerunnerResult();

        // Analyze the CSV file (check if all lines have equal number of columns)
        GR<CheckLinesResult> grCR = CsvAnalyze.run(iSet.getCsvFile(), iSet.getFieldDelimiter());

        // If the analysis fails, the run ends here. The client gets only a generic message and the
        // detail goes to the log. On this and every other early return, the dto is not put into
        // the result.
        if (grCR.isNotSet()) {
            L.LOG.error(grCR.getMessage());
            result.addErrorMessage("Internal error.");
            return result;
        }
        CheckLinesResult checkLinesResult = grCR.getElement();

        // total number columns
        csvNumberOfColumns = checkLinesResult.getNumberOfDelimiters() + 1;
        // remove irregular lines from numbers of lines
        csvNumberOfRowsNetto = checkLinesResult.getNumberOfLines() - checkLinesResult.getListIrregularLineNumbers().size();

        // The header line is not a data row. Example: 101 lines, 1 irregular, header on: 101 - 1 -
        // 1 = 99 rows.
        if (iSet.getFirstRowColumnNames())
            csvNumberOfRowsNetto--;     // first line contains column names!

        ////////////////////// CHECKS ///////////////////////////
        ///    read CSV file into arraylist of string arrays  ///
        ////////////////////////////////////////////////////////
        try {
            CsvParser fp = new CsvParser(iSet.getCsvFile(), iSet.getFieldDelimiter());
            fp.setDelimiter(iSet.getFieldDelimiter());
            // The expected column count is the analyzed delimiter count plus one. Example: 4
            // delimiters give 5 columns per line.
            GR grCsv = fp.readTable(iSet.getImportFromLine(), checkLinesResult.getNumberOfDelimiters() + 1);
            if (grCsv.isNotSet()) {
                L.LOG.error("CSV Import data array not set.");
                result.addErrorMessage("Internal error.");
                return result;
            }
            // readTable returns a raw GR, so the element is cast to the list of split lines.
            data = (List<String[]>) grCsv.getElement();
            result.setData(data);
        } catch (FileNotFoundException e) {
            L.LOG.error(e.getMessage(), e);
            result.addErrorMessage("Internal error.");
            return result;
        } catch (IOException e) {
            L.LOG.error(e.getMessage(), e);
            result.addErrorMessage("Internal error.");
            return result;
        }


        // The file size in bytes is narrowed to int for the dto.
        dto.setSize((int) iSet.getCsvFile().length());
        dto.setNumberOfColumns(csvNumberOfColumns);
        dto.setNumberOfRows(csvNumberOfRowsNetto);
        L.LOG.debug("data: " + data.size());


        ////////////////////// CHECKS ///////////////////////////
        ///                  all IDs valid                    ///
        ////////////////////////////////////////////////////////

        if (iSet.getTableCreate()) {
            // IDs from the CSV are validated only when a new table is created with existing IDs.
            // For an existing table, this check is skipped.
            if (iSet.getUseExistingIds()) {
                VR vr = checkValidIDs(data);
                if (vr.isFailed()) {
                    result.addErrorMessage(vr.getError());
                    return result;
                }
            }
            // Table does not exist: New table will be created as templates
            csvNumberOfRowsToCreate = csvNumberOfRowsNetto;
            // With no table to compare against, column matching is always reported as false.
            dto.setColumnMatching(false);
        } else {

            // Get template
            FR<Table> fr = TableHelper.getTableById(dbc.getDatabase(), iSet.getTableId());
            Table table = fr.getElement();
            ////////////////////// CHECKS ///////////////////////////
            ///        Check that number of columns are equal     ///
            ////////////////////////////////////////////////////////
            VR vr = checkEqualNumberOfColumns(table.getColumns().size(), csvNumberOfColumns);
            if (vr.isFailed()) {
                result.addErrorMessage(vr.getError());
                return result;
            }

            ////////////////////// CHECKS ///////////////////////////
            ///           Check if columns are matching           ///
            ////////////////////////////////////////////////////////
            vr = checkMatchingColumns(table, csvNumberOfColumns, data);
            // A column mismatch is recorded as an error but does not stop the run. Row counts are
            // still calculated and the dto is still returned.
            if (vr.isSuccess()) {
                dto.setColumnMatching(true);
            } else {
                dto.setColumnMatching(false);
                result.addErrorMessage(vr.getError());
            }

            ////////////////////////////////////////////////////////
            ///           Calculate rows to update                ///
            ////////////////////////////////////////////////////////
            csvNumberOfRowsToUpdate = calcNumberOfRowsToUpdate(table, csvNumberOfColumns, data);

            // Calculate rows to create:
            csvNumberOfRowsToCreate = csvNumberOfRowsNetto - csvNumberOfRowsToUpdate;

            // rows to delete (only available with update)
            if (iSet.getMergeDelete()) {
                // Existing rows whose ID is not found in the CSV count as deleted. Example: 50
                // rows in the table, 30 matched: 50 - 30 = 20 to delete, and rows to create are
                // netto - 30.
                csvNumberOfRowsToDelete = table.getRows().size() - csvNumberOfRowsToUpdate;
            }
        }

        ////////////////////// CHECKS ///////////////////////////
        ///     Check that number of rows does not exceed       ///
        ///               plan restrictions                     ///
        ////////////////////////////////////////////////////////
        int maxNumberRows = 10000000;
        L.LOG.debug("db.getNumberOfRows() " + dbc.getNumberOfRows());
        L.LOG.debug("csvNumberOfRowsToCreate " + csvNumberOfRowsToCreate);
        L.LOG.debug("maxNumberRows " + maxNumberRows);

        int currentNumberOfRows = dbc.getNumberOfRows();
        // The fixed limit of 10,000,000 rows only produces a warning; the import is not stopped.
        // Example: 9,999,000 existing + 2,000 new gives "Only 1000 rows".
        if (currentNumberOfRows + csvNumberOfRowsToCreate > maxNumberRows) {
            int availableRows = maxNumberRows - currentNumberOfRows;
            result.addWarningMessage("Number of rows to import exceeds available rows for your account. <b>Only " + availableRows + " rows will be imported!</b>");
        }


        ////////////////////// CHECKS ///////////////////////////
        ///     Check that number of rows does not exceed       ///
        ///         restrictions of installed license         ///
        ////////////////////////////////////////////////////////
        Long lastNumberOfRows = SystemStateReport.getLastNumberOfAllRows();


        // When no system report is available yet (null), the license check is skipped. The sum is
        // computed as long.
        if (lastNumberOfRows != null && lastNumberOfRows + csvNumberOfRowsToCreate > LicenseProperties.INSTANCE.getRecords()) {
            long availableRows = LicenseProperties.INSTANCE.getRecords() - lastNumberOfRows;
            result.addWarningMessage("Number of rows to import exceeds available rows on server. <b>Only " + availableRows + " rows will be imported!</b>");
        }


        ////////////////////// CHECKS ///////////////////////////
        ///   Check that irregular lines exist (lines not    ///
        ///  having the correct number of columns)           ///
        ////////////////////////////////////////////////////////
        if (checkLinesResult.getListIrregularLineNumbers().size() != 0) {
            result.addWarningMessage(createWarningMessageForIrregularLines(checkLinesResult.getListIrregularLineNumbers()));
        }


        // How many rows would exceed the database constraints (KEY column values, id field)
        dto.setValidRowsDatabasesConstraints(0);
        // Constraint counters are always sent as 0 here.
        dto.setValidRowsDatabasesConstraintsInvalid(0);

        // Number of rows to update
        dto.setNumberOfRowsToUpdate(csvNumberOfRowsToUpdate);

        // Number of rows to create
        dto.setNumberOfRowsToCreate(csvNumberOfRowsToCreate);

        // set number of rows to delete
        dto.setNumberOfRowsToDelete(csvNumberOfRowsToDelete);


        // set dto in result
        result.setDtoFileUploadCsv(dto);

        return result;

    }

    /**
     * Returns the error when a existing table was selected as destination
     * and the number of columns in the CSV file and the existing template
     * is different.
     *
     * @param serverNumberOfColumns Number of columns in existing template.
     * @param csvNumberOfColumns    Number of columns in CSV
     * @return VR
     */
    private static VR checkEqualNumberOfColumns(int serverNumberOfColumns, int csvNumberOfColumns) {

        // Only the column count is compared here; names are checked in checkMatchingColumns.
        if (serverNumberOfColumns != csvNumberOfColumns)
            return new VR().failed("Number of columns in CSV file and in existing table are not equal " +
                    "(CSV: " + csvNumberOfColumns +
                    ", existing table: " + serverNumberOfColumns + ")");

        return new VR().success();
    }


    /**
     * Check that all column ids of the existing table are existing in the first line of the CSV file
     * and the key column in the CSV file is the first column (required as id).
     *
     * @param table              database table to import to
     * @param csvNumberOfColumns number of columns in the CSV file
     * @param data               data of the CSV file (all lines, each line splitted into columns)
     * @return VR
     */
    private static VR checkMatchingColumns(Table table, int csvNumberOfColumns, List<String[]> data) {
        boolean foundKEYColumn = false;
        int posKeyColumn = -1;
        for (Column column : table.getColumns()) {
            boolean found = false;

            for (int aCol = 0; aCol < csvNumberOfColumns; aCol++) {
                // The first element of data is read as the header. Names are compared with column
                // IDs, ignoring case. Because the counts must already be equal, every CSV column
                // has to match some table column.
                if (data.get(0)[aCol].equalsIgnoreCase(column.getId())) {
                    found = true;
                    if (column.getColumnType() == ColumnType.KEY) {
                        foundKEYColumn = true;
                        posKeyColumn = aCol;
                    }
                }
            }
            if (!found) {
                return new VR().failed("Column \"" + column.getId() + "\" not found in CSV file.");
            }
        }
        if (!foundKEYColumn)
            return new VR().failed("KEY column not found in CSV file.");

        // Only position 0 is accepted for the KEY column. If a KEY ID matches several header
        // cells, the last matching position decides.
        if (posKeyColumn > 0)
            return new VR().failed("KEY column is not the first column in CSV file.");

        return new VR().success();
    }


    /**
     * Look into each existing row of the table if the id is listed in the first column of the CSV file.
     *
     * @param table        database table to import to
     * @param csvNumberOfColumns  number of columns in the CSV file (not used)
     * @param csvLineArray data of the CSV file (all lines, each line splitted into columns)
     * @return number of existing rows whose id is found in the CSV file
     */
    private static int calcNumberOfRowsToUpdate(Table table, int csvNumberOfColumns, List<String[]> csvLineArray) {

        int rowsToUpdate = 0;
        for (Row row : table.getRows()) {
            String key = RowHelper.getRowId(row);
            boolean foundRowId = false;
            for (String[] s : csvLineArray) {
                // The comparison is case sensitive and uses the first field of every line in data.
                // A row counts at most once, even if its ID appears on several lines, because the
                // loop stops at the first match.
                if (s[0].equals(key)) {
                    foundRowId = true;
                    break;
                }
            }
            if (foundRowId) {
                rowsToUpdate++;
            }
        }
        return rowsToUpdate;
    }


    /**
     * Creates a warning messages with all line number with an irregular number of columns
     *
     * @param listOfLineNumbersWithIrregularNumberOfFields line numbers with irregular number of columns
     * @return warning message
     */
    private static String createWarningMessageForIrregularLines(List<Integer> listOfLineNumbersWithIrregularNumberOfFields) {
        StringBuffer error = new StringBuffer();
        int i = 0;
        for (Integer lineNr : listOfLineNumbersWithIrregularNumberOfFields) {
            i++;
            // Only the first entry gets the prefix; later ones are joined with ", ". Example: [3,
            // 7] gives "...imported: 3, 7". An empty list gives an empty string, but the caller
            // only calls this when the list is non-empty.
            if (i == 1)
                error.append("The following lines have irregular number of fields and will not be imported: ");
            else
                error.append(", ");

            error.append(lineNr);
        }
        return error.toString();
    }


    private static VR checkValidIDs(List<String[]> data) {
        List<Integer> listInvalidIds = new ArrayList<Integer>();
        int i = 0;
        for (String[] fields : data) {
            // Positions count from 1 over the entries in data, not over lines of the file.
            i++;
            // A null line or a null first field stops the check at once. That position is
            // reported, and invalid IDs found before it are not.
            if (fields == null || fields[0] == null) {
                return new VR().failed("Field not found in line: \"" + (i));
            }
            // check id value
            if (ValidationUtil.isKey(fields[0]).isFailed()) {
                listInvalidIds.add(i);
            }
        }


        // With more than 100 invalid IDs, only a summary is returned. Exactly 100 are still listed
        // one by one.
        if (listInvalidIds.size() > 100) {
            return new VR().failed("More than 100 invalid ID fields found");
        } else if (listInvalidIds.size() > 0) {
            StringBuffer error = new StringBuffer();
            error.append("Invalid IDs found in lines: ");
            int c = 0;
            for (Integer no : listInvalidIds) {
                if (c == 0) {
                    error.append(no);
                } else {
                    error.append(", " + no);
                }
                c++;
            }
            return new VR().failed(error.toString());
        } else
            return new VR().success();

    }


}
