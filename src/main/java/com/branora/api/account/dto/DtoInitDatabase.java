/*
 * Mutable bean for one database, holding its id, name, state and tables; getters hand back the
 * stored references, so changes to the returned tables list show up in this object.
 */
package com.branora.api.account.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Database with its tables, part of the client initialisation.
 */
public class DtoInitDatabase {

    private String id;
    private String name;
    private DtoDatabaseStateEnum state;
    /**
     * Starts as an empty list and is null only if setTables is given null.
     */
    private List<DtoInitTable> tables = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DtoDatabaseStateEnum getState() {
        return state;
    }

    public void setState(DtoDatabaseStateEnum state) {
        this.state = state;
    }

    public List<DtoInitTable> getTables() {
        return tables;
    }

    public void setTables(List<DtoInitTable> tables) {
        this.tables = tables;
    }
}
