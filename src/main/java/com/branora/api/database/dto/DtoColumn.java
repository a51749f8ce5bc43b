/*
 * Holds the settings of one table column as a mutable bean: a core shared by all columns (ids,
 * name, type, description, colours, minimum width) plus fields that only some column types fill
 * in. DtoColumnHelper's factories set the core and the fields matching each type and leave the
 * rest null, so a null field means "not set for this column". Getters and setters pass list
 * references through unchanged, so a list obtained from a getter is the very list stored in the
 * object.
 */
package com.branora.api.database.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for a column's data.
 */
public class DtoColumn {

    private String tableId;
    /**
     * No DtoColumnHelper factory sets this, so columns built there carry only the string id until
     * setIid is called.
     */
    private Integer iid;
    private String id;
    private String name;
    /**
     * Decides which of the type-specific fields below a DtoColumnHelper factory fills; the others
     * stay null.
     */
    private DtoColumnTypeEnum type;
    private String description;
    private String defaultValue;
    /**
     * Only createSingleLine sets it, and because it is an Integer it can still be null there.
     */
    private Integer contentLength;   // for single/multi-line
    /**
     * Stays null unless set; createSingleChoice stores the caller's list reference as given.
     */
    private List<String> choices = null;   // for single-/multi-choice
    /**
     * createKey and createSingleLine put a fresh empty list here, while the other factories leave
     * it null, so readers must handle both.
     */
    private List<DtoValidationCondition> validations = null;
    private Boolean unique;  // for single-line
    /**
     * Boxed like the other flags, so null (unset) is distinct from false; createKey,
     * createSingleLine and createSingleChoice fill it from a primitive, so it is never null for
     * those.
     */
    private Boolean enforceConstraints;
    private Boolean multiple;   // for link-column
    private Boolean htmlRendering;
    private Boolean htmlEditor;
    /**
     * Filled only by createKey.
     */
    private String autokey;
    /**
     * Expected as three parts joined by "-:-": a DecimalFormat pattern, a GROUPING_SEPARATOR name
     * and a DECIMAL_SEPARATOR name, as DtoColumnHelper.formatNumber reads it.
     */
    private String numberFormat;
    /**
     * Set only by createCreated and createModified.
     */
    private String datetimeFormat;
    private Integer mediaPreviewWidth;
    private Integer mediaPreviewHeight;
    /**
     * Filled together with linkInfoColumnIds and linkBidirectionalColumnId by createLink.
     */
    private String linkTableId;
    private List<String> linkInfoColumnIds = null;
    private String linkBidirectionalColumnId;
    /**
     * Every DtoColumnHelper factory sets this to 0.
     */
    private Integer minWidth;
    private String backgroundColor;
    /**
     * Unlike the other lists, this starts as an empty ArrayList, so it stays non-null unless a
     * caller stores null through the setter.
     */
    private List<DtoConditionalBackgroundColor> conditionalBackgroundColors = new ArrayList<>();

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    /**
     * @return internal ID
     */
    public Integer getIid() {
        return iid;
    }

    public void setIid(Integer iid) {
        this.iid = iid;
    }

    /**
     * @return external ID used for accessing
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return name shown to the user in the ui
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DtoColumnTypeEnum getType() {
        return type;
    }

    public void setType(DtoColumnTypeEnum type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Integer getContentLength() {
        return contentLength;
    }

    public void setContentLength(Integer contentLength) {
        this.contentLength = contentLength;
    }

    public List<String> getChoices() {
        return choices;
    }

    public void setChoices(List<String> choices) {
        this.choices = choices;
    }

    public List<DtoValidationCondition> getValidations() {
        return validations;
    }

    public void setValidations(List<DtoValidationCondition> validations) {
        this.validations = validations;
    }

    public Boolean getUnique() {
        return unique;
    }

    public void setUnique(Boolean unique) {
        this.unique = unique;
    }

    public Boolean getEnforceConstraints() {
        return enforceConstraints;
    }

    public void setEnforceConstraints(Boolean enforceConstraints) {
        this.enforceConstraints = enforceConstraints;
    }

    public Boolean getMultiple() {
        return multiple;
    }

    public void setMultiple(Boolean multiple) {
        this.multiple = multiple;
    }

    public Boolean getHtmlRendering() {
        return htmlRendering;
    }

    public void setHtmlRendering(Boolean htmlRendering) {
        this.htmlRendering = htmlRendering;
    }

    public Boolean getHtmlEditor() {
        return htmlEditor;
    }

    public void setHtmlEditor(Boolean htmlEditor) {
        this.htmlEditor = htmlEditor;
    }

    public String getAutokey() {
        return autokey;
    }

    public void setAutokey(String autokey) {
        this.autokey = autokey;
    }

    public String getNumberFormat() {
        return numberFormat;
    }

    public void setNumberFormat(String numberFormat) {
        this.numberFormat = numberFormat;
    }

    public String getDatetimeFormat() {
        return datetimeFormat;
    }

    public void setDatetimeFormat(String datetimeFormat) {
        this.datetimeFormat = datetimeFormat;
    }

    public Integer getMediaPreviewWidth() {
        return mediaPreviewWidth;
    }

    public void setMediaPreviewWidth(Integer mediaPreviewWidth) {
        this.mediaPreviewWidth = mediaPreviewWidth;
    }

    public Integer getMediaPreviewHeight() {
        return mediaPreviewHeight;
    }

    public void setMediaPreviewHeight(Integer mediaPreviewHeight) {
        this.mediaPreviewHeight = mediaPreviewHeight;
    }

    public String getLinkTableId() {
        return linkTableId;
    }

    public void setLinkTableId(String linkTableId) {
        this.linkTableId = linkTableId;
    }

    public List<String> getLinkInfoColumnIds() {
        return linkInfoColumnIds;
    }

    public void setLinkInfoColumnIds(List<String> linkInfoColumnIds) {
        this.linkInfoColumnIds = linkInfoColumnIds;
    }

    public String getLinkBidirectionalColumnId() {
        return linkBidirectionalColumnId;
    }

    public void setLinkBidirectionalColumnId(String linkBidirectionalColumnId) {
        this.linkBidirectionalColumnId = linkBidirectionalColumnId;
    }

    public Integer getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(Integer minWidth) {
        this.minWidth = minWidth;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public List<DtoConditionalBackgroundColor> getConditionalBackgroundColors() {
        return conditionalBackgroundColors;
    }

    public void setConditionalBackgroundColors(List<DtoConditionalBackgroundColor> conditionalBackgroundColors) {
        this.conditionalBackgroundColors = conditionalBackgroundColors;
    }
}
