/*
 * Holds the inputs of a database import call as mutable string fields that start as empty strings:
 * an access token, a user name, a database id and a file id. createServiceUrl reads only its
 * arguments and not these fields, so callers pass the stored values back in.
 */
package com.branora.api.database.data;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class ServicedataToolsImportDatabase {
    private String access_token = "";
    private String username = "";

    private String databaseId = "";

    private String qFileId = "";

    public ServicedataToolsImportDatabase() {}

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

    public String getQFileId() {
        return qFileId;
    }

    public void setQFileId(String pQFileId) {
        qFileId = pQFileId;
    }

    /**
     * Joins the arguments with slashes and no escaping. For example, "u1" and "db7" give
     * "/database-api/u1/db7/tools/importDatabase". An empty argument leaves a double slash in the
     * path.
     */
    public String createServiceUrl(String username, String databaseId) {
        String url = "/database-api";
        url = url + "/" + username + "/" + databaseId;
        url = url + "/tools/importDatabase";
        return url;
    }

    public String getAccessToken() { return this.access_token; }
    public void setAccessToken(String pAccessToken) { this.access_token = pAccessToken; }
}
