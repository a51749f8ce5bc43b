/*
 * Builds a new DtoTable from a Table entity by copying its iid, id, name and description one field
 * at a time.
 */
package com.branora.server.services.database._convert;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.branora.api.database.dto.DtoTable;
import com.branora.server.entity.Table;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class TableToDto
{
    public static DtoTable convert(Table table)
    {
        Preconditions.checkNotNull(table);

        DtoTable dto = new DtoTable();
        dto.setIid(table.getIid());
        dto.setId(table.getId());
        dto.setName(table.getName());
        // A null description becomes an empty string, so readers of the DTO never get null in this
        // field.
        dto.setDescription(Strings.nullToEmpty(table.getDescription()));

        return dto;
    }
}
