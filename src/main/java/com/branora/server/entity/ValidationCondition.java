/*
 * Declares a condition on a column, given as a condition type and condition text, as an EMF
 * object.
 */
package com.branora.server.entity;

import org.eclipse.emf.ecore.EObject;

public interface ValidationCondition extends EObject {

	final static String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	ConditionType getConditionType();
	void setConditionType(ConditionType value);

	String getCondition();
	void setCondition(String value);

	Column getColumn();
	void setColumn(Column value);

}
