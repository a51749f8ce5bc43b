/*
 * Mutable bean at the top of the initialisation data: a username, an auth type and two lists, one
 * of account beans with their databases and one of plain strings. Both lists start empty and are
 * returned by reference, so callers fill them in place.
 */
package com.branora.api.account.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the client initialisation data.
 */
public class DtoInitRoot {

    private String username;
    /**
     * Held as a free string; this bean checks no values.
     */
    private String authType;
    private List<DtoInitAccount> accounts = new ArrayList<>();
    /**
     * Kept apart from accounts; nothing here keeps the two lists consistent with each other.
     */
    private List<String> allAccounts = new ArrayList<>();

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public List<DtoInitAccount> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<DtoInitAccount> accounts) {
        this.accounts = accounts;
    }

    public List<String> getAllAccounts() {
        return allAccounts;
    }

    public void setAllAccounts(List<String> allAccounts) {
        this.allAccounts = allAccounts;
    }
}
