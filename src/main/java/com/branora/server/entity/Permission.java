/*
 * Pairs a username with a PermissionType, whose values come from the PERMISSION_TYPE enum in
 * EntityPackage.
 */
package com.branora.server.entity;

import org.eclipse.emf.ecore.EObject;

public interface Permission extends EObject {
	final static String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	String getUsername();

	void setUsername(String value);

	PermissionType getType();

	void setType(PermissionType value);

}
