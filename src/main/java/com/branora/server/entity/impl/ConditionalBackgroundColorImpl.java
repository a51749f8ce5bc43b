/*
 * Implements, as an EMF object, a background color that is applied when a condition is met, with
 * four features numbered 0 to 3: condition type, condition text, the containing Column, and the
 * color. The reflective methods eGet, eSet, eUnset and eIsSet dispatch on these numbers to the
 * typed accessors. The Column link is a containment: this object is stored in the Column's feature
 * 24, and setColumn, eInverseAdd, eInverseRemove and eBasicRemoveFromContainerFeature keep both
 * sides in step. Each setter sends a notification only when adapters are listening.
 */
package com.branora.server.entity.impl;

import com.branora.server.entity.Column;
import com.branora.server.entity.ConditionType;
import com.branora.server.entity.ConditionalBackgroundColor;
import com.branora.server.entity.EntityPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>Conditional Background Color</b></em>': the
 * background color of the cells of its containing column whose value meets a condition.
 */
public class ConditionalBackgroundColorImpl extends MinimalEObjectImpl.Container implements ConditionalBackgroundColor {
	public static final String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	/**
	 * setConditionType replaces null with this default, so the field is never null.
	 */
	protected static final ConditionType CONDITION_TYPE_EDEFAULT = ConditionType.EQUALS;

	protected ConditionType conditionType = CONDITION_TYPE_EDEFAULT;

	protected static final String CONDITION_EDEFAULT = null;

	protected String condition = CONDITION_EDEFAULT;

	protected static final String BACKGROUND_COLOR_EDEFAULT = null;

	protected String backgroundColor = BACKGROUND_COLOR_EDEFAULT;

	protected ConditionalBackgroundColorImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return EntityPackage.Literals.CONDITIONAL_BACKGROUND_COLOR;
	}

	@Override
	public ConditionType getConditionType() {
		return conditionType;
	}

	@Override
	public void setConditionType(ConditionType newConditionType) {
		ConditionType oldConditionType = conditionType;
		// Passing null stores EQUALS; the notification then carries EQUALS as its new value, not
		// null.
		conditionType = newConditionType == null ? CONDITION_TYPE_EDEFAULT : newConditionType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldConditionType, conditionType));
	}

	@Override
	public String getCondition() {
		return condition;
	}

	@Override
	public void setCondition(String newCondition) {
		String oldCondition = condition;
		condition = newCondition;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldCondition, condition));
	}

	@Override
	public Column getColumn() {
		// Returns a column only when this object is contained through feature 2; if it is
		// contained through any other feature, the result is null.
		if (eContainerFeatureID() != 2)
			return null;
		return (Column)eInternalContainer();
	}

	/**
	 * Changes only this side of the link; the caller must update the Column's list itself.
	 */
	public NotificationChain basicSetColumn(Column newColumn, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newColumn, 2, msgs);
		return msgs;
	}

	@Override
	public void setColumn(Column newColumn) {
		// Takes the full path when the column changes, or when it is the same object but holds
		// this through another feature. Otherwise only a SET notification with the same old and
		// new value is sent.
		if (newColumn != eInternalContainer() || (eContainerFeatureID() != 2 && newColumn != null)) {
			// Refuses a column that is already inside this object, because containment must not
			// form a cycle.
			if (EcoreUtil.isAncestor(this, newColumn))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			// The order matters: leave the old container, join the new Column's feature 24, set
			// the container, then dispatch all collected notifications once.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newColumn != null)
				msgs = ((InternalEObject)newColumn).eInverseAdd(this, 24, Column.class, msgs);
			msgs = basicSetColumn(newColumn, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newColumn, newColumn));
	}

	@Override
	public String getBackgroundColor() {
		return backgroundColor;
	}

	@Override
	public void setBackgroundColor(String newBackgroundColor) {
		String oldBackgroundColor = backgroundColor;
		backgroundColor = newBackgroundColor;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldBackgroundColor, backgroundColor));
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 2:
				// Called when a Column adds this object to its list; the object is first detached
				// from any previous container, so it is never held twice.
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetColumn((Column)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 2:
				return basicSetColumn(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 2:
				// Asks the current Column to drop this object from its feature 24 list, which
				// keeps the other side consistent when the object is moved.
				return eInternalContainer().eInverseRemove(this, 24, Column.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getConditionType();
			case 1:
				return getCondition();
			case 2:
				return getColumn();
			case 3:
				return getBackgroundColor();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setConditionType((ConditionType)newValue);
				return;
			case 1:
				setCondition((String)newValue);
				return;
			case 2:
				setColumn((Column)newValue);
				return;
			case 3:
				setBackgroundColor((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setConditionType(CONDITION_TYPE_EDEFAULT);
				return;
			case 1:
				setCondition(CONDITION_EDEFAULT);
				return;
			case 2:
				// Unsetting the column detaches this object from its Column.
				setColumn((Column)null);
				return;
			case 3:
				setBackgroundColor(BACKGROUND_COLOR_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// The condition type is never null, so an explicit EQUALS is reported as not set.
				return conditionType != CONDITION_TYPE_EDEFAULT;
			case 1:
				// With null as the default, any non-null condition, including an empty one, counts
				// as set.
				return CONDITION_EDEFAULT == null ? condition != null : !CONDITION_EDEFAULT.equals(condition);
			case 2:
				return getColumn() != null;
			case 3:
				return BACKGROUND_COLOR_EDEFAULT == null ? backgroundColor != null : !BACKGROUND_COLOR_EDEFAULT.equals(backgroundColor);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the base description, because its values are not loaded.
		if (eIsProxy()) return super.toString();
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (conditionType: ");
		result.append(conditionType);
		result.append(", condition: ");
		result.append(condition);
		result.append(", backgroundColor: ");
		result.append(backgroundColor);
		result.append(')');
		return result.toString();
	}

} //ConditionalBackgroundColorImpl
