/*
 * Extends IdElementImpl with three two-way containment lists, columns (feature 4), rows (5) and
 * views (6), plus a description string (7). Each list is an EObjectContainmentWithInverseEList:
 * adding an element through the list also sets the element's link back to this table, using the
 * inverse feature number given as the last constructor argument. eInverseAdd and eInverseRemove
 * handle the other direction, when the element's side starts the change.
 */
package com.branora.server.entity.impl;

import com.branora.server.entity.Column;
import com.branora.server.entity.EntityPackage;
import com.branora.server.entity.Row;
import com.branora.server.entity.Table;
import com.branora.server.entity.View;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Table</b></em>': contains its columns,
 * rows and views.
 */
public class TableImpl extends IdElementImpl implements Table {
	public static final String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	protected EList<Column> columns;

	protected EList<Row> rows;

	protected EList<View> views;

	protected static final String DESCRIPTION_EDEFAULT = null;

	protected String description = DESCRIPTION_EDEFAULT;

	protected TableImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return EntityPackage.Literals.TABLE;
	}

	@Override
	public EList<Column> getColumns() {
		if (columns == null) {
			// The second 4 is the feature number on the column side that holds its table. Each
			// column added here is told through that number that this table now contains it.
			columns = new EObjectContainmentWithInverseEList<Column>(Column.class, this, 4, 4);
		}
		return columns;
	}

	@Override
	public EList<Row> getRows() {
		if (rows == null) {
			// Inverse feature 0 is the row's table link read by RowImpl.getTable, so a row added
			// here reports this table as its table.
			rows = new EObjectContainmentWithInverseEList<Row>(Row.class, this, 5, 0);
		}
		return rows;
	}

	@Override
	public EList<View> getViews() {
		if (views == null) {
			// Views, like columns, keep their link to the table in their own feature 4.
			views = new EObjectContainmentWithInverseEList<View>(View.class, this, 6, 4);
		}
		return views;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String newDescription) {
		String oldDescription = description;
		description = newDescription;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldDescription, description));
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// basicAdd appends without calling back into the element, which is already updating its
		// own side. The double cast through InternalEList<?> is needed because the lists are typed
		// by Column, Row and View, not InternalEObject. Example: RowImpl.setTable(t) calls
		// t.eInverseAdd(row, 5, ...), which lands in case 5.
		switch (featureID) {
			case 4:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getColumns()).basicAdd(otherEnd, msgs);
			case 5:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getRows()).basicAdd(otherEnd, msgs);
			case 6:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getViews()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Used when an element leaves this table from its own side, for example a row moved to
		// another table. basicRemove takes it out without a further callback.
		switch (featureID) {
			case 4:
				return ((InternalEList<?>)getColumns()).basicRemove(otherEnd, msgs);
			case 5:
				return ((InternalEList<?>)getRows()).basicRemove(otherEnd, msgs);
			case 6:
				return ((InternalEList<?>)getViews()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 4:
				return getColumns();
			case 5:
				return getRows();
			case 6:
				return getViews();
			case 7:
				return getDescription();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		// Clearing first releases every current element from this table. The elements of newValue
		// are then added, and each is linked back to this table. A value that is not a Collection
		// fails with a ClassCastException.
		switch (featureID) {
			case 4:
				getColumns().clear();
				getColumns().addAll((Collection<? extends Column>)newValue);
				return;
			case 5:
				getRows().clear();
				getRows().addAll((Collection<? extends Row>)newValue);
				return;
			case 6:
				getViews().clear();
				getViews().addAll((Collection<? extends View>)newValue);
				return;
			case 7:
				setDescription((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 4:
				getColumns().clear();
				return;
			case 5:
				getRows().clear();
				return;
			case 6:
				getViews().clear();
				return;
			case 7:
				setDescription(DESCRIPTION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 4:
				// Lists are checked through their fields, so asking whether one is set never
				// creates it.
				return columns != null && !columns.isEmpty();
			case 5:
				return rows != null && !rows.isEmpty();
			case 6:
				return views != null && !views.isEmpty();
			case 7:
				return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (description: ");
		result.append(description);
		result.append(')');
		return result.toString();
	}

} //TableImpl
