/*
 * Comparison kinds a condition may apply, covering equality, substring, numeric order, date order
 * and regex matching.
 */
package com.branora.api.database.dto;

public enum DtoConditionTypeEnum {

    EQUALS,
    NOT_EQUAL,
    CONTAINS,
    CONTAINS_NOT,
    STARTS_WITH,
    ENDS_WITH,
    GREATER,
    LESSER,
    GREATER_OR_EQUAL,
    LESS_OR_EQUAL,
    BEFORE,
    AFTER,
    MATCHES_REGEX,
    MATCHES_NOT_REGEX

}
