/*
 * Holds the inputs for one column getall request (an access token plus username, database and
 * table identifiers) and builds its path. All fields start as empty strings, so getters return ""
 * rather than null until set.
 */
package com.branora.api.database.data;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class ServicedataColumnGetall {
    private String access_token = ""; // access to Service

    private String username = "";
    private String databaseId = "";
    private String tableId = "";

    public String getUsername() {
        return username;
    }

    public void setUsername(final String pUsername) {
        username = pUsername;
    }

    public String getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(final String pDatabaseId) {
        databaseId = pDatabaseId;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(final String pTableId) {
        tableId = pTableId;
    }

    /**
     * Uses only its arguments, not the stored fields, so callers pass values such as getUsername()
     * back in. With u, d, t it returns /database-api/u/d/column/getall/t, and the values are
     * inserted unescaped.
     */
    public String createServiceUrl(String username, String databaseId, String tableId) {
        String url = "/database-api";
        url += "/" + username + "/" + databaseId; // Path parameter #1 and #2
        url += "/column/getall"; // Path parameter #3 and #4
        url += "/" + tableId; // Path parameter #5
        return  url;
    }

    public String getAccessToken() {
        return access_token;
    }

    public void setAccessToken(final String pAccessToken) {
        access_token = pAccessToken;
    }
}
