/*
 * Pairs the inherited iid with a lazily created containment list of RoleColumn entries (feature 1)
 * and a default PermissionType (feature 2). The typed accessors and the reflective eGet, eSet,
 * eUnset and eIsSet work on the same fields, so a change made either way is seen by both. Entries
 * added to the list are owned by this object. EMF removes an entry that moves elsewhere by calling
 * eInverseRemove with feature 1.
 */
package com.branora.server.entity.impl;

import com.branora.server.entity.EntityPackage;
import com.branora.server.entity.PermissionType;
import com.branora.server.entity.RoleColumn;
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
 * An implementation of the model object '<em><b>Role Table</b></em>': the permissions of a role on
 * the table whose iid it carries, and on its columns.
 */
public class RoleTableImpl extends ElementImpl implements RoleTable {
	public static final String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	/**
	 * Stays null until first requested, which lets eIsSet report an empty state without allocating
	 * a list.
	 */
	protected EList<RoleColumn> roleColumn;

	protected static final PermissionType DEFAULT_PERMISSION_EDEFAULT = PermissionType.NONE;

	protected PermissionType defaultPermission = DEFAULT_PERMISSION_EDEFAULT;

	protected RoleTableImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return EntityPackage.Literals.ROLE_TABLE;
	}

	@Override
	public EList<RoleColumn> getRoleColumn() {
		if (roleColumn == null) {
			// ID 1 is the containment feature number and must agree with case 1 in eInverseRemove,
			// eGet, eSet, eUnset and eIsSet.
			roleColumn = new EObjectContainmentEList<RoleColumn>(RoleColumn.class, this, 1);
		}
		return roleColumn;
	}

	@Override
	public PermissionType getDefaultPermission() {
		return defaultPermission;
	}

	@Override
	public void setDefaultPermission(PermissionType newDefaultPermission) {
		PermissionType oldDefaultPermission = defaultPermission;
		// A null argument becomes NONE, and the notification fires even when the value is
		// unchanged.
		defaultPermission = newDefaultPermission == null ? DEFAULT_PERMISSION_EDEFAULT : newDefaultPermission;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldDefaultPermission, defaultPermission));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				return ((InternalEList<?>)getRoleColumn()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getRoleColumn();
			case 2:
				return getDefaultPermission();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				// Because the list is cleared first, the result holds the elements of newValue in
				// its order, with duplicates dropped since EMF containment lists are unique. A
				// value that is not a Collection fails with a ClassCastException.
				getRoleColumn().clear();
				getRoleColumn().addAll((Collection<? extends RoleColumn>)newValue);
				return;
			case 2:
				setDefaultPermission((PermissionType)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				getRoleColumn().clear();
				return;
			case 2:
				setDefaultPermission(DEFAULT_PERMISSION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				// Set means non-empty: a list that exists but is empty reads as unset.
				return roleColumn != null && !roleColumn.isEmpty();
			case 2:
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

} //RoleTableImpl
