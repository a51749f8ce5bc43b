/*
 * Holds one condition for a column filter: a condition type, which never holds null and defaults
 * to EQUALS, and a condition string. It is contained by a ViewColumnFilter under feature ID 3,
 * which pairs with feature 3 of the column filter's row filter list. setColumnFilter moves the
 * filter between containers through the other end's eInverseAdd and eInverseRemove. It gathers
 * notifications in one chain and dispatches them once both sides agree. The reflective methods map
 * IDs 1 to 3 and pass any other ID to ElementImpl.
 */
package com.branora.server.entity.impl;

import com.branora.server.entity.ConditionType;
import com.branora.server.entity.EntityPackage;
import com.branora.server.entity.ViewColumnFilter;
import com.branora.server.entity.ViewRowFilter;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>View Row Filter</b></em>': a condition on the
 * column of its containing column filter.
 */
public class ViewRowFilterImpl extends ElementImpl implements ViewRowFilter {
	public static final String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	/**
	 * Used as both the initial value and the value stored when null is set, so conditionType is
	 * never null.
	 */
	protected static final ConditionType CONDITION_TYPE_EDEFAULT = ConditionType.EQUALS;

	protected ConditionType conditionType = CONDITION_TYPE_EDEFAULT;

	protected static final String CONDITION_EDEFAULT = null;

	protected String condition = CONDITION_EDEFAULT;

	protected ViewRowFilterImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return EntityPackage.Literals.VIEW_ROW_FILTER;
	}

	@Override
	public ConditionType getConditionType() {
		return conditionType;
	}

	/**
	 * Null falls back to the default. For example, setConditionType(null) stores EQUALS, after
	 * which eIsSet(1) is false and the notification's new value is EQUALS.
	 */
	@Override
	public void setConditionType(ConditionType newConditionType) {
		ConditionType oldConditionType = conditionType;
		conditionType = newConditionType == null ? CONDITION_TYPE_EDEFAULT : newConditionType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldConditionType, conditionType));
	}

	/**
	 * Returns the raw condition string, null by default. It is stored without any check against
	 * the condition type.
	 */
	@Override
	public String getCondition() {
		return condition;
	}

	@Override
	public void setCondition(String newCondition) {
		String oldCondition = condition;
		condition = newCondition;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldCondition, condition));
	}

	/**
	 * Returns the container only when this filter is held through feature 3. Otherwise the result
	 * is null, even if it has some other container.
	 */
	@Override
	public ViewColumnFilter getColumnFilter() {
		if (eContainerFeatureID() != 3)
			return null;
		return (ViewColumnFilter)eInternalContainer();
	}

	/**
	 * Sets only the container pointer. The column filter's list must be updated by the caller.
	 */
	public NotificationChain basicSetColumnFilter(ViewColumnFilter newColumnFilter, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newColumnFilter, 3, msgs);
		return msgs;
	}

	/**
	 * Runs the move when the target differs from the current container, or is the same object
	 * holding this through another feature. The steps are: leave the old container, add this to
	 * the new column filter's feature 3 list, set the pointer, then dispatch all notifications
	 * together. A target that is this filter or lies inside it throws rather than making a cycle.
	 * Setting the current column filter again sends only a touch notification.
	 */
	@Override
	public void setColumnFilter(ViewColumnFilter newColumnFilter) {
		if (newColumnFilter != eInternalContainer() || (eContainerFeatureID() != 3 && newColumnFilter != null)) {
			if (EcoreUtil.isAncestor(this, newColumnFilter))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newColumnFilter != null)
				msgs = ((InternalEObject)newColumnFilter).eInverseAdd(this, 3, ViewColumnFilter.class, msgs);
			msgs = basicSetColumnFilter(newColumnFilter, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, newColumnFilter, newColumnFilter));
	}

	/**
	 * Called when a column filter adds this to its list. The previous container is removed first
	 * so the filter is never held by two column filters.
	 */
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 3:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetColumnFilter((ViewColumnFilter)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * The column filter has already dropped this filter, so only the pointer is cleared, with no
	 * call back to it.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 3:
				return basicSetColumnFilter(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * When held by a column filter, asks it to remove this from its feature 3 list.
	 * setColumnFilter relies on this to detach from the old owner.
	 */
	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 3:
				return eInternalContainer().eInverseRemove(this, 3, ViewColumnFilter.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getConditionType();
			case 2:
				return getCondition();
			case 3:
				return getColumnFilter();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setConditionType((ConditionType)newValue);
				return;
			case 2:
				setCondition((String)newValue);
				return;
			case 3:
				setColumnFilter((ViewColumnFilter)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Case 1 passes the default, which setConditionType keeps. Case 3 detaches the filter from its
	 * column filter's list through setColumnFilter.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setConditionType(CONDITION_TYPE_EDEFAULT);
				return;
			case 2:
				setCondition(CONDITION_EDEFAULT);
				return;
			case 3:
				setColumnFilter((ViewColumnFilter)null);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Case 1 compares by identity against EQUALS, so only another condition type counts as set.
	 * Case 3 goes through getColumnFilter, so a container under another feature counts as unset.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				return conditionType != CONDITION_TYPE_EDEFAULT;
			case 2:
				return CONDITION_EDEFAULT == null ? condition != null : !CONDITION_EDEFAULT.equals(condition);
			case 3:
				return getColumnFilter() != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Appends the condition type and string, e.g. "(conditionType: EQUALS, condition: null)" for a
	 * new filter.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (conditionType: ");
		result.append(conditionType);
		result.append(", condition: ");
		result.append(condition);
		result.append(')');
		return result.toString();
	}

} //ViewRowFilterImpl
