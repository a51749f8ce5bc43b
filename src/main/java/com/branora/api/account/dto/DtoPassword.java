/*
 * Single-field bean holding a password string exactly as given, with no checks.
 */
package com.branora.api.account.dto;

/**
 * Password of an account.
 */
public class DtoPassword {

    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
