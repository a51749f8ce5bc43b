/*
 * Builds a table DTO from a JAXB table, copying id and description, using the id as name and
 * setting iid to 0.
 */
package com.branora.server.persistence.version.v5;

import com.branora.api.database.dto.DtoTable;
import com.branora.api.xml.v5.JaxbDtoTable;

public class JaxbToTableDto {

    protected static DtoTable convert(JaxbDtoTable j) {
        DtoTable d = new DtoTable();
        d.setIid(0);
        d.setId(j.getId());
        d.setName(j.getId());
        d.setDescription(j.getDescription());
        return d;
    }

}
