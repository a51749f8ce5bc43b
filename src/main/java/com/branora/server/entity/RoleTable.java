/*
 * Declares a role's settings for one table: a list of column permissions and a default permission
 * level.
 */
package com.branora.server.entity;

import org.eclipse.emf.common.util.EList;

public interface RoleTable extends Element {

	final static String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	EList<RoleColumn> getRoleColumn();

	PermissionType getDefaultPermission();
	void setDefaultPermission(PermissionType value);

}
