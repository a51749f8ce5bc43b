/*
 * Adds a column to a table in the database model, and also holds the column-writing logic that
 * copies a column DTO onto a column entity. processInternal runs its uniqueness and type checks,
 * places a basic column, passes it to writeColumn, then assigns the IID and extends every view's
 * filters and every row's raw cell string to cover the new column. writeColumn copies each setting
 * only when ColumnTypeFieldUsage marks it as used for the column type, and nulls or clears it
 * otherwise. For a new bidirectional link it can create the matching column in the target table by
 * calling itself again.
 */
package com.branora.server.services.database.column;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.branora.api.database.data.ServicedataColumnAdd;
import com.branora.api.database.dto.ColumnTypeFieldUsage;
import com.branora.api.database.dto.DtoColumn;
import com.branora.api.database.dto.DtoColumnHelper;
import com.branora.api.database.dto.DtoColumnTypeEnum;
import com.branora.api.database.dto.DtoConditionalBackgroundColor;
import com.branora.api.database.dto.DtoValidationCondition;
import com.branora.common.log.L;
import com.branora.common.result.FR;
import com.branora.common.result.VR;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.ColumnHelper;
import com.branora.server.cache.helper.TableHelper;
import com.branora.server.cache.helper.validation.CellValidation;
import com.branora.server.entity.Column;
import com.branora.server.entity.ColumnType;
import com.branora.server.entity.ConditionType;
import com.branora.server.entity.ConditionalBackgroundColor;
import com.branora.server.entity.Database;
import com.branora.server.entity.EntityFactory;
import com.branora.server.entity.Row;
import com.branora.server.entity.Table;
import com.branora.server.entity.ValidationCondition;
import com.branora.server.entity.View;
import com.branora.server.entity.ViewColumnFilter;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.abstracts.AbstractColumnAdd;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceColumnAdd extends AbstractColumnAdd {
    /**
     * Selects how writeColumn treats choices: ADD always converts them fresh, while UPDATE also
     * tracks whether the column type changed and reworks the existing choices when it did not.
     */
    public static enum Type {
        ADD, UPDATE
    }

    /**
     * The checks run in order and the first failure is returned in the inherited result sr before
     * the table is touched. On success the result content is the new column's ID as a string.
     */
    @Override
    protected ServiceResult<String> processInternal(
            DB dbc,
            @Nonnull Called called,
            @Nullable String userId,
            Table table,
            ServicedataColumnAdd servicedata)
            throws Exception {
        // Get the column dto
        DtoColumn dto = servicedata.getDto();


        // Check if IID is unique
        if (ColumnHelper.getColumnByIid(table, dto.getIid()).isFound()) {
            sr.setException(E_COLUMN_IID_NOT_UNIQUE, "IID: " + dto.getIid());
            return sr;
        }

        // Check if ID is unique
        if (ColumnHelper.getColumnById(table, dto.getId()).isFound()) {
            sr.setException(E_COLUMN_ID_NOT_UNIQUE, "ID: " + dto.getId());
            return sr;
        }

        // Check column type is KEY for first column
        VR vr = checkFirstColumnOfTypeKey(table, dto);
        if (vr.isFailed()) {
            sr.setException(E_FIRST_COLUMN_OF_TYPE_KEY, vr.getError());
            return sr;
        }

        // Check if type only occurs once (KEY, CREATED, MODIFIED)
        vr = checkOneColumnOfThatType(table, dto);
        if (vr.isFailed()) {
            sr.setException(E_ONE_COLUMN_OF_TYPE, vr.getError());
            return sr;
        }

        // Internal callers append at the end, so a table with 3 columns gets the new column at
        // index 3. External (GUI) calls let ColumnHelper pick the index. The same index is later
        // used for the raw cell insert in every row.
        int position = table.getColumns().size();
        if (called == Called.EXTERNAL) {
            // GUI adds columns in a smart position
            position = ColumnHelper.bestPositionForNewColumn(table);
        }

        // Create column with the base information
        Column col = ColumnHelper.createBasicColumn(ColumnType.get(dto.getType().name()), new ArrayList<>(), table, position);

        // Write column and do validation
        vr = writeColumn(Type.ADD, dbc, table, col, dto);
        // writeColumn stops at its first failing check (choice count, choice separator or default
        // value), and its message becomes the error here.
        if (vr.isFailed()) {
            sr.setException(E__DTO_NOT_VALID, vr.getError());
            return sr;
        }

        // An IID of 0 in the DTO asks for a generated one from ColumnHelper.getNextIid. Any other
        // value was already checked as unique above and is kept.
        if (dto.getIid() == 0) {
            col.setIid(ColumnHelper.getNextIid(table));

        } else {
            col.setIid(dto.getIid());
        }

        // Add column filters
        addColumnFilters(table, position);

        // Add empty cells to all rows
        addEmptyCells(table, col, position);

        // The schema's last-modified mark is updated only on this success path.
        sr.setContent("" + col.getId());
        dbc.updateLastModifiedDBSchema();
        sr.setException(E__NONE_SUCCESS_CREATED);
        return sr;
    }

    /**
     * Fields are written in a fixed order. ID, name, type, description, minimum width, background
     * color and conditional colors are always written. Choices come before the default value, so
     * the default is validated against col as it has just been updated. The method returns a
     * failed VR at the first error, and fields written before that point keep their new values.
     */
    public static VR writeColumn(Type type, DB db, Table table, Column col, DtoColumn dtoColumn) {
        DtoColumnTypeEnum ct = dtoColumn.getType();

        boolean columnTypeChanged = false;

        // Set column type
        if (type == Type.UPDATE) {
            // Check if column type was changed
            if (col.getColumnType() != ColumnType.get(ct.name())) {
                columnTypeChanged = true;
            }
        }

        // Set ID
        col.setId(dtoColumn.getId());

        // Set name
        col.setName(dtoColumn.getName());

        // Set column type
        col.setColumnType(ColumnType.get(dtoColumn.getType().name()));

        // Set description
        col.setDescription(dtoColumn.getDescription());

        // Content length
        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.Length, ct)) {
            // Both branches store the DTO's value, null included. A type that does not use a
            // length always ends with null.
            if (dtoColumn.getContentLength() != null) {
                col.setContentLength(dtoColumn.getContentLength());

            } else {
                col.setContentLength(null);
            }

        } else {
            col.setContentLength(null);
        }

        // Choices
        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.Choices, ct)) {
            // More than 1000 choices fails before any choice is touched; exactly 1000 passes.
            if (dtoColumn.getChoices().size() > 1000) {
                return new VR().failed("There can only be up to 1000 choices.");
            }

            // ADD and UPDATE use different separator checks. On ADD the choices are always
            // converted fresh from the DTO strings.
            if (type == Type.ADD) {
                // Check choice separator collision
                VR vr = ColumnHelper.validateColumnChoiceSeparatorForAdd(dtoColumn.getChoices());
                if (vr.isFailed()) {
                    return vr;
                }

                // Convert the choices from a string list (separated with |:|) to a strongly typed entity object
                ColumnHelper.convertColumnChoices(col, dtoColumn.getChoices());

            } else if (type == Type.UPDATE) {
                // Check choice separator collision
                VR vr = ColumnHelper.validateColumnChoiceSeparatorForUpdate(dtoColumn.getChoices());
                if (vr.isFailed()) {
                    return vr;
                }

                // If the type is unchanged, the existing choice entities are refactored from the
                // DTO list. After a type change they are converted fresh instead.
                if (!columnTypeChanged) {
                    // Refactor choices
                    ColumnHelper.refactorColumnChoices(col, dtoColumn.getChoices());

                } else {
                    // Convert the choices from a string list (separated with |:|) to a strongly typed entity object
                    ColumnHelper.convertColumnChoices(col, dtoColumn.getChoices());
                }
            }

        } else {
            // A type without choices loses any it had, for example after an UPDATE from
            // SINGLE_CHOICE to another type.
            col.getChoices().clear();
        }

        // Validation
        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.Validation, ct)) {
            // The list is cleared on both branches, so validations are replaced as a whole and
            // never merged with old ones.
            col.getValidationConditions().clear();
            createValidationConditions(dtoColumn, col);

        } else {
            col.getValidationConditions().clear();
        }

        // Unique
        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.Unique, ct)) {
            col.setUnique(dtoColumn.getUnique());

        } else {
            col.setUnique(null);
        }

        // Enforce Constraints
        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.EnforceConstraints, ct)) {
            col.setEnforceConstraints(dtoColumn.getEnforceConstraints());

        } else {
            col.setEnforceConstraints(null);
        }

        // Multiple
        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.Multiple, ct)) {
            col.setMultiple(dtoColumn.getMultiple());

        } else {
            col.setMultiple(null);
        }

        // Html rendering
        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.HtmlRendering, ct)) {
            col.setHtmlRendering(dtoColumn.getHtmlRendering());

        } else {
            col.setHtmlRendering(null);
        }

        // Html editor
        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.HtmlEditor, ct)) {
            col.setHtmlEditor(dtoColumn.getHtmlEditor());

        } else {
            col.setHtmlEditor(null);
        }

        // Autokey
        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.Autokey, ct)) {
            col.setAutokey(dtoColumn.getAutokey());

        } else {
            col.setAutokey(null);
        }

        // Number Format
        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.NumberFormat, ct)) {
            col.setNumberFormat(dtoColumn.getNumberFormat());

        } else {
            col.setNumberFormat(null);
        }

        // Datetime Format
        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.DatetimeFormat, ct)) {
            col.setDatetimeFormat(dtoColumn.getDatetimeFormat());

        } else {
            col.setDatetimeFormat(null);
        }

        // Media Preview
        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.MediaPreviewWidth, ct)) {
            col.setMediaPreviewWidth(dtoColumn.getMediaPreviewWidth());

        } else {
            col.setMediaPreviewWidth(null);
        }

        // Media Preview
        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.MediaPreviewHeight, ct)) {
            col.setMediaPreviewHeight(dtoColumn.getMediaPreviewHeight());

        } else {
            col.setMediaPreviewHeight(null);
        }

        // Default Value
        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.DefaultValue, ct)) {
            // The default is wrapped in a one-element list and run through the cell validator for
            // the type as an ADD. Types not in the switch accept any default. A failure returns a
            // message with the rejected value and leaves the stored default unchanged.
            List<String> content = new ArrayList<>();
            content.add(dtoColumn.getDefaultValue());
            VR vr;
            switch (ct) {
                case SINGLE_CHOICE:
                    vr = CellValidation.vSingleChoice(col, content, CellValidation.Action.ADD, CellValidation.Loading.NA);
                    break;
                case MULTIPLE_CHOICE:
                    vr = CellValidation.vMultipleChoice(col, content, CellValidation.Action.ADD, CellValidation.Loading.NA);
                    break;
                case CHECK:
                    vr = CellValidation.vCheck(col, content);
                    break;
                case NUMBER:
                    vr = CellValidation.vNumber(col, content);
                    break;
                case DATE:
                    vr = CellValidation.vDate(col, content);
                    break;
                case DATETIME:
                    vr = CellValidation.vDatetime(col, content);
                    break;
                default:
                    vr = new VR().success();
                    break;
            }

            if (vr.isFailed()) {
                return new VR().failed("Default value is not valid: " + dtoColumn.getDefaultValue());
            }

            col.setDefaultValue(dtoColumn.getDefaultValue());

        } else {
            col.setDefaultValue(null);
        }

        // Link to table
        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.LinkToTable, ct)) {
            col.setLinkTableId(dtoColumn.getLinkTableId());

        } else {
            col.setLinkTableId(null);
        }

        // Link -> Link information column ids
        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.LinkInfo, ct)) {
            col.getLinkInfoColumnIds().clear();
            col.getLinkInfoColumnIds().addAll(dtoColumn.getLinkInfoColumnIds());

        } else {
            col.getLinkInfoColumnIds().clear();
        }

        // Link -> Bidirectional column in other table | required is: linkToTable
        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.LinkBidirectional, ct)) {


            // DECISION TABLE START: Without other end

            if (db.getState().isLoaded() && dtoColumn.getLinkBidirectionalColumnId().equalsIgnoreCase("__NEW__")) {
                // Check if the column is linking to the same table
                if (!table.getId().equalsIgnoreCase(dtoColumn.getLinkTableId())) {
                    // Linking to another table
                    col.setLinkBidirectionalColumnId(table.getId());

                    // Create bidirectional column in other table
                    FR<Table> targetTable = TableHelper.getTableById(db.getDatabase(), dtoColumn.getLinkTableId());
                    // With a loaded database and "__NEW__" (matched ignoring case), a link to
                    // another table sets this column's bidirectional ID to the source table's ID
                    // and creates a link column in the target table. If the target table is not
                    // found, only a warning is logged. A link to the same table gets an empty
                    // bidirectional ID instead.
                    if (targetTable.isFound()) {
                        createBidirectionalColumnInOtherTable(db, table, col, targetTable.getElement());

                    } else {
                        // TODO Check, throw exception?
                        L.LOG.warn("targetTable not found: " + dtoColumn.getLinkTableId());
                    }

                } else {
                    // Linking to same table, nothing has to be done
                    col.setLinkBidirectionalColumnId("");
                }

            } else {
                // If the database is not loaded, or the value is not "__NEW__", the DTO's ID is
                // stored as given. On a loaded database, setBidirectionalOtherEnd then points the
                // named column back at this one.
                col.setLinkBidirectionalColumnId(dtoColumn.getLinkBidirectionalColumnId());
            }
            // DECISION TABLE END

            if (db.getState().isLoaded()) {
                // Find the other end and set its id to be the id of this column
                setBidirectionalOtherEnd(db.getDatabase(), col);
            }

        } else {
            // Types without bidirectional links store null here, unlike the empty string used for
            // a same-table link.
            col.setLinkBidirectionalColumnId(null);
        }

        // Minimum column width | required is: always
        col.setMinWidth(dtoColumn.getMinWidth());

        // Background color | required is: always
        col.setBackgroundColor(dtoColumn.getBackgroundColor().toUpperCase());

        // Conditional background colors
        createConditionalBackgroundColors(dtoColumn, col);

        return new VR().success();
    }

    /**
     * Builds the matching link column in targetTable. Its link info is the first source column of
     * type SINGLELINE, SINGLE_CHOICE, MULTIPLE_CHOICE, NUMBER, DATE or DATETIME, or nothing if the
     * source table has no such column. The new column is written through writeColumn as an ADD and
     * placed where bestPositionForNewColumn chooses.
     */
    protected static VR createBidirectionalColumnInOtherTable(DB db,
                                                             Table table,
                                                             Column col,
                                                             Table targetTable) {

        // Create list of link info column ids
        List<String> linkInfoColumnIds = new ArrayList<>();
        for (Column tc : table.getColumns()) {
            // Add the first appropriate column
            if (tc.getColumnType() == ColumnType.SINGLELINE ||
                    tc.getColumnType() == ColumnType.SINGLE_CHOICE ||
                    tc.getColumnType() == ColumnType.MULTIPLE_CHOICE ||
                    tc.getColumnType() == ColumnType.NUMBER ||
                    tc.getColumnType() == ColumnType.DATE ||
                    tc.getColumnType() == ColumnType.DATETIME) {

                linkInfoColumnIds.add(tc.getId());
                break;
            }
        }

        // Create new column id and column name
        String newColumnId = table.getId();
        String newColumnName = table.getId();
        int count = 0;
        // The ID and name start as the source table's ID and get a counter appended until the ID
        // is free in the target. For source "orders", with "orders" and "orders1" already present,
        // the result is "orders2".
        while (ColumnHelper.getColumnById(targetTable, newColumnId).isFound()) {
            count++;
            newColumnId = table.getId() + count;
            newColumnName = table.getId() + count;
        }

        // Create dto for bidirectinal link column
        DtoColumn d = DtoColumnHelper.createLink(
                targetTable.getId(),
                newColumnId,
                newColumnName,
                "",
                true,
                table.getId(),
                linkInfoColumnIds,
                col.getId(),
                "#FFFFFF");

        // Calculate next position
        int position = ColumnHelper.bestPositionForNewColumn(targetTable);

        // Create column in opposite table
        Column c = ColumnHelper.createBasicColumn(ColumnType.LINK, new ArrayList<>(), targetTable, position);

        // The generated DTO goes through the same validation as any added column. A failure is
        // returned with both table IDs in its message.
        VR vr = writeColumn(Type.ADD, db, targetTable, c, d);
        if (vr.isFailed()) {
            return new VR().failed("Bidirectional column(" + table.getId() + ") cannot be created in table(" + targetTable.getId() + "): " + vr.getError());
        }

        // Add column filters
        addColumnFilters(targetTable, position);

        // Add empty cells to all rows
        addEmptyCells(targetTable, col, position);

        // Success
        return vr.success();
    }

    /**
     * Walks to the table named by col's link table ID, then to the column named by col's
     * bidirectional ID, and sets that column's bidirectional ID to col's ID, stopping at the first
     * match. Both IDs are compared case-sensitively. If no such column exists, the whole database
     * is swept by resetIncompleteBidirectional.
     */
    protected static void setBidirectionalOtherEnd(Database db, Column col) {
        for (Table t : db.getTables()) {
            if (t.getId().equals(col.getLinkTableId())) {
                for (Column c : t.getColumns()) {
                    if (c.getId().equals(col.getLinkBidirectionalColumnId())) {
                        // Success
                        c.setLinkBidirectionalColumnId(col.getId());
                        return;
                    }
                }
            }
        }

        // If the code reaches this point it means there was no other link
        resetIncompleteBidirectional(db);
    }

    /**
     * A LINK column counts here when both its link table ID and its bidirectional ID are
     * non-empty. The first pass records each such column as "tableId:columnId". The second pass
     * clears the bidirectional ID of each such column whose "linkTableId:bidirectionalId" is not
     * in that set. For example, if A.x links to table B with bidirectional ID y, A.x is reset to
     * "" unless B.y is itself such a LINK column. Whether B.y points back at A.x is not checked.
     */
    protected static void resetIncompleteBidirectional(Database db) {
        HashSet<String> set = new HashSet<>();

        // Collect all bidirectional (2 links) in set
        for (Table t : db.getTables()) {
            for (Column c : t.getColumns()) {
                if (c.getColumnType() == ColumnType.LINK &&
                        c.getLinkTableId().length() > 0 &&
                        c.getLinkBidirectionalColumnId().length() > 0) {
                    // Add source
                    set.add(t.getId() + ":" + c.getId());
                }
            }
        }

        // Check for incomplete links, not in set
        for (Table t : db.getTables()) {
            for (Column c : t.getColumns()) {
                if (c.getColumnType() == ColumnType.LINK &&
                        c.getLinkTableId().length() > 0 &&
                        c.getLinkBidirectionalColumnId().length() > 0) {
                    // Make combi same as source
                    String combi = c.getLinkTableId() + ":" + c.getLinkBidirectionalColumnId();
                    if (!set.contains(combi)) {
                        // Reset column to incomplete
                        c.setLinkBidirectionalColumnId("");
                    }
                }
            }
        }

    }

    /**
     * Gives every view one filter for each table column that lacks one, matched by object
     * identity. New filters are appended with matchAll and selected both false. Columns that
     * already have a filter are left alone, so repeated calls add nothing.
     */
    protected static VR addColumnFilters(Table table, int position) {
        // Add filter to all views
        for (View view : table.getViews()) {
            for (Column column : table.getColumns()) {
                boolean found = false;
                for (ViewColumnFilter cf : view.getColumnFilters()) {
                    if (cf.getColumn() == column) {
                        found = true;
                    }
                }
                if (!found) {
                    // Create column filter
                    ViewColumnFilter viewColumnFilter = EntityFactory.eINSTANCE.createViewColumnFilter();
                    view.getColumnFilters().add(viewColumnFilter);
                    viewColumnFilter.setColumn(column);
                    viewColumnFilter.setMatchAll(false);
                    viewColumnFilter.setSelected(false);
                }
            }
        }
        return new VR().success();
    }

    /**
     * Each row's raw string holds its cells joined by "|:|", and one cell is inserted at index
     * position. A KEY column gets a per-row counter padded to five digits (00001, 00002, and
     * beyond 99999 it simply grows). A CHECK column gets "false", and all other types get an empty
     * string. For example, raw "a|:|b" with position 1 and an empty cell becomes "a|:||:|b".
     */
    protected static VR addEmptyCells(Table table, Column col, int position) {
        int counter = 0;
        for (Row row : table.getRows()) {
            String content = "";
            if (col.getColumnType() == ColumnType.KEY) {
                counter++;
                String zeroPadNumber = String.format("%05d", counter);
                content = zeroPadNumber;
            } else if (col.getColumnType() == ColumnType.CHECK) {
                content = "false";
            } else {
                content = "";
            }
            ArrayList<String> cells = new ArrayList<>(Splitter.on("|:|").splitToList(row.getRaw()));
            cells.add(position, content);
            row.setRaw(Joiner.on("|:|").join(cells));
        }
        return new VR().success();
    }

    /**
     * Appends one entity per DTO validation, mapping the condition type by enum name with valueOf,
     * which throws IllegalArgumentException for a name ConditionType lacks. A null list adds
     * nothing; writeColumn clears the column's list first.
     */
    protected static void createValidationConditions(DtoColumn dtoColumn, Column col) {
        if (dtoColumn.getValidations() != null) {
            for (DtoValidationCondition dvc : dtoColumn.getValidations()) {
                ValidationCondition vc = EntityFactory.eINSTANCE.createValidationCondition();
                vc.setConditionType(ConditionType.valueOf(dvc.getConditionType().name()));
                vc.setCondition(dvc.getCondition());

                col.getValidationConditions().add(vc);
            }
        }
    }

    /**
     * Replaces all conditional colors with the DTO's, and a null list leaves none. Condition types
     * are looked up with ConditionType.get. Colors are upper-cased like the main background, so
     * "#ff00aa" is stored as "#FF00AA".
     */
    protected static void createConditionalBackgroundColors(DtoColumn dtoColumn, Column col) {
        col.getConditionalBackgroundColors().clear();
        if (dtoColumn.getConditionalBackgroundColors() != null) {
            for (DtoConditionalBackgroundColor dcb : dtoColumn.getConditionalBackgroundColors()) {
                ConditionalBackgroundColor cbc = EntityFactory.eINSTANCE.createConditionalBackgroundColor();
                cbc.setConditionType(ConditionType.get(dcb.getConditionType().name()));
                cbc.setCondition(dcb.getCondition());
                cbc.setBackgroundColor(dcb.getBackgroundColor().toUpperCase());
                col.getConditionalBackgroundColors().add(cbc);
            }
        }
    }

    /**
     * Only KEY, CREATED and MODIFIED are limited to one per table. Existing type names are
     * compared with the DTO type ignoring case, so a second CREATED column fails while any number
     * of NUMBER columns pass.
     */
    protected static VR checkOneColumnOfThatType(Table table, DtoColumn dtoColumn) {
        DtoColumnTypeEnum ct = dtoColumn.getType();

        if (ct.name().equalsIgnoreCase(DtoColumnTypeEnum.KEY.name()) ||
                ct.name().equalsIgnoreCase(DtoColumnTypeEnum.CREATED.name()) ||
                ct.name().equalsIgnoreCase(DtoColumnTypeEnum.MODIFIED.name())) {
            // Check if same type is already there
            for (Column col : table.getColumns()) {
                if (col.getColumnType().getName().equalsIgnoreCase(ct.name())) {
                    return new VR().failed("Column type must be unique (table: " + table.getId() + ", column: " + dtoColumn.getId() + ")");
                }
            }
        }

        return new VR().success();
    }

    /**
     * Only constrains an empty table, where the new column must be KEY. Once a table has any
     * column, every type passes here.
     */
    protected static VR checkFirstColumnOfTypeKey(Table table, DtoColumn dtoColumn) {
        DtoColumnTypeEnum ct = dtoColumn.getType();

        // When there are no columns in the table, then the column type must be KEY
        if (table.getColumns().size() == 0) {
            if (ct.name().equalsIgnoreCase(DtoColumnTypeEnum.KEY.name())) {
                return new VR().success();
            }

            return new VR().failed("Column type of first column must be KEY (table: " + table.getId() + ")");
        }

        return new VR().success();
    }

}
