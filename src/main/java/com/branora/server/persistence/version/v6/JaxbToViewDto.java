/*
 * Builds a view DTO from a parsed version 6 view by copying its id, table and description, then
 * mirroring its two-level filter tree. Each column filter becomes a DTO column filter that holds
 * its own row filters, appended as the lists are walked.
 */
package com.branora.server.persistence.version.v6;

import com.branora.api.database.dto.DtoConditionTypeEnum;
import com.branora.api.database.dto.DtoView;
import com.branora.api.database.dto.DtoViewColumnFilter;
import com.branora.api.database.dto.DtoViewRowFilter;
import com.branora.api.xml.v6.JaxbPropViewColumnFilters;
import com.branora.api.xml.v6.JaxbPropViewRowFilters;
import com.branora.api.xml.v6.JaxbView;
import com.branora.api.xml.v6.JaxbViewColumnFilter;
import com.branora.api.xml.v6.JaxbViewRowFilter;

/**
 * translates the JAXB object view to its corresponding DTO object
 */
public class JaxbToViewDto {

    protected static DtoView convert(JaxbView j) {

        DtoView d = new DtoView();
        d.setId(j.getId());
        d.setName(j.getId()); // the format has no view name: the id serves as name
        d.setTableId(j.getTableId());
        d.setDescription(j.getDescription());
        JaxbPropViewColumnFilters jVCFs = j.getColumnFilters();
        // Each column filter carries its column id and its match-all and selected flags. An empty
        // filter list leaves the view's column filters as created.
        for (JaxbViewColumnFilter jVCF : jVCFs.getViewColumnFilter()) {
            DtoViewColumnFilter dtoVCF = new DtoViewColumnFilter();
            d.getColumnFilters().add(dtoVCF);
            dtoVCF.setColumnId(jVCF.getColumnId());
            dtoVCF.setMatchAll(jVCF.isMatchAll());
            dtoVCF.setSelected(jVCF.isSelected());
            JaxbPropViewRowFilters jVRFs = jVCF.getRowFilters();
            // Row filters are nested under the column filter they belong to, not attached to the
            // view.
            for (JaxbViewRowFilter jVRF : jVRFs.getViewRowFilter()) {
                DtoViewRowFilter dtoVRF = new DtoViewRowFilter();
                dtoVCF.getRowFilters().add(dtoVRF);
                dtoVRF.setCondition(jVRF.getCondition());
                // Condition types map by constant name. A name missing from DtoConditionTypeEnum
                // makes valueOf throw IllegalArgumentException, which aborts the whole view
                // conversion.
                dtoVRF.setConditionType(DtoConditionTypeEnum.valueOf(jVRF.getConditionType().name()));
            }
        }
        return d;
    }
}
