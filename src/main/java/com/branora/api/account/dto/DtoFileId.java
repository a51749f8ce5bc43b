package com.branora.api.account.dto;

/**
 * Id of a temporary file to be downloaded.
 */
public class DtoFileId {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
