/*
 * Maps a v7 XML table to a table DTO, with internal id zero and the XML id reused as the name.
 */
package com.branora.server.persistence.version.v7;

import com.branora.api.database.dto.DtoTable;
import com.branora.api.xml.v7.JaxbTable;

public class JaxbToTableDto {

	protected static DtoTable convert(JaxbTable j) {
		DtoTable d = new DtoTable();
		d.setIid(0);
		d.setId(j.getId());
		d.setName(j.getId());
		d.setDescription(j.getDescription());
		return d;
	}
}
