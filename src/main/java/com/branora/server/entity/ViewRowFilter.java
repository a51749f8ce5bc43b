/*
 * Declares one row condition, made of a type and text, inside a column filter.
 */
package com.branora.server.entity;

public interface ViewRowFilter extends Element {

	final static String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	ConditionType getConditionType();
	void setConditionType(ConditionType value);

	String getCondition();
	void setCondition(String value);

	ViewColumnFilter getColumnFilter();
	void setColumnFilter(ViewColumnFilter value);

}
