/*
 * Adds three plain attributes to the inherited iid: a String id (feature 1), an int position
 * (feature 2) and a String name (feature 3). Each setter stores the value and, only when adapters
 * are attached, sends a SET notification with the old and new values under that feature's ID. The
 * reflective methods handle IDs 1 to 3 here and pass the rest, including iid at 0, to ElementImpl.
 */
package com.branora.server.entity.impl;

import com.branora.server.entity.EntityPackage;
import com.branora.server.entity.IdElement;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Id Element</b></em>': an element with an id,
 * a position and a name (features 1 to 3).
 */
public class IdElementImpl extends ElementImpl implements IdElement {
	public static final String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	/**
	 * The defaults for id and name are null, so eIsSet treats any non-null string as set, even an
	 * empty one.
	 */
	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	/**
	 * As with iid, a position of 0 cannot be told apart from an unset one.
	 */
	protected static final int POSITION_EDEFAULT = 0;

	protected int position = POSITION_EDEFAULT;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected IdElementImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return EntityPackage.Literals.ID_ELEMENT;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String newId) {
		String oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldId, id));
	}

	@Override
	public int getPosition() {
		return position;
	}

	@Override
	public void setPosition(int newPosition) {
		int oldPosition = position;
		position = newPosition;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldPosition, position));
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldName, name));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getId();
			case 2:
				return getPosition();
			case 3:
				return getName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setId((String)newValue);
				return;
			case 2:
				// Unboxing means a null value throws a NullPointerException instead of resetting
				// the position; eUnset is the reflective way to restore 0.
				setPosition((Integer)newValue);
				return;
			case 3:
				setName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setId(ID_EDEFAULT);
				return;
			case 2:
				setPosition(POSITION_EDEFAULT);
				return;
			case 3:
				setName(NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
			case 2:
				return position != POSITION_EDEFAULT;
			case 3:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();
		// The superclass part comes first, so the text reads like "... (iid: 3) (id: t1, position:
		// 2, name: Orders)".
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (id: ");
		result.append(id);
		result.append(", position: ");
		result.append(position);
		result.append(", name: ");
		result.append(name);
		result.append(')');
		return result.toString();
	}

} //IdElementImpl
