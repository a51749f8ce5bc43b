/*
 * Assigns one permission level to a username; both fields are plain mutable properties that start
 * null.
 */
package com.branora.api.database.dto;

public class DtoPermission {

    private String username;
    private DtoPermissionTypeEnum type;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public DtoPermissionTypeEnum getType() {
        return type;
    }

    public void setType(DtoPermissionTypeEnum type) {
        this.type = type;
    }
}
