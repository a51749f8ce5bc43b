/*
 * Mutable bean for one table: text fields, a permission value, a share count and two string lists.
 * Each field is set on its own; the bean checks nothing.
 */
package com.branora.api.account.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Table, part of the client initialisation.
 */
public class DtoInitTable {

    private String id;
    private String name;
    private String description;
    private DtoInitPermissionTypeEnum permission;
    /**
     * An Integer rather than an int, so it stays null until set and must be checked before
     * unboxing.
     */
    private Integer numberShared;
    /**
     * Both string lists start empty and the getters return the live lists.
     */
    private List<String> views = new ArrayList<>();
    private List<String> columns = new ArrayList<>();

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

    public DtoInitPermissionTypeEnum getPermission() {
        return permission;
    }

    public void setPermission(DtoInitPermissionTypeEnum permission) {
        this.permission = permission;
    }

    public Integer getNumberShared() {
        return numberShared;
    }

    public void setNumberShared(Integer numberShared) {
        this.numberShared = numberShared;
    }

    public List<String> getViews() {
        return views;
    }

    public void setViews(List<String> views) {
        this.views = views;
    }

    public List<String> getColumns() {
        return columns;
    }

    public void setColumns(List<String> columns) {
        this.columns = columns;
    }
}
