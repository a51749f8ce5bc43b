/*
 * Declares the accessors of a column definition: its owning Table, its ColumnType, text, number
 * and date formats, media preview size, background colours, validation conditions and link
 * settings.
 */
package com.branora.server.entity;

import org.eclipse.emf.common.util.EList;

public interface Column extends IdElement {

	final static String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	Table getTable();
	void setTable(Table value);

	ColumnType getColumnType();
	void setColumnType(ColumnType value);

	String getDescription();
	void setDescription(String value);

	String getDefaultValue();
	void setDefaultValue(String value);

	/**
	 * The boxed Integer and Boolean types let these properties hold null, so callers must check
	 * before unboxing.
	 */
	Integer getContentLength();
	void setContentLength(Integer value);

	/**
	 * Multi-valued properties have only a getter, so callers change them by editing the returned
	 * EList in place.
	 */
	EList<String> getChoices();

	EList<ValidationCondition> getValidationConditions();

	Boolean getUnique();
	void setUnique(Boolean value);

	Boolean getEnforceConstraints();
	void setEnforceConstraints(Boolean value);

	Boolean getMultiple();
	void setMultiple(Boolean value);

	Boolean getHtmlRendering();
	void setHtmlRendering(Boolean value);

	Boolean getHtmlEditor();
	void setHtmlEditor(Boolean value);

	String getAutokey();
	void setAutokey(String value);

	String getSuffix();
	void setSuffix(String value);

	String getNumberFormat();
	void setNumberFormat(String value);

	String getDatetimeFormat();
	void setDatetimeFormat(String value);

	Integer getMediaPreviewWidth();
	void setMediaPreviewWidth(Integer value);

	Integer getMediaPreviewHeight();
	void setMediaPreviewHeight(Integer value);

	Integer getMinWidth();
	void setMinWidth(Integer value);

	String getBackgroundColor();
	void setBackgroundColor(String value);

	EList<ConditionalBackgroundColor> getConditionalBackgroundColors();

	/**
	 * A link names its target table and columns by string id rather than by object reference.
	 */
	String getLinkTableId();
	void setLinkTableId(String value);

	EList<String> getLinkInfoColumnIds();

	String getLinkBidirectionalColumnId();
	void setLinkBidirectionalColumnId(String value);

}
