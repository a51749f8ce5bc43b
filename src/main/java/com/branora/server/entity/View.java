/*
 * Declares a view of a table that has a description and a list of column filters.
 */
package com.branora.server.entity;

import org.eclipse.emf.common.util.EList;

public interface View extends IdElement {

	final static String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	Table getTable();
	void setTable(Table value);

	EList<ViewColumnFilter> getColumnFilters();

	String getDescription();
	void setDescription(String value);

}
