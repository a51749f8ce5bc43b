/*
 * Holds a username and a role reference for one model object. The get and set accessors tell
 * attached adapters about each change. The reflective eGet, eSet, eUnset and eIsSet map feature ID
 * 1 to the username and 2 to the role, and hand any other ID to ElementImpl. The role may hold a
 * proxy, which getRole resolves on first read and then keeps. Setting the role only stores it and
 * never changes the role's container.
 */
package com.branora.server.entity.impl;

import com.branora.server.entity.EntityPackage;
import com.branora.server.entity.Role;
import com.branora.server.entity.User;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>User</b></em>': a user of the database and the
 * role given to that user.
 */
public class UserImpl extends ElementImpl implements User {
	public static final String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	/**
	 * The default is null, so eIsSet(1) reports the username as set for any non-null value, and
	 * eUnset(1) puts null back.
	 */
	protected static final String USERNAME_EDEFAULT = null;

	protected String username = USERNAME_EDEFAULT;

	protected Role role;

	protected UserImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return EntityPackage.Literals.USER;
	}

	@Override
	public String getUsername() {
		return username;
	}

	@Override
	public void setUsername(String newUsername) {
		String oldUsername = username;
		username = newUsername;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldUsername, username));
	}

	/**
	 * When the stored role is a proxy, resolves it and keeps the result, so later reads skip
	 * resolution. A RESOLVE notification for feature 2 goes out only if resolution gave a
	 * different object and adapters are listening. An unresolvable proxy comes back unchanged and
	 * causes no notification.
	 */
	@Override
	public Role getRole() {
		if (role != null && role.eIsProxy()) {
			InternalEObject oldRole = (InternalEObject)role;
			role = (Role)eResolveProxy(oldRole);
			if (role != oldRole) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 2, oldRole, role));
			}
		}
		return role;
	}

	/**
	 * Returns the stored role without resolving it, so a proxy comes back as is. eGet uses this
	 * when resolve is false.
	 */
	public Role basicGetRole() {
		return role;
	}

	@Override
	public void setRole(Role newRole) {
		Role oldRole = role;
		role = newRole;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldRole, role));
	}

	/**
	 * The resolve flag matters only for the role: false reads it through basicGetRole and leaves a
	 * proxy unresolved.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getUsername();
			case 2:
				if (resolve) return getRole();
				return basicGetRole();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setUsername((String)newValue);
				return;
			case 2:
				setRole((Role)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setUsername(USERNAME_EDEFAULT);
				return;
			case 2:
				setRole((Role)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				return USERNAME_EDEFAULT == null ? username != null : !USERNAME_EDEFAULT.equals(username);
			case 2:
				return role != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * A proxy is printed by the superclass alone. Otherwise the username is appended, e.g.
	 * "(username: anna)" after the superclass text.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (username: ");
		result.append(username);
		result.append(')');
		return result.toString();
	}

} //UserImpl
