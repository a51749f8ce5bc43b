/*
 * Declares the permission level a role grants on one column.
 */
package com.branora.server.entity;

public interface RoleColumn extends Element {

	final static String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	PermissionType getPermission();
	void setPermission(PermissionType value);

}
