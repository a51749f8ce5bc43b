/*
 * Holds the inputs of a call listing all views of a table: an access token, a user name, a
 * database id and a table id, each starting empty. The path builder reads its arguments, not the
 * fields.
 */
package com.branora.api.database.data;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class ServicedataViewGetall {
    private String access_token = "";
    private String username = "";

    private String databaseId = "";

    private String tableId = "";

    public ServicedataViewGetall() {}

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

    /**
     * Ends with the table id alone, without a view id. For example, "u1", "db7" and "t3" give
     * "/database-api/u1/db7/view/getall/t3".
     */
    public String createServiceUrl(String username, String databaseId, String tableId) {
        String url = "/database-api";
        url = url + "/" + username + "/" + databaseId;
        url = url + "/view/getall";
        url = url + "/" + tableId;
        return url;
    }

    public String getAccessToken() { return this.access_token; }
    public void setAccessToken(String pAccessToken) { this.access_token = pAccessToken; }
}
