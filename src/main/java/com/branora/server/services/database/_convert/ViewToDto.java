/*
 * Converts a View into a DtoView with its id, name, description and table id. It adds one
 * DtoViewColumnFilter per column filter, carrying the column id and the selected and match-all
 * flags, and each of these holds one DtoViewRowFilter per row filter.
 */
package com.branora.server.services.database._convert;

import com.google.common.base.Preconditions;
import com.branora.api.database.dto.DtoConditionTypeEnum;
import com.branora.api.database.dto.DtoView;
import com.branora.api.database.dto.DtoViewColumnFilter;
import com.branora.api.database.dto.DtoViewRowFilter;
import com.branora.server.entity.Table;
import com.branora.server.entity.View;
import com.branora.server.entity.ViewColumnFilter;
import com.branora.server.entity.ViewRowFilter;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ViewToDto
{
    public static DtoView convert(View view)
    {
        // A null view fails here with NullPointerException before any field is read.
        Preconditions.checkNotNull(view);

        Table table = view.getTable();

        DtoView dto = new DtoView();

        dto.setId(view.getId());
        dto.setName(view.getName());
        dto.setDescription(view.getDescription());
        dto.setTableId(table.getId());

        for (ViewColumnFilter columnFilter : view.getColumnFilters())
        {
            DtoViewColumnFilter dtoVCF = new DtoViewColumnFilter();
            // The filter is added before its fields are set. It is the same object, so the later
            // setters still show in the result.
            dto.getColumnFilters().add(dtoVCF);

            dtoVCF.setColumnId(columnFilter.getColumn().getId());
            dtoVCF.setSelected(columnFilter.isSelected());
            dtoVCF.setMatchAll(columnFilter.isMatchAll());

            for (ViewRowFilter rowFilter : columnFilter.getRowFilters())
            {
                DtoViewRowFilter dtoVRF = new DtoViewRowFilter();

                // The condition type is mapped by literal name; a name with no matching constant
                // throws IllegalArgumentException.
                dtoVRF.setConditionType(DtoConditionTypeEnum.valueOf(rowFilter.getConditionType().getLiteral()));
                dtoVRF.setCondition(rowFilter.getCondition());

                dtoVCF.getRowFilters().add(dtoVRF);
            }
        }

        return dto;
    }
}
