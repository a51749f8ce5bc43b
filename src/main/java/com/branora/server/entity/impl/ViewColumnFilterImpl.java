/*
 * Holds the settings for one column of a view: a column reference, a selected flag, a matchAll
 * flag and an owned list of row filters. It is itself contained by a View under feature ID 4. Both
 * containment links are two-way: this side's row filter list pairs feature 3 here with feature 3
 * on each ViewRowFilter, and the view link pairs feature 4 here with feature 5 on View. setView,
 * eInverseAdd, eInverseRemove and eBasicRemoveFromContainerFeature keep the two ends in step. They
 * gather notifications in one chain and dispatch it after both ends agree.
 */
package com.branora.server.entity.impl;

import com.branora.server.entity.Column;
import com.branora.server.entity.EntityPackage;
import com.branora.server.entity.View;
import com.branora.server.entity.ViewColumnFilter;
import com.branora.server.entity.ViewRowFilter;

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
 * An implementation of the model object '<em><b>View Column Filter</b></em>': the settings of
 * one column in its containing view, with the row filters on that column.
 */
public class ViewColumnFilterImpl extends ElementImpl implements ViewColumnFilter {
	public static final String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	/**
	 * A plain reference: setColumn only stores it and notifies, with no inverse update and no
	 * proxy resolution.
	 */
	protected Column column;

	protected static final boolean SELECTED_EDEFAULT = false;

	protected boolean selected = SELECTED_EDEFAULT;

	/**
	 * Stays null until getRowFilters first runs, so eIsSet can test it without creating the list.
	 */
	protected EList<ViewRowFilter> rowFilters;

	protected static final boolean MATCH_ALL_EDEFAULT = false;

	protected boolean matchAll = MATCH_ALL_EDEFAULT;

	protected ViewColumnFilterImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return EntityPackage.Literals.VIEW_COLUMN_FILTER;
	}

	@Override
	public Column getColumn() {
		return column;
	}

	@Override
	public void setColumn(Column newColumn) {
		Column oldColumn = column;
		column = newColumn;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldColumn, column));
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public void setSelected(boolean newSelected) {
		boolean oldSelected = selected;
		selected = newSelected;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldSelected, selected));
	}

	/**
	 * The list is built on first use with this object as owner, feature ID 3 on this side and
	 * inverse ID 3 on ViewRowFilter. Adding a row filter therefore also sets its container and
	 * takes it out of any earlier column filter.
	 */
	@Override
	public EList<ViewRowFilter> getRowFilters() {
		if (rowFilters == null) {
			rowFilters = new EObjectContainmentWithInverseEList<ViewRowFilter>(ViewRowFilter.class, this, 3, 3);
		}
		return rowFilters;
	}

	/**
	 * Returns the container only when this object is held under feature 4. If it is held through
	 * any other feature, the result is null.
	 */
	@Override
	public View getView() {
		if (eContainerFeatureID() != 4)
			return null;
		return (View)eInternalContainer();
	}

	/**
	 * Only sets the container pointer and adds to the notification chain. The view's list is not
	 * touched, so callers must update that end themselves.
	 */
	public NotificationChain basicSetView(View newView, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newView, 4, msgs);
		return msgs;
	}

	/**
	 * Runs the full move when the new view differs from the current container, or is the same
	 * object holding this through another feature. The move leaves the old container, adds this to
	 * the new view's filter list (feature 5), sets the pointer, then dispatches every gathered
	 * notification at once. The isAncestor check throws if newView is this object or lies inside
	 * it, because containment would then form a cycle. Setting the same view again sends only a
	 * touch SET notification with equal old and new values.
	 */
	@Override
	public void setView(View newView) {
		if (newView != eInternalContainer() || (eContainerFeatureID() != 4 && newView != null)) {
			if (EcoreUtil.isAncestor(this, newView))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newView != null)
				msgs = ((InternalEObject)newView).eInverseAdd(this, 5, View.class, msgs);
			msgs = basicSetView(newView, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, newView, newView));
	}

	@Override
	public boolean isMatchAll() {
		return matchAll;
	}

	@Override
	public void setMatchAll(boolean newMatchAll) {
		boolean oldMatchAll = matchAll;
		matchAll = newMatchAll;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldMatchAll, matchAll));
	}

	/**
	 * Called by the other end. Case 3 comes from a row filter joining this object and only adds it
	 * to the list. Case 4 comes from a view taking this object: the old container is dropped
	 * first, so the object never has two containers.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 3:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getRowFilters()).basicAdd(otherEnd, msgs);
			case 4:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetView((View)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * The other end has already let go, so only this side is updated. Case 3 removes a row filter
	 * from the list without further inverse calls, and case 4 clears the view pointer.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 3:
				return ((InternalEList<?>)getRowFilters()).basicRemove(otherEnd, msgs);
			case 4:
				return basicSetView(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * When the container is a view, asks it to drop this from its feature 5 list, so the view no
	 * longer lists this filter after a move.
	 */
	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 4:
				return eInternalContainer().eInverseRemove(this, 5, View.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getColumn();
			case 2:
				return isSelected();
			case 3:
				return getRowFilters();
			case 4:
				return getView();
			case 5:
				return isMatchAll();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Cases 2 and 5 unbox the value, so it must be a non-null Boolean. Case 3 replaces the whole
	 * list: clear detaches the current row filters, and addAll makes this object the container of
	 * each new one.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setColumn((Column)newValue);
				return;
			case 2:
				setSelected((Boolean)newValue);
				return;
			case 3:
				getRowFilters().clear();
				getRowFilters().addAll((Collection<? extends ViewRowFilter>)newValue);
				return;
			case 4:
				setView((View)newValue);
				return;
			case 5:
				setMatchAll((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setColumn((Column)null);
				return;
			case 2:
				setSelected(SELECTED_EDEFAULT);
				return;
			case 3:
				getRowFilters().clear();
				return;
			case 4:
				setView((View)null);
				return;
			case 5:
				setMatchAll(MATCH_ALL_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Each case compares against the default, e.g. selected=true reports set and selected=false
	 * does not. Case 3 checks for null first so the list is not created just to be found empty.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				return column != null;
			case 2:
				return selected != SELECTED_EDEFAULT;
			case 3:
				return rowFilters != null && !rowFilters.isEmpty();
			case 4:
				return getView() != null;
			case 5:
				return matchAll != MATCH_ALL_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Only the two flags are appended, e.g. "(selected: true, matchAll: false)". The column and
	 * row filters are not printed.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (selected: ");
		result.append(selected);
		result.append(", matchAll: ");
		result.append(matchAll);
		result.append(')');
		return result.toString();
	}

} //ViewColumnFilterImpl
