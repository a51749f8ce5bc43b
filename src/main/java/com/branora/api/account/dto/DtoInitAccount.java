/*
 * Plain bean pairing an account id with its database entries; the list starts empty, so callers
 * can add to it right after construction.
 */
package com.branora.api.account.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Account with its databases, part of the client initialisation.
 */
public class DtoInitAccount {

    private String id;
    private List<DtoInitDatabase> databases = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<DtoInitDatabase> getDatabases() {
        return databases;
    }

    /**
     * Replaces the list reference itself, so passing null makes getDatabases return null.
     */
    public void setDatabases(List<DtoInitDatabase> databases) {
        this.databases = databases;
    }
}
