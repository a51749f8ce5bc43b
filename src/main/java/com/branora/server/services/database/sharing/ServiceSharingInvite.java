package com.branora.server.services.database.sharing;

import com.branora.api.database.data.ServicedataSharingInvite;
import com.branora.server.cache.DB;
import com.branora.server.entity.Table;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.abstracts.AbstractSharingInvite;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceSharingInvite extends AbstractSharingInvite {

    @Override
    protected ServiceResult<String> processInternal(DB db, Called auth, String authUsername, Table table, ServicedataSharingInvite servicedata) throws Exception {
        return new ServiceResult<String>();
    }
}
