/*
 * Single-field bean for a token; the underscored names make the bean property name access_token.
 */
package com.branora.api.server.dto;

/**
 * Access token of the server administration.
 */
public class DtoServerAccessToken {

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
