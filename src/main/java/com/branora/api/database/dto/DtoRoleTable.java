/*
 * Permissions of one table for a role, with a table-wide default level and per-column entries held
 * as DtoRoleColumn objects.
 */
package com.branora.api.database.dto;

import java.util.List;

public class DtoRoleTable {

    /**
     * An Integer internal id, following DtoColumn's iid rather than its string id.
     */
    private Integer tableIid;
    private String name;
    private DtoPermissionTypeEnum defaultPermission;
    /**
     * Starts null rather than empty, unlike the lists in DtoRoles and DtoUsers, so callers must
     * check it before iterating.
     */
    private List<DtoRoleColumn> columns = null;

    public Integer getTableIid() {
        return tableIid;
    }

    public void setTableIid(Integer tableIid) {
        this.tableIid = tableIid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DtoPermissionTypeEnum getDefaultPermission() {
        return defaultPermission;
    }

    public void setDefaultPermission(DtoPermissionTypeEnum defaultPermission) {
        this.defaultPermission = defaultPermission;
    }

    public List<DtoRoleColumn> getColumns() {
        return columns;
    }

    public void setColumns(List<DtoRoleColumn> columns) {
        this.columns = columns;
    }
}
