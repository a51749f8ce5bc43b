/*
 * Holds the inputs of a user update call. The string path parts (access token, user name, database
 * id, user id) start empty, and a DtoUsers payload is kept beside them. createServiceUrl uses only
 * its arguments, so the payload and fields travel separately from the path it returns.
 */
package com.branora.api.database.data;

import com.branora.api.database.dto.DtoUsers;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class ServicedataUserSet {
    private String access_token = "";
    private String username = "";

    private String databaseId = "";

    private String dbId = "";
    /**
     * Has no initializer, so getDto returns null until setDto is called, unlike the string fields,
     * which start empty.
     */
    private DtoUsers dto;

    public ServicedataUserSet() {}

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

    public DtoUsers getDto() {
        return dto;
    }

    public void setDto(DtoUsers pDto) {
        dto = pDto;
    }

    /**
     * The path matches the user lookup path except for the "/user/set" segment. For example, "u1",
     * "db7" and "5" give "/database-api/u1/db7/user/set/5".
     */
    public String createServiceUrl(String username, String databaseId, String dbId) {
        String url = "/database-api";
        url = url + "/" + username + "/" + databaseId;
        url = url + "/user/set";
        url = url + "/" + dbId;
        return url;
    }

    public String getAccessToken() { return this.access_token; }
    public void setAccessToken(String pAccessToken) { this.access_token = pAccessToken; }
}
