/*
 * Filter settings for one column of a view: a selected flag, a matchAll flag and the row filters
 * attached to the column. The first three fields start null, while rowFilters starts as an empty
 * list.
 */
package com.branora.api.database.dto;

import java.util.ArrayList;
import java.util.List;

public class DtoViewColumnFilter {

    private String columnId;
    private Boolean selected;
    /**
     * Boxed, so null stays distinct from false.
     */
    private Boolean matchAll;
    private List<DtoViewRowFilter> rowFilters = new ArrayList<>();

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public Boolean getMatchAll() {
        return matchAll;
    }

    public void setMatchAll(Boolean matchAll) {
        this.matchAll = matchAll;
    }

    public List<DtoViewRowFilter> getRowFilters() {
        return rowFilters;
    }

    public void setRowFilters(List<DtoViewRowFilter> rowFilters) {
        this.rowFilters = rowFilters;
    }
}
