/*
 * processInternal returns a freshly constructed ServiceResult rather than the inherited sr,
 * without setting content or a status code. The static convert helper leaves both of its arguments
 * untouched.
 */
package com.branora.server.services.database.sharing;

import com.branora.api.database.data.ServicedataSharingSet;
import com.branora.api.database.dto.DtoPermissions;
import com.branora.server.cache.DB;
import com.branora.server.entity.Table;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.abstracts.AbstractSharingSet;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceSharingSet extends AbstractSharingSet {
	
    @Override
    protected ServiceResult<String> processInternal(DB db, Called auth, String authUsername, Table table, ServicedataSharingSet servicedata) throws Exception {
        return new ServiceResult<String>();
    }

    protected static void convert(DtoPermissions dtoPermissions, Table table) {

    }
}
