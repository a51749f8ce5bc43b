/*
 * Holds the inputs of a role set request: an access token, three path identifiers and a DtoRoles
 * body, and builds the request path from identifiers passed to it. The strings default to empty,
 * and dto is null until setDto is called.
 */
package com.branora.api.database.data;

import com.branora.api.database.dto.DtoRoles;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class ServicedataRoleSet {
    private String access_token = ""; // access to Service

    private String username = "";
    private String databaseId = "";
    /**
     * Separate from databaseId: databaseId fills the second path segment and dbId the last one in
     * createServiceUrl.
     */
    private String dbId = "";

    private DtoRoles dto;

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

    public String getDbId() {
        return dbId;
    }

    public void setDbId(final String pDbId) {
        dbId = pDbId;
    }

    public DtoRoles getDto() {
        return dto;
    }

    public void setDto(final DtoRoles pDto) {
        dto = pDto;
    }

    /**
     * With u, d, x it returns /database-api/u/d/role/set/x. The arguments are used instead of the
     * fields, and dto is not part of the path.
     */
    public String createServiceUrl(String username, String databaseId, String dbId) {
        String url = "/database-api";
        url += "/" + username + "/" + databaseId; // Path parameter #1 and #2
        url += "/role/set"; // Path parameter #3 and #4
        url += "/" + dbId; // Path parameter #5
        return  url;
    }

    public String getAccessToken() {
        return access_token;
    }

    public void setAccessToken(final String pAccessToken) {
        access_token = pAccessToken;
    }
}
