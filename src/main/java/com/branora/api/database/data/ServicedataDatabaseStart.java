/*
 * Holds an access token, username and database identifier for a database start request and builds
 * its path; both identifiers default to empty strings.
 */
package com.branora.api.database.data;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class ServicedataDatabaseStart {
    private String access_token = ""; // access to Service

    private String username = "";
    private String databaseId = "";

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

    /**
     * Joins its arguments, not the fields, unescaped: with u and d it gives
     * /database-api/u/d/database/start. Empty arguments leave empty segments, as in
     * /database-api///database/start.
     */
    public String createServiceUrl(String username, String databaseId) {
        String url = "/database-api";
        url += "/" + username + "/" + databaseId; // Path parameter #1 and #2
        url += "/database/start"; // Path parameter #3 and #4
        return  url;
    }

    public String getAccessToken() {
        return access_token;
    }

    public void setAccessToken(final String pAccessToken) {
        access_token = pAccessToken;
    }
}
