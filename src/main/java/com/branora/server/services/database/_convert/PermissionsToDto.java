/*
 * Creates a DtoPermissions that carries only the table's id; no other permission data is filled
 * in.
 */
package com.branora.server.services.database._convert;

import com.branora.api.database.dto.DtoPermissions;
import com.branora.server.entity.Table;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class PermissionsToDto
{
    public static DtoPermissions convert(Table table)
    {
        DtoPermissions dtoPerms = new DtoPermissions();
        dtoPerms.setTableId(table.getId());

        return dtoPerms;
    }
}
