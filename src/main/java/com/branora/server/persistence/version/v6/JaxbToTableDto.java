package com.branora.server.persistence.version.v6;

import com.branora.api.database.dto.DtoTable;
import com.branora.api.xml.v6.JaxbTable;

/**
 * translates the JAXB object table to its corresponding DTO object
 */
public class JaxbToTableDto {

    protected static DtoTable convert(JaxbTable j) {
        DtoTable d = new DtoTable();
        d.setIid(0);
        d.setId(j.getId()); // keep the id
        d.setName(j.getId()); // the format has no table name: the id serves as name
        d.setDescription(j.getDescription());
        return d;
    }
}
