/*
 * Declares a filter for one column within a view, with a selection flag, a match-all flag and a
 * list of row filters.
 */
package com.branora.server.entity;

import org.eclipse.emf.common.util.EList;

public interface ViewColumnFilter extends Element {

	final static String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	Column getColumn();
	void setColumn(Column value);

	boolean isSelected();
	void setSelected(boolean value);

	EList<ViewRowFilter> getRowFilters();

	View getView();
	void setView(View value);

	boolean isMatchAll();
	void setMatchAll(boolean value);

}
