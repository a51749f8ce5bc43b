/*
 * Declares a table as an id element holding EMF lists of columns, rows and views, plus a
 * description.
 */
package com.branora.server.entity;

import org.eclipse.emf.common.util.EList;

public interface Table extends IdElement {

	final static String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	EList<Column> getColumns();

	EList<Row> getRows();

	EList<View> getViews();

	String getDescription();
	void setDescription(String value);

}
