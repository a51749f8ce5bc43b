package com.branora.server.entity.util;

import com.branora.server.entity.Column;
import com.branora.server.entity.ConditionalBackgroundColor;
import com.branora.server.entity.Database;
import com.branora.server.entity.Element;
import com.branora.server.entity.EntityPackage;
import com.branora.server.entity.IdElement;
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

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * @see com.branora.server.entity.EntityPackage
 */
public class EntityAdapterFactory extends AdapterFactoryImpl {
	public static final String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";


	/**
	 * The cached model package.
	 */
	protected static EntityPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory.
	 */
	public EntityAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = EntityPackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object.
	 * This implementation returns <code>true</code> if the object is either the model's package or is an instance object of the model.
	 * @return whether this factory is applicable for the type of the object.
	 */
	@Override
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			return ((EObject)object).eClass().getEPackage() == modelPackage;
		}
		return false;
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods.
	 */
	protected EntitySwitch<Adapter> modelSwitch =
		new EntitySwitch<Adapter>() {
			@Override
			public Adapter caseElement(Element object) {
				return createElementAdapter();
			}
			@Override
			public Adapter caseViewRowFilter(ViewRowFilter object) {
				return createViewRowFilterAdapter();
			}
			@Override
			public Adapter caseRow(Row object) {
				return createRowAdapter();
			}
			@Override
			public Adapter caseView(View object) {
				return createViewAdapter();
			}
			@Override
			public Adapter caseColumn(Column object) {
				return createColumnAdapter();
			}
			@Override
			public Adapter caseTable(Table object) {
				return createTableAdapter();
			}
			@Override
			public Adapter caseDatabase(Database object) {
				return createDatabaseAdapter();
			}
			@Override
			public Adapter caseConditionalBackgroundColor(ConditionalBackgroundColor object) {
				return createConditionalBackgroundColorAdapter();
			}
			@Override
			public Adapter caseIdElement(IdElement object) {
				return createIdElementAdapter();
			}
			@Override
			public Adapter caseViewColumnFilter(ViewColumnFilter object) {
				return createViewColumnFilterAdapter();
			}
			@Override
			public Adapter caseValidationCondition(ValidationCondition object) {
				return createValidationConditionAdapter();
			}
			@Override
			public Adapter caseUser(User object) {
				return createUserAdapter();
			}
			@Override
			public Adapter caseRole(Role object) {
				return createRoleAdapter();
			}
			@Override
			public Adapter caseRoleTable(RoleTable object) {
				return createRoleTableAdapter();
			}
			@Override
			public Adapter caseRoleColumn(RoleColumn object) {
				return createRoleColumnAdapter();
			}
			@Override
			public Adapter defaultCase(EObject object) {
				return createEObjectAdapter();
			}
		};

	/**
	 * Creates an adapter for the <code>target</code>.
	 * @param target the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 */
	@Override
	public Adapter createAdapter(Notifier target) {
		return modelSwitch.doSwitch((EObject)target);
	}


	/**
	 * Creates a new adapter for an object of class '{@link com.branora.server.entity.Element <em>Element</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.branora.server.entity.Element
	 */
	public Adapter createElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.branora.server.entity.ViewRowFilter <em>View Row Filter</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.branora.server.entity.ViewRowFilter
	 */
	public Adapter createViewRowFilterAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.branora.server.entity.Row <em>Row</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.branora.server.entity.Row
	 */
	public Adapter createRowAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.branora.server.entity.View <em>View</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.branora.server.entity.View
	 */
	public Adapter createViewAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.branora.server.entity.Column <em>Column</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.branora.server.entity.Column
	 */
	public Adapter createColumnAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.branora.server.entity.Table <em>Table</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.branora.server.entity.Table
	 */
	public Adapter createTableAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.branora.server.entity.Database <em>Database</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.branora.server.entity.Database
	 */
	public Adapter createDatabaseAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.branora.server.entity.ConditionalBackgroundColor <em>Conditional Background Color</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.branora.server.entity.ConditionalBackgroundColor
	 */
	public Adapter createConditionalBackgroundColorAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.branora.server.entity.IdElement <em>Id Element</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.branora.server.entity.IdElement
	 */
	public Adapter createIdElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.branora.server.entity.ViewColumnFilter <em>View Column Filter</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.branora.server.entity.ViewColumnFilter
	 */
	public Adapter createViewColumnFilterAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.branora.server.entity.ValidationCondition <em>Validation Condition</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.branora.server.entity.ValidationCondition
	 */
	public Adapter createValidationConditionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.branora.server.entity.User <em>User</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.branora.server.entity.User
	 */
	public Adapter createUserAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.branora.server.entity.Role <em>Role</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.branora.server.entity.Role
	 */
	public Adapter createRoleAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.branora.server.entity.RoleTable <em>Role Table</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.branora.server.entity.RoleTable
	 */
	public Adapter createRoleTableAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.branora.server.entity.RoleColumn <em>Role Column</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.branora.server.entity.RoleColumn
	 */
	public Adapter createRoleColumnAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for the default case.
	 * This default implementation returns null.
	 * @return the new adapter.
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}

}
