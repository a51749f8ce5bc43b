/*
 * Holds the options for one CSV import as a mutable bean with no validation: each setter stores
 * its argument as given, and each getter returns it unchanged. The file, table id, start line and
 * delimiter start as null, while the four Boolean flags start as false.
 */
package com.branora.server.services.database.tools.importcsv.util;

import com.branora.common.csv.CsvFieldDelimiterEnum;

import java.io.File;

/**
 * Holds the import settings:
 * - csvFile
 * - fieldDelimiter
 * - tableId
 * - tableCreate
 * - useExistingIds
 * - firstRowColumnNames
 * - importFromLine
 * - mergeDelete
 */
public class ImportSettings {

    /**
     * Nothing here checks that the file exists or can be read; the File is only stored.
     */
    private File csvFile = null;
    private String tableId = null;
    /**
     * Stays null unless set, and nothing here checks that the value is positive or within the
     * file's line count.
     */
    private Integer importFromLine = null;
    private CsvFieldDelimiterEnum fieldDelimiter = null;
    /**
     * The flags are boxed Booleans, so calling a setter with null stores null. Unboxing that
     * getter's result in a condition would then throw a NullPointerException.
     */
    private Boolean tableCreate = false;
    private Boolean useExistingIds = false;
    private Boolean mergeDelete = false;

    private Boolean firstRowColumnNames = false;

    public CsvFieldDelimiterEnum getFieldDelimiter() {
        return fieldDelimiter;
    }

    public void setFieldDelimiter(CsvFieldDelimiterEnum fieldDelimiter) {
        this.fieldDelimiter = fieldDelimiter;
    }

    public Boolean getMergeDelete() {
        return mergeDelete;
    }

    public void setMergeDelete(Boolean mergeDelete) {
        this.mergeDelete = mergeDelete;
    }


    public File getCsvFile() {
        return csvFile;
    }

    public void setCsvFile(File csvFile) {
        this.csvFile = csvFile;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public Integer getImportFromLine() {
        return importFromLine;
    }

    public void setImportFromLine(Integer importFromLine) {
        this.importFromLine = importFromLine;
    }

    public Boolean getTableCreate() {
        return tableCreate;
    }

    public void setTableCreate(Boolean tableCreate) {
        this.tableCreate = tableCreate;
    }

    public Boolean getUseExistingIds() {
        return useExistingIds;
    }

    public void setUseExistingIds(Boolean useExistingIds) {
        this.useExistingIds = useExistingIds;
    }

    public Boolean getFirstRowColumnNames() {
        return firstRowColumnNames;
    }

    public void setFirstRowColumnNames(Boolean firstRowColumnNames) {
        this.firstRowColumnNames = firstRowColumnNames;
    }
}
