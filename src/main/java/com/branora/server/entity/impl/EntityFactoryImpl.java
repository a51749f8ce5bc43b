/*
 * Maps EMF classifier IDs to new model objects and enum values. create dispatches on the class's
 * ID to fourteen no-argument creators, each returning a fresh instance built with that class's
 * protected constructor. createFromString and convertToString translate the three enum data types,
 * IDs 15 to 17, between strings and enumerator constants. init returns the factory registered
 * under the package namespace URI when there is one, and otherwise a new instance.
 */
package com.branora.server.entity.impl;

import com.branora.server.entity.Column;
import com.branora.server.entity.ColumnType;
import com.branora.server.entity.ConditionType;
import com.branora.server.entity.ConditionalBackgroundColor;
import com.branora.server.entity.Database;
import com.branora.server.entity.EntityFactory;
import com.branora.server.entity.EntityPackage;
import com.branora.server.entity.IdElement;
import com.branora.server.entity.PermissionType;
import com.branora.server.entity.Role;
import com.branora.server.entity.RoleColumn;
import com.branora.server.entity.RoleTable;
import com.branora.server.entity.Row;
import com.branora.server.entity.Table;
import com.branora.server.entity.User;
import com.branora.server.entity.ValidationCondition;
import com.branora.server.entity.View;
import com.branora.server.entity.ViewColumnFilter;
import com.branora.server.entity.ViewRowFilter;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>: creates the objects of every concrete class and
 * converts the enum data types from and to their literals.
 */
public class EntityFactoryImpl extends EFactoryImpl implements EntityFactory {
	public static final String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	/**
	 * Returns the factory registered for the package, or a new one. Does not initialise the
	 * package itself, because the package's constructor reads {@link EntityFactory#eINSTANCE}.
	 */
	public static EntityFactory init() {
		try {
			// If the registry holds nothing for the URI, the null check falls through to a new
			// factory. A lookup that throws, or a registered factory of another type
			// (ClassCastException), is logged and handled the same way.
			EntityFactory theEntityFactory = (EntityFactory)EPackage.Registry.INSTANCE.getEFactory(EntityPackage.eNS_URI);
			if (theEntityFactory != null) {
				return theEntityFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new EntityFactoryImpl();
	}

	public EntityFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		// Classifier IDs 1 to 14 map to the concrete classes. Any other ID, including 0 and the
		// enum IDs 15 to 17, is rejected with an IllegalArgumentException naming the class.
		switch (eClass.getClassifierID()) {
			case 1: return createViewRowFilter();
			case 2: return createRow();
			case 3: return createView();
			case 4: return createColumn();
			case 5: return createTable();
			case 6: return createDatabase();
			case 7: return createConditionalBackgroundColor();
			case 8: return createIdElement();
			case 9: return createViewColumnFilter();
			case 10: return createValidationCondition();
			case 11: return createUser();
			case 12: return createRole();
			case 13: return createRoleTable();
			case 14: return createRoleColumn();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		Enumerator result;
		// When an enum's get finds no match and returns null, the check after the switch turns the
		// bad input into an IllegalArgumentException naming both the value and the data type.
		switch (eDataType.getClassifierID()) {
			case 15: result = PermissionType.get(initialValue); break;
			case 16: result = ConditionType.get(initialValue); break;
			case 17: result = ColumnType.get(initialValue); break;
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		// The three enum IDs share one branch: null stays null and any other value is written in
		// its toString form. Any other data type ID is rejected just as in createFromString.
		switch (eDataType.getClassifierID()) {
			case 15:
			case 16:
			case 17:
				return instanceValue == null ? null : instanceValue.toString();
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Each creator below returns a new object with every feature at its default and no container
	 * until it is added to one.
	 */
	@Override
	public ViewRowFilter createViewRowFilter() {
		return new ViewRowFilterImpl();
	}

	@Override
	public Row createRow() {
		return new RowImpl();
	}

	@Override
	public View createView() {
		return new ViewImpl();
	}

	@Override
	public Column createColumn() {
		return new ColumnImpl();
	}

	@Override
	public Table createTable() {
		return new TableImpl();
	}

	@Override
	public Database createDatabase() {
		return new DatabaseImpl();
	}

	@Override
	public ConditionalBackgroundColor createConditionalBackgroundColor() {
		return new ConditionalBackgroundColorImpl();
	}

	@Override
	public IdElement createIdElement() {
		return new IdElementImpl();
	}

	@Override
	public ViewColumnFilter createViewColumnFilter() {
		return new ViewColumnFilterImpl();
	}

	@Override
	public ValidationCondition createValidationCondition() {
		return new ValidationConditionImpl();
	}

	@Override
	public User createUser() {
		return new UserImpl();
	}

	@Override
	public Role createRole() {
		return new RoleImpl();
	}

	@Override
	public RoleTable createRoleTable() {
		return new RoleTableImpl();
	}

	@Override
	public RoleColumn createRoleColumn() {
		return new RoleColumnImpl();
	}

	@Override
	public EntityPackage getEntityPackage() {
		return (EntityPackage)getEPackage();
	}

} //EntityFactoryImpl
