/*
 * Deletes a column from a table by ID. The column's cell is cut out of every row, its filter in
 * each view is removed, and then the column entity itself is deleted. KEY columns are refused, and
 * an unknown ID gives a not-found result. When no columns remain afterwards, all rows are dropped
 * as well.
 */
package com.branora.server.services.database.column;

import com.branora.api.database.data.ServicedataColumnDelete;
import com.branora.api.database.dto.DtoColumnTypeEnum;
import com.branora.common.result.FR;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.ColumnHelper;
import com.branora.server.cache.helper.RowHelper;
import com.branora.server.cache.helper.entity.Cell;
import com.branora.server.entity.Column;
import com.branora.server.entity.Row;
import com.branora.server.entity.Table;
import com.branora.server.entity.View;
import com.branora.server.entity.ViewColumnFilter;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.abstracts.AbstractColumnDelete;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public class ServiceColumnDelete extends AbstractColumnDelete {
    private static final Logger LOG = LoggerFactory.getLogger(ServiceColumnDelete.class);

    @Override
    protected ServiceResult<NoContent> processInternal(
            DB dbc,
            @Nonnull Called auth,
            @Nullable String userId,
            Table table,
            ServicedataColumnDelete servicedata)
            throws Exception {
        // Check if column exists
        FR<Column> fr = ColumnHelper.getColumnById(table, servicedata.getColumnId());

        if (fr.isFound()) {
            // Get column
            Column column = fr.getElement();

            // Prevent deleting columns of type key
            if (column.getColumnType().name().equalsIgnoreCase(DtoColumnTypeEnum.KEY.name())) {
                sr.setException(E_KEY_COLUMN_CANNOT_BE_DELETED);
                return sr;
            }

            // Delete cells
            for (Row row : table.getRows()) {
                // Get cells
                List<Cell> cells = RowHelper.getCells(row);

                // Delete cell
                int colPos = ColumnHelper.getPositionOfColumn(column);
                // Cells are removed while the column is still in the table, so ColumnHelper can
                // report its position. The same index is removed from each row's cell list, and
                // the list is written back through RowHelper.
                cells.remove(colPos);

                // Save cells
                RowHelper.setCells(row, cells);
            }

            // Remove column filters
            List<ViewColumnFilter> collect = new ArrayList<>();
            // Filters are collected across all views first and deleted afterwards, so no view's
            // filter list changes while it is being iterated. A view with no filter for the column
            // only logs a warning.
            for (View view : table.getViews()) {
                boolean found = false;
                for (ViewColumnFilter vcf : view.getColumnFilters()) {
                    if (vcf.getColumn() == column) {
                        found = true;
                        collect.add(vcf);
                    }
                }
                if (!found) {
                    LOG.warn("column filter could not be found");
                }
            }

            // Delete
            for (ViewColumnFilter vcf : collect) {
                // EcoreUtil.delete removes each collected filter from its view before the column
                // it refers to is deleted.
                EcoreUtil.delete(vcf);
            }

            // Delete column
            EcoreUtil.delete(column);

            // When there is no more column, then delete all rows, because they make no sense
            if (table.getColumns().size() == 0) {
                table.getRows().clear();
            }

            LOG.info("column deleted: " + column.getId());
            // The schema's last-modified mark is updated only when a column was actually deleted.
            dbc.updateLastModifiedDBSchema();
            sr.setException(E__NONE_SUCCESS_NO_CONTENT);
            return sr;

        } else {
            sr.setException(E_COLUMN_NOT_FOUND);
            return sr;
        }

    }
}
