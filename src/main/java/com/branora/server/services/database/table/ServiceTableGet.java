/*
 * Returns a single table, already resolved, as a DtoTable built by TableToDto, with an OK status
 * in the inherited result sr; the table itself is not modified.
 */
package com.branora.server.services.database.table;

import com.branora.api.database.data.ServicedataTableGet;
import com.branora.api.database.dto.DtoTable;
import com.branora.server.cache.DB;
import com.branora.server.entity.Table;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database._convert.TableToDto;
import com.branora.server.services.database.abstracts.AbstractTableGet;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceTableGet extends AbstractTableGet {

    @Override
    protected ServiceResult<DtoTable> processInternal(DB pdb, Called auth, String userId, Table table, ServicedataTableGet servicedata) throws Exception {
        DtoTable dtoTable = TableToDto.convert(table);
        sr.setContent(dtoTable);
        sr.setException(E__NONE_SUCCESS_OK);
        return sr;
    }
}
