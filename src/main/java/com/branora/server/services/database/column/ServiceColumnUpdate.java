package com.branora.server.services.database.column;

import com.google.common.base.Optional;
import com.branora.api.database.data.ServicedataColumnUpdate;
import com.branora.api.database.dto.ColumnTypeConversionSupported;
import com.branora.api.database.dto.DtoColumn;
import com.branora.api.database.dto.DtoColumnTypeEnum;
import com.branora.common.result.FR;
import com.branora.common.result.VR;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.ColumnHelper;
import com.branora.server.cache.helper.KeyHelper;
import com.branora.server.cache.helper.validation.CellValidation;
import com.branora.server.entity.Column;
import com.branora.server.entity.ColumnType;
import com.branora.server.entity.Database;
import com.branora.server.entity.Table;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.abstracts.AbstractColumnUpdate;
import com.branora.server.services.database.column.util.ColumnTypeConversion;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceColumnUpdate extends AbstractColumnUpdate {

    @Override
    protected ServiceResult<NoContent> processInternal(DB dbc, @Nonnull Called called, @Nullable String authAccountId,
                                                       Table table, ServicedataColumnUpdate servicedata) throws Exception {

        FR<Column> fr = ColumnHelper.getColumnById(table, servicedata.getColumnId());
        if (fr.isFound()) {

            Column col = fr.getElement();
            DtoColumn dtoColumn = servicedata.getDto();

            // Save existing and new ID
            String existingId = col.getId();
            String newId = dtoColumn.getId();

            // Does column ID violate uniqueness requirement?
            if (!existingId.equalsIgnoreCase(newId)) {
                if (ColumnHelper.getColumnById(table, dtoColumn.getId()).isFound()) {
                    sr.setException(E_COLUMN_ID_NOT_UNIQUE);
                    return sr;
                }
            }

            // Check if cell conversion is needed and fail if column
            // type not supported
            boolean convertCellsLater = false;
            Optional<ColumnType> oldColumnType = Optional.absent();
            if (!dtoColumn.getType().name().equals(col.getColumnType().getLiteral())) {
                // Check if only one column of requested column type is allowed
                VR vr = ServiceColumnAdd.checkOneColumnOfThatType(table,
                        dtoColumn);
                if (vr.isFailed()) {
                    sr.setException(E_ONE_COLUMN_OF_TYPE);
                    return sr;
                }
                if (!ColumnTypeConversionSupported.supportedFromTo(
                        DtoColumnTypeEnum.valueOf(col.getColumnType()
                                .getLiteral()), dtoColumn.getType())) {
                    sr.setException(E__DTO_NOT_VALID,
                            "Conversion to column type is not supported.");
                    return sr;
                } else {
                    oldColumnType = Optional.of(col.getColumnType());
                    // Run test-drive of conversion later after all other
                    // problems are solved. See below.
                    convertCellsLater = true;
                }
            }

            // Update column
            VR vr = ServiceColumnAdd.writeColumn(ServiceColumnAdd.Type.UPDATE,
                    dbc, table, col, dtoColumn);
            if (vr.isFailed()) {
                sr.setException(E__DTO_NOT_VALID, vr.getError());
                return sr;
            }

            // Convert cell content now if new column type is set.
            // Run test-drive first. If test drive is ok then actually do the
            // conversion on in-memory entities.
            if (convertCellsLater) {

                // Soft assert if oldColumnType is really set
                if (oldColumnType.isPresent() == false) {
                    sr.setException(E__INTERNAL_ERROR, "Must not be null");
                    return sr;
                }

                VR vrTestdrive = ColumnTypeConversion.convertCells(table,
                        col, oldColumnType.get(),
                        ColumnTypeConversion.Execution.TESTDRIVE,
                        CellValidation.Action.UPDATE,
                        CellValidation.Loading.NO);
                if (vrTestdrive.isSuccess()) {
                    VR vrWrite = ColumnTypeConversion.convertCells(table, col,
                            oldColumnType.get(),
                            ColumnTypeConversion.Execution.WRITE,
                            CellValidation.Action.UPDATE,
                            CellValidation.Loading.NO);
                    if (vrWrite.isFailed()) {
                        sr.setException(E__INTERNAL_ERROR, vr.getError());
                    }
                } else {
                    sr.setException(E_COLUMN_TYPE_CONVERSION_NOT_PREPARED,
                            vrTestdrive.getError());
                    return sr;
                }
            }

            // Refactor IDs if column ID has changed
            if (!existingId.equalsIgnoreCase(newId)) {
                refactorColumnIdChange(dbc.getDatabase(), table, col,
                        existingId, newId);
            }

            // Remove highest index number if column is of type KEY
            if (col.getColumnType() == ColumnType.KEY) {
                KeyHelper.removeHighestIndexNumber(dbc, table);
            }

            dbc.updateLastModifiedDBSchema();
            sr.setException(E__NONE_SUCCESS_NO_CONTENT);
            return sr;

        } else {
            // EXCEPTION: Does column ID not match?
            sr.setException(E_COLUMN_NOT_FOUND);
            return sr;
        }
    }

    /**
     * Identify linked columns from other tables and update ID references.
     * 
     * @param database
     *            database
     * @param table
     *            table of column in question
     * @param column
     *            column in question
     * @param existingId
     *            existing column ID
     * @param newId
     *            new column ID
     */
    private static void refactorColumnIdChange(Database database, Table table,
                                               Column column, String existingId, String newId) {
        for (Table t : database.getTables()) {
            columnLoop: for (Column c : t.getColumns()) {
                if (c == column) {
                    // Jump to next round if it is the column in question
                    continue columnLoop;
                }

                // Check for referenced column throughout all other tables
                if (c.getColumnType() == ColumnType.LINK) {

                    // Does the link point to the column´s own table?
                    if (c.getLinkTableId().equals(table.getId())) {

                        // Replace old column ID with new one for shown
                        // columns
                        int pos = 0;
                        for (String s : c.getLinkInfoColumnIds()) {
                            if (s.equals(existingId)) {
                                c.getLinkInfoColumnIds().set(pos, newId);
                            }
                            pos++;
                        }

                        // Replace old column ID with new one for
                        // bidirectional link
                        if (c.getLinkBidirectionalColumnId().equals(existingId)) {
                            c.setLinkBidirectionalColumnId(newId);
                        }

                    }
                }
            }
        }
    }
}
