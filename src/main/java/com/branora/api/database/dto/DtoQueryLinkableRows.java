/*
 * Bean for rows offered for linking, given as two parallel string lists plus a found count.
 */
package com.branora.api.database.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows that can be linked: parallel lists of row keys and info texts.
 */
public class DtoQueryLinkableRows {

    /**
     * Position i in keys belongs to position i in infos; nothing here forces equal lengths.
     */
    private List<String> keys = new ArrayList<>();
    private List<String> infos = new ArrayList<>();
    /**
     * Set on its own, so it may differ from the list sizes; null until set.
     */
    private Integer found;

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public List<String> getInfos() {
        return infos;
    }

    public void setInfos(List<String> infos) {
        this.infos = infos;
    }

    public Integer getFound() {
        return found;
    }

    public void setFound(Integer found) {
        this.found = found;
    }
}
