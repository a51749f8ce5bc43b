/*
 * Carries the data for a column update request: an access token, four path identifiers and a
 * DtoColumn body, plus a builder for the request path. The string fields default to empty strings,
 * while dto has no default and stays null until setDto is called.
 */
package com.branora.api.database.data;

import com.branora.api.database.dto.DtoColumn;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class ServicedataColumnUpdate {
    private String access_token = ""; // access to Service

    private String username = "";
    private String databaseId = "";
    private String tableId = "";
    private String columnId = "";

    private DtoColumn dto;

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

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(final String pColumnId) {
        columnId = pColumnId;
    }

    public DtoColumn getDto() {
        return dto;
    }

    public void setDto(final DtoColumn pDto) {
        dto = pDto;
    }

    /**
     * Reads none of the fields, so the stored identifiers must be passed back in, and dto does not
     * appear in the path. With u, d, t, c it yields /database-api/u/d/column/update/t/c. Values
     * are joined unescaped, so a slash inside one adds an extra segment.
     */
    public String createServiceUrl(String username, String databaseId, String tableId, String columnId) {
        String url = "/database-api";
        url += "/" + username + "/" + databaseId; // Path parameter #1 and #2
        url += "/column/update"; // Path parameter #3 and #4
        url += "/" + tableId + "/" + columnId; // Path parameter #5 and #6
        return  url;
    }

    public String getAccessToken() {
        return access_token;
    }

    public void setAccessToken(final String pAccessToken) {
        access_token = pAccessToken;
    }
}
