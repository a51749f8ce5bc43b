/*
 * Mutable bean for a view: the owning table id, the view's own id, name and description, and its
 * column filters.
 */
package com.branora.api.database.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for a view's data.
 */
public class DtoView {

    /**
     * Only a string reference to the table; no check ensures that table exists.
     */
    private String tableId;
    private String id;
    private String name;
    private String description;
    /**
     * Starts empty and is returned live, so filters can be added in place.
     */
    private List<DtoViewColumnFilter> columnFilters = new ArrayList<>();

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<DtoViewColumnFilter> getColumnFilters() {
        return columnFilters;
    }

    public void setColumnFilters(List<DtoViewColumnFilter> columnFilters) {
        this.columnFilters = columnFilters;
    }
}
