/*
 * Converts a parsed version 6 permissions element into a permissions DTO for the same table,
 * copying each entry's permission type.
 */
package com.branora.server.persistence.version.v6;

import com.branora.api.database.dto.DtoPermission;
import com.branora.api.database.dto.DtoPermissionTypeEnum;
import com.branora.api.database.dto.DtoPermissions;
import com.branora.api.xml.v6.JaxbPermission;
import com.branora.api.xml.v6.JaxbPermissions;

public class JaxbToPermissionsDto {

    protected static DtoPermissions convert(JaxbPermissions j) {
        DtoPermissions d = new DtoPermissions();
        d.setTableId(j.getTableId());
        // Only the type is read from each entry, and every DTO permission gets the fixed username
        // "none".
        for (JaxbPermission jP : j.getPermissions().getPermission()) {
            DtoPermission dP = new DtoPermission();
            dP.setUsername("none");
            // Types map by constant name, so valueOf throws IllegalArgumentException if
            // DtoPermissionTypeEnum has no constant of that name.
            dP.setType(DtoPermissionTypeEnum.valueOf(jP.getType().name()));
            d.getPermissions().add(dP);
        }
        return d;
    }
}
