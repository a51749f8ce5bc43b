/*
 * Extends the id, position and name of IdElementImpl with a lazily created containment list of
 * RoleTable entries (feature 4) and a default PermissionType (feature 5). Entries added to the
 * list become owned by this role and leave any previous owner. When an entry is moved elsewhere,
 * EMF calls eInverseRemove with feature 4 to drop it here. The default permission follows the same
 * null-to-NONE rule as RoleColumnImpl.
 */
package com.branora.server.entity.impl;

import com.branora.server.entity.EntityPackage;
import com.branora.server.entity.PermissionType;
import com.branora.server.entity.Role;
import com.branora.server.entity.RoleTable;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Role</b></em>': a default permission and the
 * permissions it sets per table.
 */
public class RoleImpl extends IdElementImpl implements Role {
	public static final String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	/**
	 * Null until getRoleTable is first called; eIsSet reads the field directly so that a check
	 * does not create an empty list.
	 */
	protected EList<RoleTable> roleTable;

	protected static final PermissionType DEFAULT_PERMISSION_EDEFAULT = PermissionType.NONE;

	protected PermissionType defaultPermission = DEFAULT_PERMISSION_EDEFAULT;

	protected RoleImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return EntityPackage.Literals.ROLE;
	}

	@Override
	public EList<RoleTable> getRoleTable() {
		if (roleTable == null) {
			// Feature ID 4 must match the cases in eInverseRemove and the reflective switches,
			// because the list uses it to tell contained entries which feature holds them.
			roleTable = new EObjectContainmentEList<RoleTable>(RoleTable.class, this, 4);
		}
		return roleTable;
	}

	@Override
	public PermissionType getDefaultPermission() {
		return defaultPermission;
	}

	@Override
	public void setDefaultPermission(PermissionType newDefaultPermission) {
		PermissionType oldDefaultPermission = defaultPermission;
		// Null is replaced by NONE, so getDefaultPermission does not return null after any call to
		// this setter.
		defaultPermission = newDefaultPermission == null ? DEFAULT_PERMISSION_EDEFAULT : newDefaultPermission;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldDefaultPermission, defaultPermission));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 4:
				return ((InternalEList<?>)getRoleTable()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 4:
				return getRoleTable();
			case 5:
				return getDefaultPermission();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 4:
				// The list is cleared before adding, so entries missing from newValue lose this
				// role as their container. newValue must be a Collection of RoleTable.
				getRoleTable().clear();
				getRoleTable().addAll((Collection<? extends RoleTable>)newValue);
				return;
			case 5:
				setDefaultPermission((PermissionType)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 4:
				getRoleTable().clear();
				return;
			case 5:
				setDefaultPermission(DEFAULT_PERMISSION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 4:
				return roleTable != null && !roleTable.isEmpty();
			case 5:
				// NONE counts as unset, whether it was assigned or never changed.
				return defaultPermission != DEFAULT_PERMISSION_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (defaultPermission: ");
		result.append(defaultPermission);
		result.append(')');
		return result.toString();
	}

} //RoleImpl
