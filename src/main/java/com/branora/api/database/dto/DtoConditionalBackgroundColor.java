/*
 * Mutable bean pairing a condition with a background color; the condition is split into a type and
 * free text, and no field is parsed or checked here.
 */
package com.branora.api.database.dto;

/**
 * Background color of a cell, applied if the condition holds.
 */
public class DtoConditionalBackgroundColor {

    private DtoConditionTypeEnum conditionType;
    /**
     * Raw condition text, read together with conditionType; stored unparsed.
     */
    private String condition;
    /**
     * Color held as a plain string; no format is checked.
     */
    private String backgroundColor;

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

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
