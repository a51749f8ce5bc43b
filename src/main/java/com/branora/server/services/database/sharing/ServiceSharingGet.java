/*
 * Answers a sharing read request by converting the given table's permissions into a DtoPermissions
 * through PermissionsToDto. The result goes back in the inherited result object sr with an OK
 * status. The table is resolved before processInternal is called, and nothing is modified.
 */
package com.branora.server.services.database.sharing;

import com.branora.api.database.data.ServicedataSharingGet;
import com.branora.api.database.dto.DtoPermissions;
import com.branora.server.cache.DB;
import com.branora.server.entity.Table;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database._convert.PermissionsToDto;
import com.branora.server.services.database.abstracts.AbstractSharingGet;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceSharingGet extends AbstractSharingGet {

    @Override
    protected ServiceResult<DtoPermissions> processInternal(DB pdb, @Nonnull Called auth, @Nullable String username, Table table, ServicedataSharingGet servicedata) throws Exception {
        // The username parameter is not consulted; the result depends only on the table.
        final DtoPermissions permissions = PermissionsToDto.convert(table);
        sr.setContent(permissions);
        sr.setException(E__NONE_SUCCESS_OK);
        return sr;
    }
}
