/*
 * Bean pairing a condition type with free condition text that it does not parse.
 */
package com.branora.api.database.dto;

/**
 * Row filter of a view column.
 */
public class DtoViewRowFilter {

    private DtoConditionTypeEnum conditionType;
    private String condition;

    public DtoConditionTypeEnum getConditionType() {
        return conditionType;
    }

    public void setConditionType(DtoConditionTypeEnum conditionType) {
        this.conditionType = conditionType;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }
}
