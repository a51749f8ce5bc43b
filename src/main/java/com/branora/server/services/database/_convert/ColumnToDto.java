/*
 * Builds the API DtoColumn for a Column entity. The column type is mapped by its literal name onto
 * DtoColumnTypeEnum. ColumnTypeFieldUsage then decides, field by field, which type-specific
 * properties are copied; any field it rejects for the type keeps the DtoColumn default. Min width,
 * background colour and conditional background colours are copied for every type.
 */
package com.branora.server.services.database._convert;

import com.branora.api.database.dto.ColumnTypeFieldUsage;
import com.branora.api.database.dto.DtoColumn;
import com.branora.api.database.dto.DtoColumnTypeEnum;
import com.branora.api.database.dto.DtoConditionTypeEnum;
import com.branora.api.database.dto.DtoConditionalBackgroundColor;
import com.branora.api.database.dto.DtoValidationCondition;
import com.branora.server.entity.Column;
import com.branora.server.entity.ConditionalBackgroundColor;
import com.branora.server.entity.Table;
import com.branora.server.entity.ValidationCondition;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ColumnToDto
{
    public static DtoColumn convert(Column column)
    {
        Table table = column.getTable();

        DtoColumn dto = new DtoColumn();
        dto.setIid(column.getIid());
        dto.setId(column.getId());
        dto.setName(column.getName());
        dto.setTableId(table.getId());

        // valueOf throws IllegalArgumentException when the entity literal has no constant of the
        // same name in DtoColumnTypeEnum, so the two enums must keep matching names.
        DtoColumnTypeEnum ct = DtoColumnTypeEnum.valueOf(column.getColumnType().getLiteral());
        dto.setType(ct);
        dto.setDescription(column.getDescription());

        // Each guard from here on asks whether the type uses that field. A value stored on the
        // entity for a type that does not use it is not sent.
        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.DefaultValue, ct))
            dto.setDefaultValue(column.getDefaultValue());

        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.Length, ct))
            dto.setContentLength(column.getContentLength());

        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.Choices, ct))
            dto.setChoices(column.getChoices());

        // Validations are copied only when the list is non-null and the type uses them; otherwise
        // setValidations is never called. An empty entity list produces an empty DTO list.
        if (column.getValidationConditions() != null
            && ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.Validation, ct))
        {
            List<DtoValidationCondition> list = new ArrayList<DtoValidationCondition>();
            for (ValidationCondition vc : column.getValidationConditions())
            {
                DtoValidationCondition dtoVC = new DtoValidationCondition();
                dtoVC.setCondition(vc.getCondition());
                // Condition types are also mapped by literal name and fail the same way on a
                // mismatch.
                dtoVC.setConditionType(DtoConditionTypeEnum.valueOf(vc.getConditionType().getLiteral()));
                list.add(dtoVC);
            }
            dto.setValidations(list);
        }

        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.Unique, ct))
            dto.setUnique(column.getUnique());

        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.EnforceConstraints, ct))
            dto.setEnforceConstraints(column.getEnforceConstraints());

        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.Multiple, ct))
            dto.setMultiple(column.getMultiple());

        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.HtmlRendering, ct))
            dto.setHtmlRendering(column.getHtmlRendering());

        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.HtmlEditor, ct))
            dto.setHtmlEditor(column.getHtmlEditor());

        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.Autokey, ct))
            dto.setAutokey(column.getAutokey());

        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.NumberFormat, ct))
            dto.setNumberFormat(column.getNumberFormat());

        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.DatetimeFormat, ct))
            dto.setDatetimeFormat(column.getDatetimeFormat());

        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.MediaPreviewWidth, ct))
            dto.setMediaPreviewWidth(column.getMediaPreviewWidth());

        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.MediaPreviewHeight, ct))
            dto.setMediaPreviewHeight(column.getMediaPreviewHeight());

        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.LinkToTable, ct))
            dto.setLinkTableId(column.getLinkTableId());

        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.LinkInfo, ct))
            dto.setLinkInfoColumnIds(column.getLinkInfoColumnIds());

        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.LinkBidirectional, ct))
            dto.setLinkBidirectionalColumnId(column.getLinkBidirectionalColumnId());

        // From here on the properties are copied regardless of column type.
        dto.setMinWidth(column.getMinWidth());

        dto.setBackgroundColor(column.getBackgroundColor());

        // The entity list is iterated directly, so it must not be null. Each entry is appended to
        // the list that the DTO getter returns.
        for (ConditionalBackgroundColor cbc : column.getConditionalBackgroundColors())
        {
            DtoConditionalBackgroundColor dtoCBC = new DtoConditionalBackgroundColor();
            dtoCBC.setBackgroundColor(cbc.getBackgroundColor());
            dtoCBC.setCondition(cbc.getCondition());
            dtoCBC.setConditionType(DtoConditionTypeEnum.valueOf(cbc.getConditionType().getLiteral()));
            dto.getConditionalBackgroundColors().add(dtoCBC);
        }

        return dto;
    }
}
