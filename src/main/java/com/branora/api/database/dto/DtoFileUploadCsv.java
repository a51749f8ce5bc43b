/*
 * Mutable bean reporting on an uploaded CSV file: its size and shape, whether its columns match,
 * counts named for constraint checks and for rows to update, create and delete, an HTML preview,
 * and warning and error texts. Every field is a wrapper type or string left null until set, so a
 * value never computed can be told apart from zero or false. The class computes nothing; whoever
 * fills it decides which fields are set.
 */
package com.branora.api.database.dto;

/**
 * Analysis and result of an uploaded CSV file.
 */
public class DtoFileUploadCsv {

    private Integer size;
    private Integer numberOfColumns;
    private Integer numberOfRows;
    /**
     * Three states: true, false, or null when unset; Boolean.TRUE.equals tests it without unboxing
     * a null.
     */
    private Boolean columnMatching;
    /**
     * Two separate counts; this bean does not make them add up to numberOfRows.
     */
    private Integer validRowsDatabasesConstraints;
    private Integer validRowsDatabasesConstraintsInvalid;
    /**
     * Three independent counts; nothing here ties their sum to the row count.
     */
    private Integer numberOfRowsToUpdate;
    private Integer numberOfRowsToCreate;
    private Integer numberOfRowsToDelete;
    /**
     * Stored as a ready-made HTML string; this bean neither builds nor escapes it.
     */
    private String previewHtmlTable;
    /**
     * Warning and error are independent, so both, either or neither may be set.
     */
    private String warning;
    private String error;

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Integer getNumberOfColumns() {
        return numberOfColumns;
    }

    public void setNumberOfColumns(Integer numberOfColumns) {
        this.numberOfColumns = numberOfColumns;
    }

    public Integer getNumberOfRows() {
        return numberOfRows;
    }

    public void setNumberOfRows(Integer numberOfRows) {
        this.numberOfRows = numberOfRows;
    }

    public Boolean getColumnMatching() {
        return columnMatching;
    }

    public void setColumnMatching(Boolean columnMatching) {
        this.columnMatching = columnMatching;
    }

    public Integer getValidRowsDatabasesConstraints() {
        return validRowsDatabasesConstraints;
    }

    public void setValidRowsDatabasesConstraints(Integer validRowsDatabasesConstraints) {
        this.validRowsDatabasesConstraints = validRowsDatabasesConstraints;
    }

    public Integer getValidRowsDatabasesConstraintsInvalid() {
        return validRowsDatabasesConstraintsInvalid;
    }

    public void setValidRowsDatabasesConstraintsInvalid(Integer validRowsDatabasesConstraintsInvalid) {
        this.validRowsDatabasesConstraintsInvalid = validRowsDatabasesConstraintsInvalid;
    }

    public Integer getNumberOfRowsToUpdate() {
        return numberOfRowsToUpdate;
    }

    public void setNumberOfRowsToUpdate(Integer numberOfRowsToUpdate) {
        this.numberOfRowsToUpdate = numberOfRowsToUpdate;
    }

    public Integer getNumberOfRowsToCreate() {
        return numberOfRowsToCreate;
    }

    public void setNumberOfRowsToCreate(Integer numberOfRowsToCreate) {
        this.numberOfRowsToCreate = numberOfRowsToCreate;
    }

    public Integer getNumberOfRowsToDelete() {
        return numberOfRowsToDelete;
    }

    public void setNumberOfRowsToDelete(Integer numberOfRowsToDelete) {
        this.numberOfRowsToDelete = numberOfRowsToDelete;
    }

    public String getPreviewHtmlTable() {
        return previewHtmlTable;
    }

    public void setPreviewHtmlTable(String previewHtmlTable) {
        this.previewHtmlTable = previewHtmlTable;
    }

    public String getWarning() {
        return warning;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
