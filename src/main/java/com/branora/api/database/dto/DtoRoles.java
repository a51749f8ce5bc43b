/*
 * Wraps a list of DtoRole; the list starts empty rather than null, and getRoles returns the stored
 * list.
 */
package com.branora.api.database.dto;

import java.util.ArrayList;
import java.util.List;

public class DtoRoles {

    private List<DtoRole> roles = new ArrayList<>();

    public List<DtoRole> getRoles() {
        return roles;
    }

    public void setRoles(List<DtoRole> roles) {
        this.roles = roles;
    }
}
