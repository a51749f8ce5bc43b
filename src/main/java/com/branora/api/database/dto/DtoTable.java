/*
 * Mutable bean for a table with two identifiers, an Integer iid and a String id, plus name and
 * description.
 */
package com.branora.api.database.dto;

/**
 * Class for a table's data.
 */
public class DtoTable {

    /**
     * Null until set; no link between iid and id is enforced here.
     */
    private Integer iid;
    private String id;
    private String name;
    private String description;

    public Integer getIid() {
        return iid;
    }

    public void setIid(Integer iid) {
        this.iid = iid;
    }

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
