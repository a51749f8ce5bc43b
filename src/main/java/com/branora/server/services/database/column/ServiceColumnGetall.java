/*
 * Builds the column list for a table by converting each column of the given table, in the order
 * getColumns yields them, to a DtoColumn with ColumnToDto, then hands the list back through the
 * inherited result object sr marked with the inherited success code.
 */
package com.branora.server.services.database.column;

import com.branora.api.database.data.ServicedataColumnGetall;
import com.branora.api.database.dto.DtoColumn;
import com.branora.server.cache.DB;
import com.branora.server.entity.Column;
import com.branora.server.entity.Table;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database._convert.ColumnToDto;
import com.branora.server.services.database.abstracts.AbstractColumnGetall;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceColumnGetall extends AbstractColumnGetall {

    @Override
    protected ServiceResult<List<DtoColumn>> processInternal(DB dbc, @Nonnull Called auth, @Nullable String userId,
                                                             Table table, ServicedataColumnGetall servicedata) throws Exception {

        // One DTO is added per column, so an empty table yields an empty list, still reported as
        // success.
        List<DtoColumn> listDtoColumn = new ArrayList<DtoColumn>();

        for (Column column : table.getColumns())
        {
            DtoColumn dtoColumn = ColumnToDto.convert(column);
            listDtoColumn.add(dtoColumn);
        }

        // sr and E__NONE_SUCCESS_OK are not declared in this class, so they come from the
        // superclass.
        sr.setContent(listDtoColumn);
        sr.setException(E__NONE_SUCCESS_OK);
        return sr;
    }
}
