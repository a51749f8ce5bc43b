/*
 * Keeps one database model as an EMF object. It holds three lazily created containment lists for
 * tables, users and roles, a format version that nothing here changes, and a settable application
 * version. The typed getters and the setter give direct access. eGet, eSet, eUnset and eIsSet
 * reach the same fields by feature number (0 tables, 1 formatVersion, 2 applicationVersion, 3
 * users, 4 roles) for reflective callers.
 */
package com.branora.server.entity.impl;

import com.branora.server.entity.Database;
import com.branora.server.entity.EntityPackage;
import com.branora.server.entity.Role;
import com.branora.server.entity.Table;
import com.branora.server.entity.User;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Database</b></em>': the root object, containing
 * the tables, users and roles of one database.
 */
public class DatabaseImpl extends MinimalEObjectImpl.Container implements Database {
	public static final String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	/**
	 * Stays null until getTables is first called, which is why eIsSet reads the field and does not
	 * call the getter.
	 */
	protected EList<Table> tables;

	/**
	 * There is no setter for formatVersion, and eSet and eUnset pass feature 1 on to the
	 * superclass, so it keeps this value of 1 unless a subclass writes the field.
	 */
	protected static final Integer FORMAT_VERSION_EDEFAULT = Integer.valueOf(1);

	protected Integer formatVersion = FORMAT_VERSION_EDEFAULT;

	protected static final String APPLICATION_VERSION_EDEFAULT = null;

	protected String applicationVersion = APPLICATION_VERSION_EDEFAULT;

	protected EList<User> users;

	protected EList<Role> roles;

	protected DatabaseImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return EntityPackage.Literals.DATABASE;
	}

	@Override
	public EList<Table> getTables() {
		if (tables == null) {
			// Feature ID 0 binds this list to the tables feature. As a containment list it makes
			// this database the container of each table added and detaches that table from any
			// former container.
			tables = new EObjectContainmentEList<Table>(Table.class, this, 0);
		}
		return tables;
	}

	@Override
	public Integer getFormatVersion() {
		return formatVersion;
	}

	@Override
	public String getApplicationVersion() {
		return applicationVersion;
	}

	@Override
	public void setApplicationVersion(String newApplicationVersion) {
		String oldApplicationVersion = applicationVersion;
		applicationVersion = newApplicationVersion;
		// Adapters are notified even when the new value equals the old one; with no adapters
		// attached the change is silent.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldApplicationVersion, applicationVersion));
	}

	@Override
	public EList<User> getUsers() {
		if (users == null) {
			users = new EObjectContainmentEList<User>(User.class, this, 3);
		}
		return users;
	}

	@Override
	public EList<Role> getRoles() {
		if (roles == null) {
			roles = new EObjectContainmentEList<Role>(Role.class, this, 4);
		}
		return roles;
	}

	/**
	 * EMF calls this with the containing feature's ID when a table, user or role is moved to
	 * another container. basicRemove drops it from the list without calling back into the object,
	 * which is already handling its own side.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return ((InternalEList<?>)getTables()).basicRemove(otherEnd, msgs);
			case 3:
				return ((InternalEList<?>)getUsers()).basicRemove(otherEnd, msgs);
			case 4:
				return ((InternalEList<?>)getRoles()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getTables();
			case 1:
				return getFormatVersion();
			case 2:
				return getApplicationVersion();
			case 3:
				return getUsers();
			case 4:
				return getRoles();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		// A list is replaced wholesale: it is cleared, then each element of newValue is added and
		// taken into this database. newValue must be a Collection of the right element type, or a
		// ClassCastException follows.
		switch (featureID) {
			case 0:
				getTables().clear();
				getTables().addAll((Collection<? extends Table>)newValue);
				return;
			case 2:
				setApplicationVersion((String)newValue);
				return;
			case 3:
				getUsers().clear();
				getUsers().addAll((Collection<? extends User>)newValue);
				return;
			case 4:
				getRoles().clear();
				getRoles().addAll((Collection<? extends Role>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Unsetting a list empties it instead of nulling the field, and eIsSet still reports it as
		// unset because it also checks for emptiness.
		switch (featureID) {
			case 0:
				getTables().clear();
				return;
			case 2:
				setApplicationVersion(APPLICATION_VERSION_EDEFAULT);
				return;
			case 3:
				getUsers().clear();
				return;
			case 4:
				getRoles().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// A list counts as set only when it exists and is non-empty. A version counts as set only
		// when it differs from its default, so a formatVersion of 1 and a null applicationVersion
		// both read as unset.
		switch (featureID) {
			case 0:
				return tables != null && !tables.isEmpty();
			case 1:
				return FORMAT_VERSION_EDEFAULT == null ? formatVersion != null : !FORMAT_VERSION_EDEFAULT.equals(formatVersion);
			case 2:
				return APPLICATION_VERSION_EDEFAULT == null ? applicationVersion != null : !APPLICATION_VERSION_EDEFAULT.equals(applicationVersion);
			case 3:
				return users != null && !users.isEmpty();
			case 4:
				return roles != null && !roles.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy shows only the superclass form; otherwise the text ends with, for example, "
		// (formatVersion: 1, applicationVersion: null)".
		if (eIsProxy()) return super.toString();
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (formatVersion: ");
		result.append(formatVersion);
		result.append(", applicationVersion: ");
		result.append(applicationVersion);
		result.append(')');
		return result.toString();
	}

} //DatabaseImpl
