/*
 * Builds a new DtoTable from a JaxbTable by copying its id, name and description.
 */
package com.branora.server.persistence.version.v8;

import com.branora.api.database.dto.DtoTable;
import com.branora.api.xml.v8.JaxbTable;

public class JaxbToTableDto {

    protected static DtoTable convert(JaxbTable j) {
        DtoTable d = new DtoTable();
        d.setIid(0);
        d.setId(j.getId());
        // An empty name falls back to the id, so name "" with id "t1" gives "t1".
        d.setName(j.getName().length() > 0 ? j.getName() : j.getId());
        d.setDescription(j.getDescription());
        return d;
    }
}
