/*
 * Bean carrying the current and the new password side by side; it compares and validates neither,
 * so any rule between them is up to the code that reads it.
 */
package com.branora.api.account.dto;

/**
 * Current and new password of an account.
 */
public class DtoPasswordChange {

    private String passwordCurrent;
    private String passwordNew;

    public String getPasswordCurrent() {
        return passwordCurrent;
    }

    public void setPasswordCurrent(String passwordCurrent) {
        this.passwordCurrent = passwordCurrent;
    }

    public String getPasswordNew() {
        return passwordNew;
    }

    public void setPasswordNew(String passwordNew) {
        this.passwordNew = passwordNew;
    }
}
