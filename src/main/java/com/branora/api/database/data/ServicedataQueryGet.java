/*
 * Gathers the inputs of a query get request: an access token, four path identifiers and five
 * q-prefixed values, each kept as a string that defaults to empty. createServiceUrl turns the
 * identifiers it is given into the path. The q-prefixed values never enter that path and are only
 * reachable through their getters.
 */
package com.branora.api.database.data;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class ServicedataQueryGet {
    private String access_token = ""; // access to Service

    private String username = "";
    private String databaseId = "";
    private String tableId = "";
    private String viewId = "";

    /**
     * Stored as given, with no parsing or checks here, so numeric-looking values such as
     * qStartindex and qRowsPerPage stay strings and an empty or non-numeric value is accepted
     * unchanged.
     */
    private String qStartindex = "";
    private String qRowsPerPage = "";
    private String qFilter = "";
    private String qHidden_cols = "";
    private String qSort = "";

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

    public String getViewId() {
        return viewId;
    }

    public void setViewId(final String pViewId) {
        viewId = pViewId;
    }

    public String getQStartindex() {
        return qStartindex;
    }

    public void setQStartindex(final String pQStartindex) {
        qStartindex = pQStartindex;
    }

    public String getQRowsPerPage() {
        return qRowsPerPage;
    }

    public void setQRowsPerPage(final String pQRowsPerPage) {
        qRowsPerPage = pQRowsPerPage;
    }

    public String getQFilter() {
        return qFilter;
    }

    public void setQFilter(final String pQFilter) {
        qFilter = pQFilter;
    }

    public String getQHidden_cols() {
        return qHidden_cols;
    }

    public void setQHidden_cols(final String pQHidden_cols) {
        qHidden_cols = pQHidden_cols;
    }

    public String getQSort() {
        return qSort;
    }

    public void setQSort(final String pQSort) {
        qSort = pQSort;
    }

    /**
     * Builds from the arguments alone, ignoring both the stored identifiers and the q-prefixed
     * fields. With u, d, t, v it returns /database-api/u/d/query/get/t/v, each value inserted
     * unescaped.
     */
    public String createServiceUrl(String username, String databaseId, String tableId, String viewId) {
        String url = "/database-api";
        url += "/" + username + "/" + databaseId; // Path parameter #1 and #2
        url += "/query/get"; // Path parameter #3 and #4
        url += "/" + tableId + "/" + viewId; // Path parameter #5 and #6
        return  url;
    }

    public String getAccessToken() {
        return access_token;
    }

    public void setAccessToken(final String pAccessToken) {
        access_token = pAccessToken;
    }
}
