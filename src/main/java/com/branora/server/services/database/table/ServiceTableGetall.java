/*
 * Lists every table of the cached database as DtoTable objects sorted by name. The sort is applied
 * to the database's own table list before conversion, so the stored order changes as a side
 * effect. An empty database yields an empty list with an OK status.
 */
package com.branora.server.services.database.table;

import com.google.common.base.Preconditions;
import com.branora.api.database.data.ServicedataTableGetall;
import com.branora.api.database.dto.DtoTable;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.sorting.EMFSortingHelperForName;
import com.branora.server.entity.Table;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database._convert.TableToDto;
import com.branora.server.services.database.abstracts.AbstractTableGetall;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceTableGetall extends AbstractTableGetall {

    @Override
    protected ServiceResult<List<DtoTable>> processInternal(DB pdb, Called auth, String userId, ServicedataTableGetall servicedata) throws Exception {
        // Throws a NullPointerException before the database is touched if no DB was passed.
        Preconditions.checkNotNull(pdb);
        EMFSortingHelperForName.sortListByName(pdb.getDatabase().getTables());
        List<DtoTable> listDtoTable = new ArrayList<>();
        for (Table table : pdb.getDatabase().getTables()) {
            DtoTable dtoTable = TableToDto.convert(table);
            listDtoTable.add(dtoTable);
        }
        sr.setContent(listDtoTable);
        sr.setException(E__NONE_SUCCESS_OK);
        return sr;
    }
}
