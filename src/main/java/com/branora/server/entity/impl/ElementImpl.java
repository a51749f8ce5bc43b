/*
 * Abstract base holding one int feature, iid, as feature 0. Subclasses number their own features
 * from 1 and pass unmatched IDs back here through super calls, so reflective access to iid works
 * on every subclass.
 */
package com.branora.server.entity.impl;

import com.branora.server.entity.Element;
import com.branora.server.entity.EntityPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * An implementation of the model object '<em><b>Element</b></em>': the common base of the
 * elements carrying an internal id ({@link #getIid() iid}, feature 0).
 */
public abstract class ElementImpl extends MinimalEObjectImpl.Container implements Element {
	public static final String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	/**
	 * Zero doubles as the unset value: eIsSet reports iid as set only when it is nonzero, and
	 * eUnset writes 0 back.
	 */
	protected static final int IID_EDEFAULT = 0;

	protected int iid = IID_EDEFAULT;

	protected ElementImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return EntityPackage.Literals.ELEMENT;
	}

	@Override
	public int getIid() {
		return iid;
	}

	@Override
	public void setIid(int newIid) {
		int oldIid = iid;
		iid = newIid;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldIid, iid));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getIid();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				// The value is unboxed from Integer, so passing null throws a NullPointerException
				// instead of resetting iid.
				setIid((Integer)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setIid(IID_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return iid != IID_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Subclasses append their own fields after this part, so their text carries " (iid: 7)"
		// before their own bracket.
		if (eIsProxy()) return super.toString();
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (iid: ");
		result.append(iid);
		result.append(')');
		return result.toString();
	}

} //ElementImpl
