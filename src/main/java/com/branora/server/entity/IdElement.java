/*
 * Adds a string ID, an int position and a string name to an element; EntityPackage holds these as
 * ID_ELEMENT features 1 to 3.
 */
package com.branora.server.entity;

public interface IdElement extends Element {
	final static String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	String getId();

	void setId(String value);

	int getPosition();

	void setPosition(int value);

	String getName();

	void setName(String value);

}
