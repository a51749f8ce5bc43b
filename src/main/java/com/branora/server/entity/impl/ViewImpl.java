/*
 * Holds one view of a table: a description and an owned, ordered list of column filters. The view
 * is itself contained by a Table under feature ID 4. Each column filter points back to its view
 * through its own feature 4, paired with feature 5 here. The table link pairs feature 4 here with
 * feature 6 on Table. setTable, eInverseAdd, eInverseRemove and eBasicRemoveFromContainerFeature
 * keep both ends of each link in step, and the reflective methods map IDs 4 to 6 and pass other
 * IDs to IdElementImpl.
 */
package com.branora.server.entity.impl;

import com.branora.server.entity.EntityPackage;
import com.branora.server.entity.Table;
import com.branora.server.entity.View;
import com.branora.server.entity.ViewColumnFilter;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>View</b></em>': a view of its containing table,
 * with one filter per column.
 */
public class ViewImpl extends IdElementImpl implements View {
	public static final String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	/**
	 * Null until getColumnFilters is first called, so eIsSet(5) can check it without creating the
	 * list.
	 */
	protected EList<ViewColumnFilter> columnFilters;

	/**
	 * With a null default, eIsSet(6) reports the description as set for any non-null value.
	 */
	protected static final String DESCRIPTION_EDEFAULT = null;

	protected String description = DESCRIPTION_EDEFAULT;

	protected ViewImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return EntityPackage.Literals.VIEW;
	}

	/**
	 * The container is returned only when this view is held through feature 4. A view held through
	 * any other feature gets null.
	 */
	@Override
	public Table getTable() {
		if (eContainerFeatureID() != 4)
			return null;
		return (Table)eInternalContainer();
	}

	/**
	 * Sets only the container pointer. The table's list is left to the caller, such as setTable or
	 * Table's own inverse calls.
	 */
	public NotificationChain basicSetTable(Table newTable, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newTable, 4, msgs);
		return msgs;
	}

	/**
	 * Moves the view when the new table differs from the current container, or is the same object
	 * holding it through another feature. The steps are: leave the old container, add this to the
	 * new table's feature 6, set the pointer, then dispatch the gathered notifications together. A
	 * table lying inside this view, or the view itself, throws rather than making a containment
	 * cycle. Setting the current table again sends only a touch notification.
	 */
	@Override
	public void setTable(Table newTable) {
		if (newTable != eInternalContainer() || (eContainerFeatureID() != 4 && newTable != null)) {
			if (EcoreUtil.isAncestor(this, newTable))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newTable != null)
				msgs = ((InternalEObject)newTable).eInverseAdd(this, 6, Table.class, msgs);
			msgs = basicSetTable(newTable, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, newTable, newTable));
	}

	/**
	 * Built lazily with feature ID 5 here and inverse ID 4 on ViewColumnFilter. Adding a filter
	 * sets its container to this view, so its getView returns this view.
	 */
	@Override
	public EList<ViewColumnFilter> getColumnFilters() {
		if (columnFilters == null) {
			columnFilters = new EObjectContainmentWithInverseEList<ViewColumnFilter>(ViewColumnFilter.class, this, 5, 4);
		}
		return columnFilters;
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
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldDescription, description));
	}

	/**
	 * Case 4 runs when a table takes this view: the old container is removed first so the view
	 * ends up with one container. Case 5 runs when a column filter sets this as its view, and only
	 * appends it to the list.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 4:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetTable((Table)otherEnd, msgs);
			case 5:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getColumnFilters()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * Called after the other end has already let go. It clears the table pointer or drops the
	 * filter from the list without calling back.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 4:
				return basicSetTable(null, msgs);
			case 5:
				return ((InternalEList<?>)getColumnFilters()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * When contained by a table, asks it to remove this view from its feature 6, so the table's
	 * side is kept in step during a move.
	 */
	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 4:
				return eInternalContainer().eInverseRemove(this, 6, Table.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 4:
				return getTable();
			case 5:
				return getColumnFilters();
			case 6:
				return getDescription();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Case 5 replaces the filter list: clear detaches the current filters, and addAll makes this
	 * view the container of each new one. The value must be a collection of ViewColumnFilter.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 4:
				setTable((Table)newValue);
				return;
			case 5:
				getColumnFilters().clear();
				getColumnFilters().addAll((Collection<? extends ViewColumnFilter>)newValue);
				return;
			case 6:
				setDescription((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 4:
				setTable((Table)null);
				return;
			case 5:
				getColumnFilters().clear();
				return;
			case 6:
				setDescription(DESCRIPTION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Case 5 tests for null before isEmpty so the list is not created. Case 4 goes through
	 * getTable, so a container under another feature counts as unset.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 4:
				return getTable() != null;
			case 5:
				return columnFilters != null && !columnFilters.isEmpty();
			case 6:
				return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Only the description is appended, e.g. "(description: null)" when none is set. The table and
	 * filters are not printed.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (description: ");
		result.append(description);
		result.append(')');
		return result.toString();
	}

} //ViewImpl
