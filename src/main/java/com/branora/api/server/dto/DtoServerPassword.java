/*
 * Single-field bean holding a password string as given, with no checks.
 */
package com.branora.api.server.dto;

/**
 * Password of the server administration.
 */
public class DtoServerPassword {

    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
