/*
 * Wraps one list of id strings, starting empty; the bean never sorts it, so order is as given.
 */
package com.branora.api.database.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered list of ids.
 */
public class DtoIdList {

    private List<String> ids = new ArrayList<>();

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
