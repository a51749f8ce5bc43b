/*
 * Builds a column DTO from a JAXB column. It copies the scalar fields and maps the column type and
 * every condition type onto the DTO enums by constant name. It rebuilds choices, validations and
 * conditional background colours as new DTO objects. convert is static and protected, so it is
 * reachable only from this package and from subclasses.
 */
package com.branora.server.persistence.version.v5;

import com.branora.api.database.dto.ColumnTypeFieldUsage;
import com.branora.api.database.dto.DtoColumn;
import com.branora.api.database.dto.DtoColumnTypeEnum;
import com.branora.api.database.dto.DtoConditionTypeEnum;
import com.branora.api.database.dto.DtoConditionalBackgroundColor;
import com.branora.api.database.dto.DtoValidationCondition;
import com.branora.api.xml.v5.JaxbDtoColumn;
import com.branora.api.xml.v5.JaxbDtoConditionalBackgroundColor;
import com.branora.api.xml.v5.JaxbDtoValidationCondition;
import com.branora.api.xml.v5.JaxbFieldDtoConditionalBackgroundColors;
import com.branora.api.xml.v5.JaxbFieldDtoValidationConditions;

import java.util.ArrayList;
import java.util.List;

public class JaxbToColumnDto {

    protected static DtoColumn convert(JaxbDtoColumn j) {
        DtoColumn d = new DtoColumn();
        // The iid always starts at 0, and the name is filled from the id rather than from a
        // separate field.
        d.setIid(0);
        d.setId(j.getId());
        d.setName(j.getId());
        d.setTableId(j.getTableId());
        d.setDescription(j.getDescription());
        d.setDefaultValue(j.getDefaultValue());
        // The type is mapped by constant name: valueOf throws IllegalArgumentException when the
        // JAXB constant has no DTO constant of the same name, and a null type fails on name().
        d.setType(DtoColumnTypeEnum.valueOf(j.getType().name()));
        d.setContentLength(j.getContentLength());
        // Choices are copied into a new list only when present; otherwise the DTO's choices are
        // left as the DTO constructor set them.
        if (j.getChoices() != null) {
            List<String> choices = new ArrayList<String>();
            for (String valueDef : j.getChoices().getChoice()) {
                choices.add(valueDef);
            }
            d.setChoices(choices);
        }
        d.setMultiple(j.isMultiple());
        d.setUnique(j.isUnique());
        d.setNumberFormat(j.getNumberFormat());
        d.setDatetimeFormat(j.getDatetimeFormat());
        d.setAutokey(j.getAutokey());
        d.setMediaPreviewWidth(j.getMediaPreviewWidth());
        d.setMediaPreviewHeight(j.getMediaPreviewHeight());
        d.setHtmlEditor(j.isHtmlEditor());
        d.setHtmlRendering(j.isHtmlRendering());
        // validations
        if (ColumnTypeFieldUsage.used(ColumnTypeFieldUsage.Field.Validation, d.getType())) {
            List<DtoValidationCondition> listVC = new ArrayList<DtoValidationCondition>();
            JaxbFieldDtoValidationConditions jVCs = j.getValidations();
            for (JaxbDtoValidationCondition jVC : jVCs.getDtoValidationCondition()) {
                DtoValidationCondition dtoVC = new DtoValidationCondition();
                // The condition is added before its fields are set; the list holds the reference,
                // so the result is the same either way.
                listVC.add(dtoVC);
                dtoVC.setCondition(jVC.getCondition());
                dtoVC.setConditionType(DtoConditionTypeEnum.valueOf(jVC.getConditionType().name()));
            }
            d.setValidations(listVC);
        }

        d.setEnforceConstraints(j.isEnforceConstraints());
        d.setMinWidth(j.getMinWidth());
        d.setBackgroundColor(j.getBackgroundColor());

        // conditional background colors
        JaxbFieldDtoConditionalBackgroundColors jCBCs = j.getConditionalBackgroundColors();
        for (JaxbDtoConditionalBackgroundColor jCBC : jCBCs.getDtoConditionalBackgroundColor()) {
            DtoConditionalBackgroundColor dtoCBC = new DtoConditionalBackgroundColor();
            d.getConditionalBackgroundColors().add(dtoCBC);
            dtoCBC.setBackgroundColor(jCBC.getBackgroundColor());
            dtoCBC.setCondition(jCBC.getCondition());
            dtoCBC.setConditionType(DtoConditionTypeEnum.valueOf(jCBC.getConditionType().name()));
        }

        return d;
    }

}
