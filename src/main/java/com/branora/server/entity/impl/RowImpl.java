/*
 * Keeps a row's link to its table entirely in EMF's container slot. There is no separate table
 * field, and getTable returns the container only while it is held through feature 0. Both
 * directions stay consistent. setTable calls the table's eInverseAdd with feature 5, which appends
 * the row to the table's rows list. Adding to that list calls this class's eInverseAdd with
 * feature 0. The raw string (feature 1) is an ordinary attribute.
 */
package com.branora.server.entity.impl;

import com.branora.server.entity.EntityPackage;
import com.branora.server.entity.Row;
import com.branora.server.entity.Table;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>Row</b></em>': a row of its containing table,
 * with its cells in {@link #getRaw() raw} form.
 */
public class RowImpl extends MinimalEObjectImpl.Container implements Row {
	public static final String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	protected static final String RAW_EDEFAULT = null;

	protected String raw = RAW_EDEFAULT;

	protected RowImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return EntityPackage.Literals.ROW;
	}

	@Override
	public Table getTable() {
		// A row held by some other container feature has no table, so null is returned and no
		// wrong cast is made.
		if (eContainerFeatureID() != 0)
			return null;
		return (Table)eInternalContainer();
	}

	public NotificationChain basicSetTable(Table newTable, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newTable, 0, msgs);
		return msgs;
	}

	@Override
	public void setTable(Table newTable) {
		// Real work is needed when the target differs from the current container, or when it is
		// the same object but the row is held through a feature other than 0. Otherwise only a
		// notification with equal old and new values is sent.
		if (newTable != eInternalContainer() || (eContainerFeatureID() != 0 && newTable != null)) {
			// isAncestor is true when this row is the new table or contains it, which would form a
			// containment cycle.
			if (EcoreUtil.isAncestor(this, newTable))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			// The order matters. The row leaves the old table first, then the new table appends it
			// to its rows list, then the new container is recorded, and the collected
			// notifications are dispatched once at the end. Example: moving a row from table A to
			// B removes it from A's rows, adds it to B's rows and sets its container to B.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newTable != null)
				msgs = ((InternalEObject)newTable).eInverseAdd(this, 5, Table.class, msgs);
			msgs = basicSetTable(newTable, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newTable, newTable));
	}

	@Override
	public String getRaw() {
		return raw;
	}

	@Override
	public void setRaw(String newRaw) {
		String oldRaw = raw;
		raw = newRaw;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldRaw, raw));
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Reached from the table's rows list when a row is added there directly. The row first
		// leaves any current container so that it is never held twice.
		switch (featureID) {
			case 0:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetTable((Table)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return basicSetTable(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		// When the row is detached from a container that holds it through feature 0, the table's
		// eInverseRemove with feature 5 takes it out of the rows list.
		switch (eContainerFeatureID()) {
			case 0:
				return eInternalContainer().eInverseRemove(this, 5, Table.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getTable();
			case 1:
				return getRaw();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setTable((Table)newValue);
				return;
			case 1:
				setRaw((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				// Unsetting the table also removes the row from that table's rows list, because
				// the link lives in the container slot.
				setTable((Table)null);
				return;
			case 1:
				setRaw(RAW_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return getTable() != null;
			case 1:
				return RAW_EDEFAULT == null ? raw != null : !RAW_EDEFAULT.equals(raw);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (raw: ");
		result.append(raw);
		result.append(')');
		return result.toString();
	}

} //RowImpl
