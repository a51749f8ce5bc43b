/*
 * Mutable bean for one table row with per-cell values, colors and validation flags.
 */
package com.branora.api.database.dto;

import java.util.List;

/**
 * Row of a table.
 */
public class DtoRow {

    private String tableId;
    /**
     * All three lists start null, not empty; nothing keeps their lengths equal, so index access
     * across them needs checks.
     */
    private List<String> cells = null;
    private List<String> cellColors = null;
    /**
     * Boolean wrappers, so an element may itself be null besides true or false.
     */
    private List<Boolean> cellValidations = null;

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public List<String> getCells() {
        return cells;
    }

    public void setCells(List<String> cells) {
        this.cells = cells;
    }

    public List<String> getCellColors() {
        return cellColors;
    }

    public void setCellColors(List<String> cellColors) {
        this.cellColors = cellColors;
    }

    public List<Boolean> getCellValidations() {
        return cellValidations;
    }

    public void setCellValidations(List<Boolean> cellValidations) {
        this.cellValidations = cellValidations;
    }
}
