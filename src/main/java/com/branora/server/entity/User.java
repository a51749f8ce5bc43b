/*
 * Declares a user element with a username and the role assigned to it.
 */
package com.branora.server.entity;

public interface User extends Element {

	final static String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	String getUsername();
	void setUsername(String value);

	Role getRole();
	void setRole(Role value);

}
