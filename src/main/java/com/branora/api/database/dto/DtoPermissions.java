/*
 * Bean grouping the permission entries of one table, identified by tableId.
 */
package com.branora.api.database.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Permissions of the users on a table.
 */
public class DtoPermissions {

    private String tableId;
    /**
     * Starts empty; the getter returns the live list, so entries can be added in place.
     */
    private List<DtoPermission> permissions = new ArrayList<>();

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public List<DtoPermission> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<DtoPermission> permissions) {
        this.permissions = permissions;
    }
}
