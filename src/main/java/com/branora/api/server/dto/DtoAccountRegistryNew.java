/*
 * Bean for a new registration, holding username, password, email and comment as strings with no
 * checks.
 */
package com.branora.api.server.dto;

/**
 * Registration of a new account.
 */
public class DtoAccountRegistryNew {

    private String username;
    /**
     * Password as entered; this bean does no hashing.
     */
    private String password;
    private String email;
    private String comment;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
