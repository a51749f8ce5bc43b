/*
 * Builds a view DTO from a JAXB view. The id doubles as the name, and each column filter is
 * rebuilt as a DTO object together with its nested row filters. The new objects are appended to
 * the lists the DTO and each column filter already hold.
 */
package com.branora.server.persistence.version.v5;

import com.branora.api.database.dto.DtoConditionTypeEnum;
import com.branora.api.database.dto.DtoView;
import com.branora.api.database.dto.DtoViewColumnFilter;
import com.branora.api.database.dto.DtoViewRowFilter;
import com.branora.api.xml.v5.JaxbDtoView;
import com.branora.api.xml.v5.JaxbDtoViewColumnFilter;
import com.branora.api.xml.v5.JaxbDtoViewRowFilter;
import com.branora.api.xml.v5.JaxbFieldDtoViewColumnFilters;
import com.branora.api.xml.v5.JaxbFieldDtoViewRowFilters;

public class JaxbToViewDto {

    protected static DtoView convert(JaxbDtoView j) {
        DtoView d = new DtoView();
        d.setId(j.getId());
        d.setName(j.getId());
        d.setTableId(j.getTableId());
        d.setDescription(j.getDescription());
        JaxbFieldDtoViewColumnFilters jVCFs = j.getColumnFilters();
        // Both loops read the JAXB containers without null checks, so the view's column-filter
        // container and each column filter's row-filter container must be present.
        for (JaxbDtoViewColumnFilter jVCF : jVCFs.getDtoViewColumnFilter()) {
            DtoViewColumnFilter dtoVCF = new DtoViewColumnFilter();
            d.getColumnFilters().add(dtoVCF);
            dtoVCF.setColumnId(jVCF.getColumnId());
            dtoVCF.setMatchAll(jVCF.isMatchAll());
            dtoVCF.setSelected(jVCF.isSelected());
            JaxbFieldDtoViewRowFilters jVRFs = jVCF.getRowFilters();
            for (JaxbDtoViewRowFilter jVRF : jVRFs.getDtoViewRowFilter()) {
                DtoViewRowFilter dtoVRF = new DtoViewRowFilter();
                dtoVCF.getRowFilters().add(dtoVRF);
                dtoVRF.setCondition(jVRF.getCondition());
                // Condition types map by constant name; valueOf throws IllegalArgumentException
                // for a JAXB constant that has no DTO constant of the same name.
                dtoVRF.setConditionType(DtoConditionTypeEnum.valueOf(jVRF.getConditionType().name()));
            }
        }

        return d;
    }

}
