/*
 * Declares the model root: lists of tables, users and roles, a format version with no setter, and
 * a settable application version.
 */
package com.branora.server.entity;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Database extends EObject {

	final static String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	EList<Table> getTables();

	Integer getFormatVersion();

	String getApplicationVersion();
	void setApplicationVersion(String value);

	EList<User> getUsers();

	EList<Role> getRoles();

}
