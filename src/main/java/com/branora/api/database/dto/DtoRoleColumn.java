/*
 * Sets one permission level for a single column within a role table, identifying the column by its
 * Integer iid and carrying a name alongside; DtoRoleTable holds a list of these.
 */
package com.branora.api.database.dto;

public class DtoRoleColumn {

    private Integer columnIid;
    private String name;
    private DtoPermissionTypeEnum permission;

    public Integer getColumnIid() {
        return columnIid;
    }

    public void setColumnIid(Integer columnIid) {
        this.columnIid = columnIid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DtoPermissionTypeEnum getPermission() {
        return permission;
    }

    public void setPermission(DtoPermissionTypeEnum permission) {
        this.permission = permission;
    }
}
