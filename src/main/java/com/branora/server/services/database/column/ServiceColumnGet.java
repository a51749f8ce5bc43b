/*
 * Looks up one column of a table by ID. If found, it returns the column converted to a DtoColumn
 * by ColumnToDto with an OK result. If no column has that ID, it returns E_COLUMN_NOT_FOUND with
 * no content.
 */
package com.branora.server.services.database.column;

import com.branora.api.database.data.ServicedataColumnGet;
import com.branora.api.database.dto.DtoColumn;
import com.branora.common.result.FR;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.ColumnHelper;
import com.branora.server.entity.Column;
import com.branora.server.entity.Table;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database._convert.ColumnToDto;
import com.branora.server.services.database.abstracts.AbstractColumnGet;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceColumnGet extends AbstractColumnGet {
    @Override
    protected ServiceResult<DtoColumn> processInternal(
            DB dbc,
            @Nonnull Called auth,
            @Nullable String userId,
            Table table,
            ServicedataColumnGet servicedata)
            throws Exception {

        // Check if column exists
        FR<Column> fr = ColumnHelper.getColumnById(table, servicedata.getColumnId());

        // The ID lookup uses ColumnHelper.getColumnById, the same helper the add and delete
        // services use.
        if (fr.isFound()) {
            Column column = fr.getElement();
            DtoColumn dtoColumn = ColumnToDto.convert(column);
            sr.setContent(dtoColumn);
            sr.setException(E__NONE_SUCCESS_OK);
            return sr;

        } else {
            sr.setException(E_COLUMN_NOT_FOUND);
            return sr;
        }

    }
}
