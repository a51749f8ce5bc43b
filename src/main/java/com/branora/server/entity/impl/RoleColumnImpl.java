/*
 * Holds one PermissionType as feature 1 next to the inherited iid, with NONE as the default.
 * setPermission, eSet and eUnset all go through the setter, which maps null to NONE. No path here
 * leaves the field null, so eIsSet can compare by identity.
 */
package com.branora.server.entity.impl;

import com.branora.server.entity.EntityPackage;
import com.branora.server.entity.PermissionType;
import com.branora.server.entity.RoleColumn;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Role Column</b></em>': the permission of a role on
 * the column whose iid it carries.
 */
public class RoleColumnImpl extends ElementImpl implements RoleColumn {
	public static final String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	protected static final PermissionType PERMISSION_EDEFAULT = PermissionType.NONE;

	protected PermissionType permission = PERMISSION_EDEFAULT;

	protected RoleColumnImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return EntityPackage.Literals.ROLE_COLUMN;
	}

	@Override
	public PermissionType getPermission() {
		return permission;
	}

	@Override
	public void setPermission(PermissionType newPermission) {
		PermissionType oldPermission = permission;
		// Passing null restores the default instead of storing null. The notification then reports
		// NONE as the new value, and it is sent even when the permission did not change.
		permission = newPermission == null ? PERMISSION_EDEFAULT : newPermission;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldPermission, permission));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getPermission();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setPermission((PermissionType)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setPermission(PERMISSION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				// Enum constants are singletons, so != is enough. A permission explicitly set to
				// NONE reads as unset, just like one that was never set.
				return permission != PERMISSION_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (permission: ");
		result.append(permission);
		result.append(')');
		return result.toString();
	}

} //RoleColumnImpl
