/*
 * Mutable bean gathering a database's initialisation data: the user, the database id and name, a
 * list of database strings, and flat lists of tables, views and columns. The lists start empty and
 * are returned by reference. They are not nested; a view points to its table only through its own
 * tableId, so readers match them by id.
 */
package com.branora.api.database.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Initialisation data of a database.
 */
public class DtoInit {

    private String username;
    private String databaseId;
    private String databaseName;
    /**
     * Plain strings, unlike the typed lists below.
     */
    private List<String> databases = new ArrayList<>();
    private List<DtoTable> tables = new ArrayList<>();
    private List<DtoView> views = new ArrayList<>();
    private List<DtoColumn> columns = new ArrayList<>();

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(String databaseId) {
        this.databaseId = databaseId;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public List<String> getDatabases() {
        return databases;
    }

    public void setDatabases(List<String> databases) {
        this.databases = databases;
    }

    public List<DtoTable> getTables() {
        return tables;
    }

    public void setTables(List<DtoTable> tables) {
        this.tables = tables;
    }

    public List<DtoView> getViews() {
        return views;
    }

    public void setViews(List<DtoView> views) {
        this.views = views;
    }

    public List<DtoColumn> getColumns() {
        return columns;
    }

    public void setColumns(List<DtoColumn> columns) {
        this.columns = columns;
    }
}
