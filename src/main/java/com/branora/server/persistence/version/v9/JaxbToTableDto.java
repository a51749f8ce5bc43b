/*
 * Copies a JaxbTable's id, iid, name and description into a new DtoTable.
 */
package com.branora.server.persistence.version.v9;

import com.branora.api.database.dto.DtoTable;
import com.branora.api.xml.v9.JaxbTable;

public class JaxbToTableDto {

	protected static DtoTable convert(JaxbTable j) {
		DtoTable d = new DtoTable();

		d.setId(j.getId());
		d.setIid(j.getIid());
		// An empty name falls back to the id, so name "" with id "t1" gives "t1".
		d.setName(j.getName().length() > 0 ? j.getName() : j.getId());
		d.setDescription(j.getDescription());
		return d;
	}

}
