/*
 * Links a username to a role by the role's Integer iid; using Integer rather than int is what
 * allows that link to be absent.
 */
package com.branora.api.database.dto;

public class DtoUser {

    private String username;
    private Integer roleIid;  // can be null

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Integer getRoleIid() {
        return roleIid;
    }

    public void setRoleIid(Integer roleIid) {
        this.roleIid = roleIid;
    }
}
