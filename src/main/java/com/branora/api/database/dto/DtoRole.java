/*
 * Mutable bean for a role: an integer iid, a name, a default permission and per-table entries.
 */
package com.branora.api.database.dto;

import java.util.List;

/**
 * Role with its table permissions.
 */
public class DtoRole {

    /**
     * Integer, so null until set; unboxing it unset throws NullPointerException.
     */
    private Integer iid;
    private String name;
    private DtoPermissionTypeEnum defaultPermission;
    /**
     * Null by default, unlike most lists in these beans, so callers must check for null before
     * iterating.
     */
    private List<DtoRoleTable> tables = null;

    public Integer getIid() {
        return iid;
    }

    public void setIid(Integer iid) {
        this.iid = iid;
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

    public List<DtoRoleTable> getTables() {
        return tables;
    }

    public void setTables(List<DtoRoleTable> tables) {
        this.tables = tables;
    }
}
