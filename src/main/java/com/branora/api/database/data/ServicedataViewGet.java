/*
 * Holds the inputs of a single view lookup call: an access token, a user name, a database id, a
 * table id and a view id, all starting as empty strings. createServiceUrl builds the relative path
 * from its own arguments, so callers pass the getter values in the order the path needs.
 */
package com.branora.api.database.data;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class ServicedataViewGet {
    private String access_token = "";
    private String username = "";

    private String databaseId = "";

    private String tableId = "";

    private String viewId = "";

    public ServicedataViewGet() {}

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

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String pViewId) {
        viewId = pViewId;
    }

    /**
     * The argument order is the path order, with the table id before the view id. For example,
     * "u1", "db7", "t3" and "v2" give "/database-api/u1/db7/view/get/t3/v2". Swapping the last two
     * arguments silently yields a different path.
     */
    public String createServiceUrl(String username, String databaseId, String tableId, String viewId) {
        String url = "/database-api";
        url = url + "/" + username + "/" + databaseId;
        url = url + "/view/get";
        url = url + "/" + tableId + "/" + viewId;
        return url;
    }

    public String getAccessToken() { return this.access_token; }
    public void setAccessToken(String pAccessToken) { this.access_token = pAccessToken; }
}
