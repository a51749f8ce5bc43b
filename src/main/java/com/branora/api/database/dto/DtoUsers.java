package com.branora.api.database.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list of DtoUser; the list starts empty rather than null, and getUsers returns the stored
 * list.
 */
public class DtoUsers {

    private List<DtoUser> users = new ArrayList<>();

    public List<DtoUser> getUsers() {
        return users;
    }

    public void setUsers(List<DtoUser> users) {
        this.users = users;
    }
}
