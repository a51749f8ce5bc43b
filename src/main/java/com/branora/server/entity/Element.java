/*
 * Declares an EMF object that carries an int iid, which can be read and set.
 */
package com.branora.server.entity;

import org.eclipse.emf.ecore.EObject;

public interface Element extends EObject {

	final static String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	int getIid();
	void setIid(int value);

}
