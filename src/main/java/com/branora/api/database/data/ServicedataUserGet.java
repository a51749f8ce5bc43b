/*
 * Holds the inputs of a user lookup call: an access token, a user name, a database id and a user
 * id, each starting as an empty string. The URL builder takes its values as arguments instead of
 * reading the fields, so the getters feed it.
 */
package com.branora.api.database.data;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class ServicedataUserGet {
    private String access_token = "";
    private String username = "";

    private String databaseId = "";

    private String dbId = "";

    public ServicedataUserGet() {}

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

    public String getDbId() {
        return dbId;
    }

    public void setDbId(String pDbId) {
        dbId = pDbId;
    }

    /**
     * Puts the user id after the fixed "/user/get" segment. For example, "u1", "db7" and "5" give
     * "/database-api/u1/db7/user/get/5". Values are concatenated without escaping.
     */
    public String createServiceUrl(String username, String databaseId, String dbId) {
        String url = "/database-api";
        url = url + "/" + username + "/" + databaseId;
        url = url + "/user/get";
        url = url + "/" + dbId;
        return url;
    }

    public String getAccessToken() { return this.access_token; }
    public void setAccessToken(String pAccessToken) { this.access_token = pAccessToken; }
}
