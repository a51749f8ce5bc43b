/*
 * Turns a Row into a DtoRow holding its table id and the raw string of each cell, in the order
 * RowHelper.getCells returns them.
 */
package com.branora.server.services.database._convert;

import com.branora.api.database.dto.DtoRow;
import com.branora.server.cache.helper.RowHelper;
import com.branora.server.cache.helper.entity.Cell;
import com.branora.server.entity.Row;
import com.branora.server.entity.Table;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class RowToDto
{
    public static DtoRow convert(Row row)
    {
        DtoRow dtoRow = new DtoRow();

        Table table = row.getTable();

        dtoRow.setTableId(table.getId());

        // One string is added per cell, so a row with no cells yields an empty list rather than
        // null.
        List<String> cells = new ArrayList<String>();

        for (Cell cell : RowHelper.getCells(row))
            cells.add(cell.getRaw());

        dtoRow.setCells(cells);

        return dtoRow;
    }
}
