/*
 * Holds the inputs of a view sort call: an access token, a user name, a database id and a table id
 * as strings that start empty, plus a DtoIdList payload. createServiceUrl builds the path from its
 * arguments only, so the payload is carried alongside the path rather than inside it.
 */
package com.branora.api.database.data;

import com.branora.api.database.dto.DtoIdList;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class ServicedataViewSort {
    private String access_token = "";
    private String username = "";

    private String databaseId = "";

    private String tableId = "";
    /**
     * Starts as null and stays null until setDto is called. The string fields, by contrast, never
     * start null.
     */
    private DtoIdList dto;

    public ServicedataViewSort() {}

    public String getUsername() {
        return username;
    }

    public void setUsername(String pUsername) {
        username = pUsername;
    }

    public String getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(String pDatabaseId) {
        databaseId = pDatabaseId;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String pTableId) {
        tableId = pTableId;
    }

    public DtoIdList getDto() {
        return dto;
    }

    public void setDto(DtoIdList pDto) {
        dto = pDto;
    }

    /**
     * Has the same shape as the view listing path but with a "/view/sort" segment. For example,
     * "u1", "db7" and "t3" give "/database-api/u1/db7/view/sort/t3".
     */
    public String createServiceUrl(String username, String databaseId, String tableId) {
        String url = "/database-api";
        url = url + "/" + username + "/" + databaseId;
        url = url + "/view/sort";
        url = url + "/" + tableId;
        return url;
    }

    public String getAccessToken() { return this.access_token; }
    public void setAccessToken(String pAccessToken) { this.access_token = pAccessToken; }
}
