/*
 * Copies a JAXB v10 row into a DtoRow, taking the table id and the list held by the row's cells
 * element.
 */
package com.branora.server.persistence.version.v10;

import com.branora.api.database.dto.DtoRow;
import com.branora.api.xml.v10.JaxbRow;

public class JaxbToRowDto {

	protected static DtoRow convert(JaxbRow j) {
		DtoRow d = new DtoRow();
		d.setTableId(j.getTableId());
		d.setCells(j.getCells().getCell());
		return d;
	}
}
