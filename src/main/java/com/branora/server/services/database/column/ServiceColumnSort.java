/*
 * Reorders a table's columns to match a caller-supplied list of column IDs. It rejects the request
 * unless the list names every column exactly once and starts with a KEY column. Positions are
 * reassigned as 0..n-1 in list order, and reorder sorts the columns and rearranges each row's
 * cells to match. Every rejection returns before any position changes.
 */
package com.branora.server.services.database.column;

import com.branora.api.database.data.ServicedataColumnSort;
import com.branora.api.database.dto.DtoColumnTypeEnum;
import com.branora.api.database.dto.DtoIdList;
import com.branora.common.result.FR;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.ColumnHelper;
import com.branora.server.cache.helper.RowHelper;
import com.branora.server.cache.helper.sorting.EMFSortingHelperForPosition;
import com.branora.server.entity.Column;
import com.branora.server.entity.Table;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.abstracts.AbstractColumnSort;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceColumnSort extends AbstractColumnSort {

    @Override
    protected ServiceResult<NoContent> processInternal(DB dbc, @Nonnull Called auth, @Nullable String authAccountId,
                                                       Table table, ServicedataColumnSort servicedata) throws Exception {

        DtoIdList dtoIdList = servicedata.getDto();

        // EXCEPTION: Does number of column IDs match?
        if (dtoIdList.getIds().size() != table.getColumns().size()) {
            sr.setException(E__SORT_NUMBER_OF_ITEMS_NOT_VALID);
            return sr;
        }

        // Reset position of each column according to given dtoIdList of
        // columns.
        List<Integer> order = new ArrayList<Integer>();
        // Holds the resolved columns in request order. The duplicate check against this list,
        // together with the size check, ensures each table column appears exactly once.
        List<Column> columns = new ArrayList<Column>();

        int newPosition = 0;
        for (String id : dtoIdList.getIds()) {

            FR<Column> fr = ColumnHelper.getColumnById(table, id);
            if (fr.isFound() == false) {

                // EXCEPTION: Does ID of at least one column not match?
                sr.setException(E__SORT_ID_OF_ITEM_NOT_VALID);
                return sr;

            } else {

                Column c = fr.getElement();

                // EXCEPTION: Is the same column listed more than once?
                if (columns.contains(c)) {
                    sr.setException(E__SORT_ID_OF_ITEM_NOT_VALID);
                    return sr;
                }

                // EXCEPTION: Is it OK to have chosen the first column?
                if (newPosition == 0) {
                    // Compares enum names case-insensitively, so the entity's type enum and
                    // DtoColumnTypeEnum only need to share the name KEY.
                    if (!c.getColumnType().name().equalsIgnoreCase(DtoColumnTypeEnum.KEY.name())) {
                        sr.setException(E__SORT_ID_OF_ITEM_NOT_VALID, "First column must be of type KEY.");
                        return sr;
                    }
                }

                // This is read before any setPosition call, so order[i] is the position
                // ColumnHelper reports for the column that will end up at index i.
                order.add(ColumnHelper.getPositionOfColumn(c));
                columns.add(c);
                newPosition++;
            }
        }

        // Runs only after the whole list has passed validation, so a rejected request never leaves
        // positions partly rewritten.
        for (int i = 0; i < columns.size(); i++) {
            columns.get(i).setPosition(i);
        }

        reorder(table, order);

        dbc.updateLastModifiedDBSchema();
        sr.setException(E__NONE_SUCCESS_NO_CONTENT);

        return sr;
    }

    /**
     * Columns are sorted by their new positions first, and the cells are then moved using the old
     * positions in new order.
     */
    protected static void reorder(Table table, List<Integer> order) {

        // Reorder columns
        EMFSortingHelperForPosition.sort(table.getColumns());

        // Reorder cells
        RowHelper.reorderCells(table, order);
    }
}
