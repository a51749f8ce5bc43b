/*
 * Maps a v7 XML view to a view DTO, reusing the XML id as the name and copying the table id and
 * description. Each XML column filter becomes a DTO column filter, and each of its row filters
 * becomes a nested DTO row filter, in the same order.
 */
package com.branora.server.persistence.version.v7;

import com.branora.api.database.dto.DtoConditionTypeEnum;
import com.branora.api.database.dto.DtoView;
import com.branora.api.database.dto.DtoViewColumnFilter;
import com.branora.api.database.dto.DtoViewRowFilter;
import com.branora.api.xml.v7.JaxbPropViewColumnFilters;
import com.branora.api.xml.v7.JaxbPropViewRowFilters;
import com.branora.api.xml.v7.JaxbView;
import com.branora.api.xml.v7.JaxbViewColumnFilter;
import com.branora.api.xml.v7.JaxbViewRowFilter;

public class JaxbToViewDto {

	protected static DtoView convert(JaxbView j) {
		DtoView d = new DtoView();
		d.setId(j.getId());
		d.setName(j.getId());
		d.setTableId(j.getTableId());
		d.setDescription(j.getDescription());
		// Column filters
		JaxbPropViewColumnFilters jVCFs = j.getColumnFilters();
		for (JaxbViewColumnFilter jVCF : jVCFs.getViewColumnFilter()) {
			DtoViewColumnFilter dtoVCF = new DtoViewColumnFilter();
			// The filter is added before its fields are set; the list holds the same object, so
			// the later setters still reach that entry.
			d.getColumnFilters().add(dtoVCF);
			dtoVCF.setColumnId(jVCF.getColumnId());
			dtoVCF.setMatchAll(jVCF.isMatchAll());
			dtoVCF.setSelected(jVCF.isSelected());
			// Row filters
			JaxbPropViewRowFilters jVRFs = jVCF.getRowFilters();
			for (JaxbViewRowFilter jVRF : jVRFs.getViewRowFilter()) {
				DtoViewRowFilter dtoVRF = new DtoViewRowFilter();
				dtoVCF.getRowFilters().add(dtoVRF);
				dtoVRF.setCondition(jVRF.getCondition());
				// Condition types are mapped by enum constant name; valueOf throws
				// IllegalArgumentException if the DTO enum has no constant of that name.
				dtoVRF.setConditionType(DtoConditionTypeEnum.valueOf(jVRF.getConditionType().name()));
			}
		}
		return d;
	}

}
