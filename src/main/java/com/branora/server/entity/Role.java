/*
 * Declares a role as an id element holding an EMF list of role tables and a default permission
 * level.
 */
package com.branora.server.entity;

import org.eclipse.emf.common.util.EList;

public interface Role extends IdElement {

	final static String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	EList<RoleTable> getRoleTable();

	PermissionType getDefaultPermission();
	void setDefaultPermission(PermissionType value);

}
