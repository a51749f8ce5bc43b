/*
 * Mutable bean for one page of a query result: table id, optional filters, the page's index range,
 * start indices for neighbouring and last pages, page size, two totals, and the page's columns and
 * rows. It does no paging arithmetic; every index and count is stored as the filling code computed
 * it.
 */
package com.branora.api.database.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a query result.
 */
public class DtoQueryResult {

    private String tableId;
    /**
     * Null by default, unlike columns and rows, which start empty; check for null before
     * iterating.
     */
    private List<String> filters = null;
    /**
     * Both may be null; this bean does not require startindex to be at most endindex.
     */
    private Integer startindex;
    private Integer endindex;
    /**
     * Stored as given, never derived from rowsPerPage here.
     */
    private Integer startindexPageUp;
    private Integer startindexPageDown;
    private Integer startindexLastPage;
    private Integer rowsPerPage;
    /**
     * Two separate totals with nothing here relating them to each other or to the size of rows.
     */
    private Integer totalResults;
    private Integer totalRows;
    private List<DtoColumn> columns = new ArrayList<>();
    private List<DtoRow> rows = new ArrayList<>();

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public List<String> getFilters() {
        return filters;
    }

    public void setFilters(List<String> filters) {
        this.filters = filters;
    }

    public Integer getStartindex() {
        return startindex;
    }

    public void setStartindex(Integer startindex) {
        this.startindex = startindex;
    }

    public Integer getEndindex() {
        return endindex;
    }

    public void setEndindex(Integer endindex) {
        this.endindex = endindex;
    }

    public Integer getStartindexPageUp() {
        return startindexPageUp;
    }

    public void setStartindexPageUp(Integer startindexPageUp) {
        this.startindexPageUp = startindexPageUp;
    }

    public Integer getStartindexPageDown() {
        return startindexPageDown;
    }

    public void setStartindexPageDown(Integer startindexPageDown) {
        this.startindexPageDown = startindexPageDown;
    }

    public Integer getStartindexLastPage() {
        return startindexLastPage;
    }

    public void setStartindexLastPage(Integer startindexLastPage) {
        this.startindexLastPage = startindexLastPage;
    }

    public Integer getRowsPerPage() {
        return rowsPerPage;
    }

    public void setRowsPerPage(Integer rowsPerPage) {
        this.rowsPerPage = rowsPerPage;
    }

    public Integer getTotalResults() {
        return totalResults;
    }

    public void setTotalResults(Integer totalResults) {
        this.totalResults = totalResults;
    }

    public Integer getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(Integer totalRows) {
        this.totalRows = totalRows;
    }

    public List<DtoColumn> getColumns() {
        return columns;
    }

    public void setColumns(List<DtoColumn> columns) {
        this.columns = columns;
    }

    public List<DtoRow> getRows() {
        return rows;
    }

    public void setRows(List<DtoRow> rows) {
        this.rows = rows;
    }
}
