/*
 * Declares a table row that links to its table and stores its content as one raw string.
 */
package com.branora.server.entity;

import org.eclipse.emf.ecore.EObject;

public interface Row extends EObject {

	final static String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	Table getTable();
	void setTable(Table value);

	String getRaw();
	void setRaw(String value);

}
