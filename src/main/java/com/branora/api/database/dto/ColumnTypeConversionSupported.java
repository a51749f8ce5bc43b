/*
 * Answers whether a column of one type may be converted to another by switching on the target type
 * and checking the source against a fixed list for that target. The relation is not symmetric, and
 * a type is never listed as convertible to itself.
 */
package com.branora.api.database.dto;

import javax.annotation.Nonnull;

public class ColumnTypeConversionSupported {
    /**
     * Returns true only when from appears in the list for to. For example, (CHECK, SINGLE_CHOICE)
     * is true, but (SINGLE_CHOICE, CHECK) is false because CHECK accepts only SINGLELINE. Likewise
     * (SINGLELINE, SINGLELINE) is false. A null to makes the enum switch throw
     * NullPointerException.
     */
    public static boolean supportedFromTo(@Nonnull DtoColumnTypeEnum from, @Nonnull DtoColumnTypeEnum to) {
        switch (to) {
            // Nothing converts into KEY.
            case KEY: return false;
            case SINGLELINE:
                if (from == DtoColumnTypeEnum.MULTILINE ||
                        from == DtoColumnTypeEnum.SINGLE_CHOICE ||
                        from == DtoColumnTypeEnum.CHECK ||
                        from == DtoColumnTypeEnum.NUMBER ||
                        from == DtoColumnTypeEnum.DATE ||
                        from == DtoColumnTypeEnum.DATETIME) {
                    return true;
                } else {
                    return false;
                }
            case MULTILINE:
                if (from == DtoColumnTypeEnum.SINGLELINE ||
                        from == DtoColumnTypeEnum.MULTIPLE_CHOICE ||
                        from == DtoColumnTypeEnum.WEBLINK ||
                        from == DtoColumnTypeEnum.MULTIMEDIA ||
                        from == DtoColumnTypeEnum.JOURNAL) {
                    return true;
                } else {
                    return false;
                }
            case SINGLE_CHOICE:
                if (from == DtoColumnTypeEnum.SINGLELINE ||
                        from == DtoColumnTypeEnum.MULTIPLE_CHOICE ||
                        from == DtoColumnTypeEnum.CHECK) {
                    return true;
                } else {
                    return false;
                }
            case MULTIPLE_CHOICE:
                if (from == DtoColumnTypeEnum.MULTILINE ||
                        from == DtoColumnTypeEnum.SINGLE_CHOICE) {
                    return true;
                } else {
                    return false;
                }
            // CHECK and NUMBER each accept only SINGLELINE as a source.
            case CHECK:
                if (from == DtoColumnTypeEnum.SINGLELINE) return true; else return false;
            case NUMBER:
                if (from == DtoColumnTypeEnum.SINGLELINE) return true; else return false;
            // DATE and DATETIME convert into each other, and either can also come from SINGLELINE.
            case DATE:
                if (from == DtoColumnTypeEnum.SINGLELINE ||
                        from == DtoColumnTypeEnum.DATETIME) {
                    return true;
                } else {
                    return false;
                }
            case DATETIME:
                if (from == DtoColumnTypeEnum.SINGLELINE ||
                        from == DtoColumnTypeEnum.DATE) {
                    return true;
                } else {
                    return false;
                }
            // WEBLINK, MULTIMEDIA, MODIFIED and CREATED accept no source type at all.
            case WEBLINK: return false;
            case MULTIMEDIA: return false;
            case JOURNAL:
                if (from == DtoColumnTypeEnum.SINGLELINE || from == DtoColumnTypeEnum.MULTILINE) return true; else return false;
            case MODIFIED: return false;
            case CREATED: return false;
            // Any target without a case, such as LINK, lands here and refuses every conversion.
            default: return false;
        }
    }
}
