/*
 * Column kinds; DtoColumnHelper has factories for KEY, SINGLELINE, SINGLE_CHOICE, LINK, CREATED
 * and MODIFIED.
 */
package com.branora.api.database.dto;

public enum DtoColumnTypeEnum {

    KEY,
    SINGLELINE,
    MULTILINE,
    SINGLE_CHOICE,
    MULTIPLE_CHOICE,
    CHECK,
    NUMBER,
    DATE,
    DATETIME,
    WEBLINK,
    MULTIMEDIA,
    JOURNAL,
    LINK,
    MODIFIED,
    CREATED

}
