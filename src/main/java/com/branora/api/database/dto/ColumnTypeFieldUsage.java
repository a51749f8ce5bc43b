/*
 * Maps each column setting to the column types it applies to. It does this with one switch on the
 * setting and a fixed list of types per case. A setting is used for a type only when the type
 * appears in that setting's list. Settings without a case fall through to default, so they report
 * false for every type.
 */
package com.branora.api.database.dto;

import javax.annotation.Nonnull;

public class ColumnTypeFieldUsage {
    /**
     * Settings of a column definition. ColumnType, Name, Description, Sortkey, MinWidth,
     * BackgroundColor and ConditionalBackgroundColors have no case in used and therefore report
     * false for every column type.
     */
    public enum Field
    { ColumnType
    , Name
    , Description
    , DefaultValue
    , Sortkey
    , Length
    , Choices
    , Validation
    , Unique
    , EnforceConstraints
    , Multiple
    , HtmlRendering
    , HtmlEditor
    , Autokey
    , NumberFormat
    , DatetimeFormat
    , MediaPreviewWidth
    , MediaPreviewHeight
    , LinkToTable
    , LinkInfo
    , LinkBidirectional
    , MinWidth
    , BackgroundColor
    , ConditionalBackgroundColors
    }

    /**
     * Returns true only if ct is listed under f. For example, used(Length, MULTILINE) is true, but
     * used(Length, NUMBER) is false because Length lists just the two text types. A null f makes
     * the switch throw NullPointerException.
     */
    public static boolean used(@Nonnull Field f, @Nonnull DtoColumnTypeEnum ct) {
        switch (f) {
            // KEY, LINK, WEBLINK, MULTIMEDIA, JOURNAL, CREATED and MODIFIED are among the types
            // that take no default value.
            case DefaultValue:
                if (ct == DtoColumnTypeEnum.SINGLELINE ||
                        ct == DtoColumnTypeEnum.MULTILINE ||
                        ct == DtoColumnTypeEnum.SINGLE_CHOICE ||
                        ct == DtoColumnTypeEnum.MULTIPLE_CHOICE ||
                        ct == DtoColumnTypeEnum.CHECK ||
                        ct == DtoColumnTypeEnum.NUMBER ||
                        ct == DtoColumnTypeEnum.DATE ||
                        ct == DtoColumnTypeEnum.DATETIME) {
                    return true;
                } else {
                    return false;
                }
            case Length:
                if (ct == DtoColumnTypeEnum.MULTILINE ||
                        ct == DtoColumnTypeEnum.SINGLELINE) {
                    return true;
                } else {
                    return false;
                }
            case Choices:
                if (ct == DtoColumnTypeEnum.SINGLE_CHOICE ||
                        ct == DtoColumnTypeEnum.MULTIPLE_CHOICE) {
                    return true;
                } else {
                    return false;
                }
            // KEY takes validation, but the choice types, CHECK, LINK, CREATED and MODIFIED do
            // not.
            case Validation:
                if (ct == DtoColumnTypeEnum.KEY ||
                        ct == DtoColumnTypeEnum.MULTILINE ||
                        ct == DtoColumnTypeEnum.SINGLELINE ||
                        ct == DtoColumnTypeEnum.NUMBER ||
                        ct == DtoColumnTypeEnum.DATE ||
                        ct == DtoColumnTypeEnum.DATETIME ||
                        ct == DtoColumnTypeEnum.WEBLINK ||
                        ct == DtoColumnTypeEnum.MULTIMEDIA ||
                        ct == DtoColumnTypeEnum.JOURNAL) {
                    return true;
                } else {
                    return false;
                }
            // Uniqueness applies only to the two text types, NUMBER, DATE and DATETIME.
            case Unique:
                if (ct == DtoColumnTypeEnum.MULTILINE ||
                        ct == DtoColumnTypeEnum.SINGLELINE ||
                        ct == DtoColumnTypeEnum.NUMBER ||
                        ct == DtoColumnTypeEnum.DATE ||
                        ct == DtoColumnTypeEnum.DATETIME) {
                    return true;
                } else {
                    return false;
                }
            // Covers every type in the Validation list plus SINGLE_CHOICE, MULTIPLE_CHOICE and
            // CHECK. Adding a type to Validation does not add it here.
            case EnforceConstraints:
                if (ct == DtoColumnTypeEnum.KEY ||
                        ct == DtoColumnTypeEnum.MULTILINE ||
                        ct == DtoColumnTypeEnum.SINGLELINE ||
                        ct == DtoColumnTypeEnum.SINGLE_CHOICE ||
                        ct == DtoColumnTypeEnum.MULTIPLE_CHOICE ||
                        ct == DtoColumnTypeEnum.CHECK ||
                        ct == DtoColumnTypeEnum.NUMBER ||
                        ct == DtoColumnTypeEnum.DATE ||
                        ct == DtoColumnTypeEnum.DATETIME ||
                        ct == DtoColumnTypeEnum.WEBLINK ||
                        ct == DtoColumnTypeEnum.MULTIMEDIA ||
                        ct == DtoColumnTypeEnum.JOURNAL) {
                    return true;
                } else {
                    return false;
                }
            // MULTIPLE_CHOICE is not listed, so used(Multiple, MULTIPLE_CHOICE) is false. NUMBER,
            // DATE, DATETIME and the link and media types are listed.
            case Multiple:
                if (ct == DtoColumnTypeEnum.LINK ||
                        ct == DtoColumnTypeEnum.DATE ||
                        ct == DtoColumnTypeEnum.DATETIME ||
                        ct == DtoColumnTypeEnum.WEBLINK ||
                        ct == DtoColumnTypeEnum.MULTIMEDIA ||
                        ct == DtoColumnTypeEnum.NUMBER) {
                    return true;
                } else {
                    return false;
                }
            case HtmlRendering:
                if (ct == DtoColumnTypeEnum.MULTILINE ||
                        ct == DtoColumnTypeEnum.SINGLELINE ||
                        ct == DtoColumnTypeEnum.WEBLINK) {
                    return true;
                } else {
                    return false;
                }
            // HtmlEditor is narrower than HtmlRendering: only MULTILINE has it, while
            // HtmlRendering also covers SINGLELINE and WEBLINK.
            case HtmlEditor:
                if (ct == DtoColumnTypeEnum.MULTILINE) {
                    return true;
                } else {
                    return false;
                }
            case Autokey:
                if (ct == DtoColumnTypeEnum.KEY) {
                    return true;
                } else {
                    return false;
                }
            case NumberFormat:
                if (ct == DtoColumnTypeEnum.NUMBER) {
                    return true;
                } else {
                    return false;
                }
            // Besides DATE and DATETIME, the CREATED and MODIFIED columns also take a date-time
            // format.
            case DatetimeFormat:
                if (ct == DtoColumnTypeEnum.DATE ||
                        ct == DtoColumnTypeEnum.DATETIME ||
                        ct == DtoColumnTypeEnum.CREATED ||
                        ct == DtoColumnTypeEnum.MODIFIED) {
                    return true;
                } else {
                    return false;
                }
            // The width and height preview settings both apply to MULTIMEDIA alone, so the two
            // cases must change together.
            case MediaPreviewWidth:
                if (ct == DtoColumnTypeEnum.MULTIMEDIA) {
                    return true;
                } else {
                    return false;
                }
            case MediaPreviewHeight:
                if (ct == DtoColumnTypeEnum.MULTIMEDIA) {
                    return true;
                } else {
                    return false;
                }
            // LinkToTable, LinkInfo and LinkBidirectional each apply only to LINK.
            case LinkToTable:
                if (ct == DtoColumnTypeEnum.LINK) {
                    return true;
                } else {
                    return false;
                }
            case LinkInfo:
                if (ct == DtoColumnTypeEnum.LINK) {
                    return true;
                } else {
                    return false;
                }
            case LinkBidirectional:
                if (ct == DtoColumnTypeEnum.LINK) {
                    return true;
                } else {
                    return false;
                }
            // Reached by every setting without a case, returning false for any ct.
            default: return false;
        }

    }
}
