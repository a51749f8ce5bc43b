/*
 * Builds the Ecore metamodel for the entity model and makes it available through the global
 * package registry: fifteen classes (Element, ViewRowFilter, Row, View, Column, Table, Database,
 * ConditionalBackgroundColor, IdElement, ViewColumnFilter, ValidationCondition, User, Role,
 * RoleTable, RoleColumn) and three enums. The static init() is the entry point: it creates or
 * reuses one instance, calls createPackageContents to make the bare classes, features and enums
 * with their numeric IDs, then initializePackageContents to name them, link supertypes and set
 * types, bounds, defaults and reference opposites, and finally freezes the package and stores it
 * in the registry. The getters read back what those two steps built. Class and enum getters return
 * the fields, while feature getters index into each class's own feature list. Those indices must
 * match the creation order in createPackageContents, and initializePackageContents depends on the
 * getters, so the two build steps must run in that order.
 */
package com.branora.server.entity.impl;

import com.branora.server.entity.Column;
import com.branora.server.entity.ColumnType;
import com.branora.server.entity.ConditionType;
import com.branora.server.entity.ConditionalBackgroundColor;
import com.branora.server.entity.Database;
import com.branora.server.entity.Element;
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

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class EntityPackageImpl extends EPackageImpl implements EntityPackage {
	public static final String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	/**
	 * This field and the classifier fields after it stay null until createPackageContents runs.
	 * The getters below read them without a null check, so callers should get the package through
	 * init() before using any getter.
	 */
	private EClass elementEClass = null;

	private EClass viewRowFilterEClass = null;

	private EClass rowEClass = null;

	private EClass viewEClass = null;

	private EClass columnEClass = null;

	private EClass tableEClass = null;

	private EClass databaseEClass = null;

	private EClass conditionalBackgroundColorEClass = null;

	private EClass idElementEClass = null;

	private EClass viewColumnFilterEClass = null;

	private EClass validationConditionEClass = null;

	private EClass userEClass = null;

	private EClass roleEClass = null;

	private EClass roleTableEClass = null;

	private EClass roleColumnEClass = null;

	/**
	 * The three enum fields are created empty in createPackageContents. Their names, instance
	 * classes and literals are added only later, in initializePackageContents.
	 */
	private EEnum permissionTypeEEnum = null;

	private EEnum conditionTypeEEnum = null;

	private EEnum columnTypeEEnum = null;

	/**
	 * Creates an instance of the model <b>Package</b>.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see #init()
	 */
	private EntityPackageImpl() {
		// Passes the namespace URI and the factory singleton to the base class. getEntityFactory
		// later casts that stored factory back to EntityFactory.
		super("platform:/resource/branora-entity-emf/model/entity.ecore", EntityFactory.eINSTANCE);
	}

	/**
	 * A static flag, so it is shared by every caller in the class loader. Once it is true, init()
	 * skips building and answers from the registry instead.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model.
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 */
	public static EntityPackage init() {
		// This is the repeat-call path. It looks up the package under the same URI that the end of
		// init() uses as its registry key, so repeat calls get the instance that was built and
		// frozen on the first call.
		if (isInited) return (EntityPackage)EPackage.Registry.INSTANCE.getEPackage("platform:/resource/branora-entity-emf/model/entity.ecore");

		// Obtain or create package
		Object registeredEntityPackage = EPackage.Registry.INSTANCE.get("platform:/resource/branora-entity-emf/model/entity.ecore");
		// The registry entry may be missing or may be some object other than this class, such as a
		// descriptor. The instanceof test reuses an existing instance only when it really is an
		// EntityPackageImpl; otherwise the private constructor makes a new one.
		EntityPackageImpl theEntityPackage = registeredEntityPackage instanceof EntityPackageImpl ? (EntityPackageImpl)registeredEntityPackage : new EntityPackageImpl();

		// The flag is set before the build steps run, so from this point every later call to
		// init() takes the early-return branch instead of building the package again.
		isInited = true;

		// Create package meta-data objects
		theEntityPackage.createPackageContents();

		// Initialize created meta-data
		theEntityPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theEntityPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put("platform:/resource/branora-entity-emf/model/entity.ecore", theEntityPackage);
		// The returned package is already frozen and registered, so callers get the same metamodel
		// the registry hands out for the URI.
		return theEntityPackage;
	}

	@Override
	public EClass getElement() {
		// Returns the abstract root class. Every class except Row, Database,
		// ConditionalBackgroundColor and ValidationCondition inherits its iid attribute, either
		// directly or through IdElement.
		return elementEClass;
	}

	@Override
	public EAttribute getElement_Iid() {
		// Index 0 of Element's own feature list. Element has no supertype, so this list index and
		// its feature ID are both 0.
		return (EAttribute)elementEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getViewRowFilter() {
		return viewRowFilterEClass;
	}

	@Override
	public EAttribute getViewRowFilter_ConditionType() {
		// The get(i) index counts only the class's own features, not the feature ID. conditionType
		// is own index 0, but it was created with feature ID 1, because the inherited iid takes ID
		// 0.
		return (EAttribute)viewRowFilterEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getViewRowFilter_Condition() {
		return (EAttribute)viewRowFilterEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getViewRowFilter_ColumnFilter() {
		// Own index 2, created with feature ID 3. This is the non-containment side of the pair
		// whose container side is ViewColumnFilter.rowFilters.
		return (EReference)viewRowFilterEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getRow() {
		return rowEClass;
	}

	@Override
	public EReference getRow_Table() {
		// Row has no supertype, so its own indices equal its feature IDs: table is 0 and raw is 1.
		return (EReference)rowEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getRow_Raw() {
		return (EAttribute)rowEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getView() {
		return viewEClass;
	}

	@Override
	public EReference getView_Table() {
		// View inherits iid, id, position and name (IDs 0 to 3). Its own index 0 therefore carries
		// feature ID 4.
		return (EReference)viewEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getView_ColumnFilters() {
		// Own index 1, feature ID 5. This is the containment list of the View/ViewColumnFilter
		// pair.
		return (EReference)viewEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getView_Description() {
		return (EAttribute)viewEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getColumn() {
		return columnEClass;
	}

	@Override
	public EReference getColumn_Table() {
		// Worked offset for Column: own index 0 plus the four inherited features gives feature ID
		// 4, matching the first createEReference(columnEClass, 4) call in createPackageContents.
		return (EReference)columnEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getColumn_ColumnType() {
		return (EAttribute)columnEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getColumn_Description() {
		return (EAttribute)columnEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getColumn_DefaultValue() {
		return (EAttribute)columnEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getColumn_ContentLength() {
		return (EAttribute)columnEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getColumn_Choices() {
		return (EAttribute)columnEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getColumn_ValidationConditions() {
		// Own index 6 maps to feature ID 10. That matches the createEReference(columnEClass, 10)
		// call, so this get(6) must stay aligned with that call's position in the creation
		// sequence.
		return (EReference)columnEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getColumn_Unique() {
		return (EAttribute)columnEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getColumn_EnforceConstraints() {
		return (EAttribute)columnEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EAttribute getColumn_Multiple() {
		return (EAttribute)columnEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EAttribute getColumn_HtmlRendering() {
		return (EAttribute)columnEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EAttribute getColumn_HtmlEditor() {
		return (EAttribute)columnEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EAttribute getColumn_Autokey() {
		return (EAttribute)columnEClass.getEStructuralFeatures().get(12);
	}

	@Override
	public EAttribute getColumn_Suffix() {
		return (EAttribute)columnEClass.getEStructuralFeatures().get(13);
	}

	@Override
	public EAttribute getColumn_NumberFormat() {
		return (EAttribute)columnEClass.getEStructuralFeatures().get(14);
	}

	@Override
	public EAttribute getColumn_DatetimeFormat() {
		return (EAttribute)columnEClass.getEStructuralFeatures().get(15);
	}

	@Override
	public EAttribute getColumn_MediaPreviewWidth() {
		return (EAttribute)columnEClass.getEStructuralFeatures().get(16);
	}

	@Override
	public EAttribute getColumn_MediaPreviewHeight() {
		return (EAttribute)columnEClass.getEStructuralFeatures().get(17);
	}

	@Override
	public EAttribute getColumn_MinWidth() {
		return (EAttribute)columnEClass.getEStructuralFeatures().get(18);
	}

	@Override
	public EAttribute getColumn_BackgroundColor() {
		return (EAttribute)columnEClass.getEStructuralFeatures().get(19);
	}

	@Override
	public EReference getColumn_ConditionalBackgroundColors() {
		// Own index 20 maps to feature ID 24, the only Column reference besides table and
		// validationConditions. The cast to EReference holds only while that creation slot uses
		// createEReference.
		return (EReference)columnEClass.getEStructuralFeatures().get(20);
	}

	@Override
	public EAttribute getColumn_LinkTableId() {
		return (EAttribute)columnEClass.getEStructuralFeatures().get(21);
	}

	@Override
	public EAttribute getColumn_LinkInfoColumnIds() {
		return (EAttribute)columnEClass.getEStructuralFeatures().get(22);
	}

	@Override
	public EAttribute getColumn_LinkBidirectionalColumnId() {
		// The last of Column's 24 own features: index 23 maps to feature ID 27. Adding a Column
		// feature anywhere but at the end would shift every later index used here.
		return (EAttribute)columnEClass.getEStructuralFeatures().get(23);
	}

	@Override
	public EClass getTable() {
		return tableEClass;
	}

	@Override
	public EReference getTable_Columns() {
		// Table also extends IdElement, so own index 0 carries feature ID 4. The pattern continues
		// up to description at ID 7.
		return (EReference)tableEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getTable_Rows() {
		return (EReference)tableEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getTable_Views() {
		return (EReference)tableEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getTable_Description() {
		return (EAttribute)tableEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getDatabase() {
		return databaseEClass;
	}

	@Override
	public EReference getDatabase_Tables() {
		// Database has no supertype, so the index and the feature ID are both 0.
		return (EReference)databaseEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getDatabase_FormatVersion() {
		// The attribute behind this getter is initialized as not changeable, with default literal
		// "1".
		return (EAttribute)databaseEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getDatabase_ApplicationVersion() {
		return (EAttribute)databaseEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getDatabase_Users() {
		return (EReference)databaseEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getDatabase_Roles() {
		return (EReference)databaseEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getConditionalBackgroundColor() {
		return conditionalBackgroundColorEClass;
	}

	@Override
	public EAttribute getConditionalBackgroundColor_ConditionType() {
		// ConditionalBackgroundColor has no supertype, so get(0) to get(3) line up with feature
		// IDs 0 to 3.
		return (EAttribute)conditionalBackgroundColorEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getConditionalBackgroundColor_Condition() {
		return (EAttribute)conditionalBackgroundColorEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getConditionalBackgroundColor_Column() {
		return (EReference)conditionalBackgroundColorEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getConditionalBackgroundColor_BackgroundColor() {
		return (EAttribute)conditionalBackgroundColorEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getIdElement() {
		return idElementEClass;
	}

	@Override
	public EAttribute getIdElement_Id() {
		// IdElement's own index 0 has feature ID 1, because its supertype Element supplies iid at
		// ID 0.
		return (EAttribute)idElementEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getIdElement_Position() {
		return (EAttribute)idElementEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getIdElement_Name() {
		return (EAttribute)idElementEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getViewColumnFilter() {
		return viewColumnFilterEClass;
	}

	@Override
	public EReference getViewColumnFilter_Column() {
		// ViewColumnFilter extends Element, so own index 0 is feature ID 1. This reference is
		// one-way and has no opposite on Column.
		return (EReference)viewColumnFilterEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getViewColumnFilter_Selected() {
		return (EAttribute)viewColumnFilterEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getViewColumnFilter_RowFilters() {
		return (EReference)viewColumnFilterEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getViewColumnFilter_View() {
		return (EReference)viewColumnFilterEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getViewColumnFilter_MatchAll() {
		return (EAttribute)viewColumnFilterEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getValidationCondition() {
		return validationConditionEClass;
	}

	@Override
	public EAttribute getValidationCondition_ConditionType() {
		// ValidationCondition has no supertype, so indices 0 to 2 equal feature IDs 0 to 2.
		return (EAttribute)validationConditionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getValidationCondition_Condition() {
		return (EAttribute)validationConditionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getValidationCondition_Column() {
		return (EReference)validationConditionEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getUser() {
		return userEClass;
	}

	@Override
	public EAttribute getUser_Username() {
		// User extends Element: username is own index 0 with feature ID 1, and role is own index 1
		// with feature ID 2.
		return (EAttribute)userEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getUser_Role() {
		return (EReference)userEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getRole() {
		return roleEClass;
	}

	@Override
	public EReference getRole_RoleTable() {
		// Role extends IdElement, so own index 0 is feature ID 4 and defaultPermission is feature
		// ID 5.
		return (EReference)roleEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getRole_DefaultPermission() {
		return (EAttribute)roleEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getRoleTable() {
		return roleTableEClass;
	}

	@Override
	public EReference getRoleTable_RoleColumn() {
		// RoleTable extends Element, so own index 0 is feature ID 1.
		return (EReference)roleTableEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getRoleTable_DefaultPermission() {
		return (EAttribute)roleTableEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getRoleColumn() {
		return roleColumnEClass;
	}

	@Override
	public EAttribute getRoleColumn_Permission() {
		// RoleColumn has one own feature: index 0, feature ID 1, after the inherited iid.
		return (EAttribute)roleColumnEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EEnum getPermissionType() {
		// Enum getters return the fields directly. Before initializePackageContents has run, the
		// enums they return have no literals.
		return permissionTypeEEnum;
	}

	@Override
	public EEnum getConditionType() {
		return conditionTypeEEnum;
	}

	@Override
	public EEnum getColumnType() {
		return columnTypeEEnum;
	}

	@Override
	public EntityFactory getEntityFactory() {
		// The cast is valid because the constructor passed EntityFactory.eINSTANCE as this
		// package's factory instance.
		return (EntityFactory)getEFactoryInstance();
	}

	/**
	 * A per-instance guard. Even if createPackageContents is called directly more than once, the
	 * classes are built only once.
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no effect on any invocation but its first.
	 */
	public void createPackageContents() {
		if (isCreated) return;
		// The flag is set before any object is created, so a repeat call returns before creating a
		// second set of classes and features.
		isCreated = true;

		// Create classes and their features
		elementEClass = createEClass(0);
		// createEClass takes the classifier ID, and createEAttribute/createEReference take the
		// feature ID, which counts inherited features first. Each call appends to the owner's own
		// feature list, so the call order here decides the get(i) indices used by the getters.
		createEAttribute(elementEClass, 0);

		// Classifier ID 1. Feature IDs start at 1 because ViewRowFilter inherits Element's iid at
		// ID 0, even though the supertype link is only added in initializePackageContents.
		viewRowFilterEClass = createEClass(1);
		createEAttribute(viewRowFilterEClass, 1);
		createEAttribute(viewRowFilterEClass, 2);
		createEReference(viewRowFilterEClass, 3);

		// Row has no supertype, so its feature IDs start at 0.
		rowEClass = createEClass(2);
		createEReference(rowEClass, 0);
		createEAttribute(rowEClass, 1);

		// View's features start at ID 4, after the four features inherited through IdElement.
		viewEClass = createEClass(3);
		createEReference(viewEClass, 4);
		createEReference(viewEClass, 5);
		createEAttribute(viewEClass, 6);

		// Column is given 24 features with IDs 4 to 27. Calls 4, 10 and 24 create references; the
		// rest create attributes.
		columnEClass = createEClass(4);
		createEReference(columnEClass, 4);
		createEAttribute(columnEClass, 5);
		createEAttribute(columnEClass, 6);
		createEAttribute(columnEClass, 7);
		createEAttribute(columnEClass, 8);
		createEAttribute(columnEClass, 9);
		createEReference(columnEClass, 10);
		createEAttribute(columnEClass, 11);
		createEAttribute(columnEClass, 12);
		createEAttribute(columnEClass, 13);
		createEAttribute(columnEClass, 14);
		createEAttribute(columnEClass, 15);
		createEAttribute(columnEClass, 16);
		createEAttribute(columnEClass, 17);
		createEAttribute(columnEClass, 18);
		createEAttribute(columnEClass, 19);
		createEAttribute(columnEClass, 20);
		createEAttribute(columnEClass, 21);
		createEAttribute(columnEClass, 22);
		createEAttribute(columnEClass, 23);
		createEReference(columnEClass, 24);
		createEAttribute(columnEClass, 25);
		createEAttribute(columnEClass, 26);
		createEAttribute(columnEClass, 27);

		// Table's features take IDs 4 to 7: three containment references and then description.
		tableEClass = createEClass(5);
		createEReference(tableEClass, 4);
		createEReference(tableEClass, 5);
		createEReference(tableEClass, 6);
		createEAttribute(tableEClass, 7);

		// Database takes IDs 0 to 4, with no inherited offset.
		databaseEClass = createEClass(6);
		createEReference(databaseEClass, 0);
		createEAttribute(databaseEClass, 1);
		createEAttribute(databaseEClass, 2);
		createEReference(databaseEClass, 3);
		createEReference(databaseEClass, 4);

		// ConditionalBackgroundColor takes IDs 0 to 3, with no inherited offset.
		conditionalBackgroundColorEClass = createEClass(7);
		createEAttribute(conditionalBackgroundColorEClass, 0);
		createEAttribute(conditionalBackgroundColorEClass, 1);
		createEReference(conditionalBackgroundColorEClass, 2);
		createEAttribute(conditionalBackgroundColorEClass, 3);

		// IdElement's own features take IDs 1 to 3 around Element's iid at 0. Any class built on
		// IdElement then starts at 4.
		idElementEClass = createEClass(8);
		createEAttribute(idElementEClass, 1);
		createEAttribute(idElementEClass, 2);
		createEAttribute(idElementEClass, 3);

		// ViewColumnFilter takes IDs 1 to 5 after the inherited iid.
		viewColumnFilterEClass = createEClass(9);
		createEReference(viewColumnFilterEClass, 1);
		createEAttribute(viewColumnFilterEClass, 2);
		createEReference(viewColumnFilterEClass, 3);
		createEReference(viewColumnFilterEClass, 4);
		createEAttribute(viewColumnFilterEClass, 5);

		// ValidationCondition takes IDs 0 to 2, with no inherited offset.
		validationConditionEClass = createEClass(10);
		createEAttribute(validationConditionEClass, 0);
		createEAttribute(validationConditionEClass, 1);
		createEReference(validationConditionEClass, 2);

		// User takes IDs 1 and 2 after the inherited iid.
		userEClass = createEClass(11);
		createEAttribute(userEClass, 1);
		createEReference(userEClass, 2);

		// Role starts at 4 because it extends IdElement.
		roleEClass = createEClass(12);
		createEReference(roleEClass, 4);
		createEAttribute(roleEClass, 5);

		// RoleTable and RoleColumn both extend Element, so their feature IDs start at 1.
		roleTableEClass = createEClass(13);
		createEReference(roleTableEClass, 1);
		createEAttribute(roleTableEClass, 2);

		roleColumnEClass = createEClass(14);
		createEAttribute(roleColumnEClass, 1);

		// Create enums
		permissionTypeEEnum = createEEnum(15);
		conditionTypeEEnum = createEEnum(16);
		columnTypeEEnum = createEEnum(17);
	}

	/**
	 * A per-instance guard with the same role as isCreated, here covering the metadata
	 * initialization step.
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no effect on any invocation but its first.
	 */
	public void initializePackageContents() {
		if (isInitialized) return;
		// Everything below calls the getters, so createPackageContents must already have filled
		// the fields. If it has not, the first getElement() use returns null.
		isInitialized = true;

		// Initialize package
		setName("entity");
		// The namespace URI set here equals the registry key used in init(), so lookups by URI and
		// by the package's own nsURI agree.
		setNsPrefix("com.branora.server");
		setNsURI("platform:/resource/branora-entity-emf/model/entity.ecore");

		// Add supertypes to classes
		viewRowFilterEClass.getESuperTypes().add(this.getElement());
		// The supertype links added here give the hierarchy that the feature-ID offsets already
		// assumed. Element is the root; IdElement, ViewRowFilter, ViewColumnFilter, User,
		// RoleTable and RoleColumn extend Element; View, Column, Table and Role extend IdElement.
		viewEClass.getESuperTypes().add(this.getIdElement());
		columnEClass.getESuperTypes().add(this.getIdElement());
		tableEClass.getESuperTypes().add(this.getIdElement());
		idElementEClass.getESuperTypes().add(this.getElement());
		viewColumnFilterEClass.getESuperTypes().add(this.getElement());
		userEClass.getESuperTypes().add(this.getElement());
		roleEClass.getESuperTypes().add(this.getIdElement());
		roleTableEClass.getESuperTypes().add(this.getElement());
		roleColumnEClass.getESuperTypes().add(this.getElement());

		// Initialize classes and features
		initEClass(elementEClass, Element.class, "Element", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The argument order is: feature, type, name, default literal, lower bound, upper bound,
		// container class, then flags. iid is a required 1..1 EInt with no default literal.
		initEAttribute(getElement_Iid(), ecorePackage.getEInt(), "iid", null, 1, 1, Element.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(viewRowFilterEClass, ViewRowFilter.class, "ViewRowFilter", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getViewRowFilter_ConditionType(), this.getConditionType(), "conditionType", null, 1, 1, ViewRowFilter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getViewRowFilter_Condition(), ecorePackage.getEString(), "condition", null, 1, 1, ViewRowFilter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// The third argument names the opposite end. Setting columnFilter also updates
		// ViewColumnFilter.rowFilters, and the reverse holds too, because the two are declared as
		// opposites of each other.
		initEReference(getViewRowFilter_ColumnFilter(), this.getViewColumnFilter(), this.getViewColumnFilter_RowFilters(), "columnFilter", null, 0, 1, ViewRowFilter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(rowEClass, Row.class, "Row", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Row.table is 0..1 and is the opposite of the containment reference Table.rows. A Row
		// therefore points back to the Table that holds it.
		initEReference(getRow_Table(), this.getTable(), this.getTable_Rows(), "table", null, 0, 1, Row.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getRow_Raw(), ecorePackage.getEString(), "raw", null, 0, 1, Row.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(viewEClass, View.class, "View", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getView_Table(), this.getTable(), this.getTable_Views(), "table", null, 0, 1, View.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// A composite with upper bound -1, meaning unbounded: a View contains any number of
		// ViewColumnFilters, each of which points back through its required view reference.
		initEReference(getView_ColumnFilters(), this.getViewColumnFilter(), this.getViewColumnFilter_View(), "columnFilters", null, 0, -1, View.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getView_Description(), ecorePackage.getEString(), "description", null, 0, 1, View.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(columnEClass, Column.class, "Column", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The lower bound of 1 makes the back-pointer to the owning Table required, unlike the
		// optional 0..1 table on Row and View.
		initEReference(getColumn_Table(), this.getTable(), this.getTable_Columns(), "table", null, 1, 1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getColumn_ColumnType(), this.getColumnType(), "columnType", null, 1, 1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getColumn_Description(), ecorePackage.getEString(), "description", null, 0, 1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getColumn_DefaultValue(), ecorePackage.getEString(), "defaultValue", null, 0, 1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The default literal "0" is converted by the EIntegerObject type, so an unset
		// contentLength reads as 0 rather than null.
		initEAttribute(getColumn_ContentLength(), ecorePackage.getEIntegerObject(), "contentLength", "0", 0, 1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Bounds 1 and -1 make choices many-valued with at least one value required. It is also
		// unordered, unlike linkInfoColumnIds below.
		initEAttribute(getColumn_Choices(), ecorePackage.getEString(), "choices", null, 1, -1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getColumn_ValidationConditions(), this.getValidationCondition(), this.getValidationCondition_Column(), "validationConditions", null, 0, -1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getColumn_Unique(), ecorePackage.getEBooleanObject(), "unique", null, 0, 1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// A required Boolean object with default literal "false". The other Boolean flags on
		// Column are optional and have no default literal.
		initEAttribute(getColumn_EnforceConstraints(), ecorePackage.getEBooleanObject(), "enforceConstraints", "false", 1, 1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getColumn_Multiple(), ecorePackage.getEBooleanObject(), "multiple", null, 0, 1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getColumn_HtmlRendering(), ecorePackage.getEBooleanObject(), "htmlRendering", null, 0, 1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getColumn_HtmlEditor(), ecorePackage.getEBooleanObject(), "htmlEditor", null, 0, 1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getColumn_Autokey(), ecorePackage.getEString(), "autokey", null, 0, 1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getColumn_Suffix(), ecorePackage.getEString(), "suffix", null, 0, 1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getColumn_NumberFormat(), ecorePackage.getEString(), "numberFormat", null, 0, 1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getColumn_DatetimeFormat(), ecorePackage.getEString(), "datetimeFormat", null, 0, 1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getColumn_MediaPreviewWidth(), ecorePackage.getEIntegerObject(), "mediaPreviewWidth", null, 0, 1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getColumn_MediaPreviewHeight(), ecorePackage.getEIntegerObject(), "mediaPreviewHeight", null, 0, 1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// minWidth and backgroundColor below are both 1..1 with no default literal. Unlike
		// contentLength, neither has a fallback value.
		initEAttribute(getColumn_MinWidth(), ecorePackage.getEIntegerObject(), "minWidth", null, 1, 1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getColumn_BackgroundColor(), ecorePackage.getEString(), "backgroundColor", null, 1, 1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// Column contains its conditional colours without order. Each one points back through
		// ConditionalBackgroundColor.column, which is required.
		initEReference(getColumn_ConditionalBackgroundColors(), this.getConditionalBackgroundColor(), this.getConditionalBackgroundColor_Column(), "conditionalBackgroundColors", null, 0, -1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getColumn_LinkTableId(), ecorePackage.getEString(), "linkTableId", null, 0, 1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// An ordered, unbounded list of strings. The position of each ID in the list is part of
		// the model.
		initEAttribute(getColumn_LinkInfoColumnIds(), ecorePackage.getEString(), "linkInfoColumnIds", null, 0, -1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getColumn_LinkBidirectionalColumnId(), ecorePackage.getEString(), "linkBidirectionalColumnId", null, 0, 1, Column.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(tableEClass, Table.class, "Table", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Table contains its columns, rows and views. Each pair has an opposite, so adding a
		// Column here also sets that Column's table reference.
		initEReference(getTable_Columns(), this.getColumn(), this.getColumn_Table(), "columns", null, 0, -1, Table.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getTable_Rows(), this.getRow(), this.getRow_Table(), "rows", null, 0, -1, Table.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getTable_Views(), this.getView(), this.getView_Table(), "views", null, 0, -1, Table.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTable_Description(), ecorePackage.getEString(), "description", null, 0, 1, Table.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(databaseEClass, Database.class, "Database", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The null opposite makes this containment one-way: Table declares no reference back to
		// its Database. The same holds for users and roles below.
		initEReference(getDatabase_Tables(), this.getTable(), null, "tables", null, 0, -1, Database.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// Marked not changeable, with default literal "1". Unlike applicationVersion, it is not
		// set through the normal changeable path.
		initEAttribute(getDatabase_FormatVersion(), ecorePackage.getEIntegerObject(), "formatVersion", "1", 0, 1, Database.class, !IS_TRANSIENT, !IS_VOLATILE, !IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDatabase_ApplicationVersion(), ecorePackage.getEString(), "applicationVersion", null, 0, 1, Database.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getDatabase_Users(), this.getUser(), null, "users", null, 0, -1, Database.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Database contains the Role objects, so a User's role reference points into this list
		// rather than owning the Role.
		initEReference(getDatabase_Roles(), this.getRole(), null, "roles", null, 0, -1, Database.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(conditionalBackgroundColorEClass, ConditionalBackgroundColor.class, "ConditionalBackgroundColor", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getConditionalBackgroundColor_ConditionType(), this.getConditionType(), "conditionType", null, 1, 1, ConditionalBackgroundColor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getConditionalBackgroundColor_Condition(), ecorePackage.getEString(), "condition", null, 1, 1, ConditionalBackgroundColor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// A required back-pointer. It is the opposite of Column.conditionalBackgroundColors.
		initEReference(getConditionalBackgroundColor_Column(), this.getColumn(), this.getColumn_ConditionalBackgroundColors(), "column", null, 1, 1, ConditionalBackgroundColor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getConditionalBackgroundColor_BackgroundColor(), ecorePackage.getEString(), "backgroundColor", null, 1, 1, ConditionalBackgroundColor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(idElementEClass, IdElement.class, "IdElement", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// id is a required string, but the IS_ID flag is not set, so Ecore does not treat it as
		// the object's identifier attribute.
		initEAttribute(getIdElement_Id(), ecorePackage.getEString(), "id", null, 1, 1, IdElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// position uses the primitive EInt type. When unset it reads as 0, where the
		// EIntegerObject attributes on Column can read as null.
		initEAttribute(getIdElement_Position(), ecorePackage.getEInt(), "position", null, 0, 1, IdElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIdElement_Name(), ecorePackage.getEString(), "name", null, 0, 1, IdElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(viewColumnFilterEClass, ViewColumnFilter.class, "ViewColumnFilter", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getViewColumnFilter_Column(), this.getColumn(), null, "column", null, 1, 1, ViewColumnFilter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// selected and matchAll use primitive EBoolean, so they read false when unset rather than
		// null.
		initEAttribute(getViewColumnFilter_Selected(), ecorePackage.getEBoolean(), "selected", null, 0, 1, ViewColumnFilter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// An unordered containment of row filters, paired with ViewRowFilter.columnFilter.
		initEReference(getViewColumnFilter_RowFilters(), this.getViewRowFilter(), this.getViewRowFilter_ColumnFilter(), "rowFilters", null, 0, -1, ViewColumnFilter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// The required back-pointer to the View that contains this filter. It is the opposite of
		// View.columnFilters.
		initEReference(getViewColumnFilter_View(), this.getView(), this.getView_ColumnFilters(), "view", null, 1, 1, ViewColumnFilter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getViewColumnFilter_MatchAll(), ecorePackage.getEBoolean(), "matchAll", null, 0, 1, ViewColumnFilter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(validationConditionEClass, ValidationCondition.class, "ValidationCondition", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getValidationCondition_ConditionType(), this.getConditionType(), "conditionType", null, 1, 1, ValidationCondition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getValidationCondition_Condition(), ecorePackage.getEString(), "condition", null, 1, 1, ValidationCondition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// Required back-pointer to the owning Column; the opposite of Column.validationConditions.
		// Unlike the other back-pointers here, it is ordered.
		initEReference(getValidationCondition_Column(), this.getColumn(), this.getColumn_ValidationConditions(), "column", null, 1, 1, ValidationCondition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(userEClass, User.class, "User", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getUser_Username(), ecorePackage.getEString(), "username", null, 0, 1, User.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Of all the references here, only this one sets IS_RESOLVE_PROXIES, and it is not a
		// containment. A User refers to a Role held elsewhere and may see it as a proxy until
		// resolved.
		initEReference(getUser_Role(), this.getRole(), null, "role", null, 0, 1, User.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(roleEClass, Role.class, "Role", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// A Role contains its RoleTable entries, and each RoleTable contains RoleColumn entries.
		// Neither containment has a back-pointer.
		initEReference(getRole_RoleTable(), this.getRoleTable(), null, "roleTable", null, 0, -1, Role.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRole_DefaultPermission(), this.getPermissionType(), "defaultPermission", null, 0, 1, Role.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(roleTableEClass, RoleTable.class, "RoleTable", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getRoleTable_RoleColumn(), this.getRoleColumn(), null, "roleColumn", null, 0, -1, RoleTable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRoleTable_DefaultPermission(), this.getPermissionType(), "defaultPermission", null, 0, 1, RoleTable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(roleColumnEClass, RoleColumn.class, "RoleColumn", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getRoleColumn_Permission(), this.getPermissionType(), "permission", null, 0, 1, RoleColumn.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Initialize enums and add enum literals
		initEEnum(permissionTypeEEnum, PermissionType.class, "PermissionType");
		// The literals are added in the order given here, which is their order in the EEnum.
		// PermissionType has six literals, starting with NONE.
		addEEnumLiteral(permissionTypeEEnum, PermissionType.NONE);
		addEEnumLiteral(permissionTypeEEnum, PermissionType.DEFAULT);
		addEEnumLiteral(permissionTypeEEnum, PermissionType.VIEW);
		addEEnumLiteral(permissionTypeEEnum, PermissionType.CONTRIBUTE);
		addEEnumLiteral(permissionTypeEEnum, PermissionType.EDIT);
		addEEnumLiteral(permissionTypeEEnum, PermissionType.MANAGE);

		initEEnum(conditionTypeEEnum, ConditionType.class, "ConditionType");
		// ConditionType has fourteen literals. The same enum types the conditionType attribute of
		// ViewRowFilter, ConditionalBackgroundColor and ValidationCondition.
		addEEnumLiteral(conditionTypeEEnum, ConditionType.EQUALS);
		addEEnumLiteral(conditionTypeEEnum, ConditionType.NOT_EQUAL);
		addEEnumLiteral(conditionTypeEEnum, ConditionType.CONTAINS);
		addEEnumLiteral(conditionTypeEEnum, ConditionType.CONTAINS_NOT);
		addEEnumLiteral(conditionTypeEEnum, ConditionType.STARTS_WITH);
		addEEnumLiteral(conditionTypeEEnum, ConditionType.ENDS_WITH);
		addEEnumLiteral(conditionTypeEEnum, ConditionType.GREATER);
		addEEnumLiteral(conditionTypeEEnum, ConditionType.LESSER);
		addEEnumLiteral(conditionTypeEEnum, ConditionType.GREATER_OR_EQUAL);
		addEEnumLiteral(conditionTypeEEnum, ConditionType.LESS_OR_EQUAL);
		addEEnumLiteral(conditionTypeEEnum, ConditionType.MATCHES_REGEX);
		addEEnumLiteral(conditionTypeEEnum, ConditionType.MATCHES_NOT_REGEX);
		addEEnumLiteral(conditionTypeEEnum, ConditionType.BEFORE);
		addEEnumLiteral(conditionTypeEEnum, ConditionType.AFTER);

		initEEnum(columnTypeEEnum, ColumnType.class, "ColumnType");
		// ColumnType has fifteen literals, ending with CREATED and MODIFIED. After the last
		// literal the package is placed in a resource under its namespace URI.
		addEEnumLiteral(columnTypeEEnum, ColumnType.KEY);
		addEEnumLiteral(columnTypeEEnum, ColumnType.SINGLELINE);
		addEEnumLiteral(columnTypeEEnum, ColumnType.MULTILINE);
		addEEnumLiteral(columnTypeEEnum, ColumnType.SINGLE_CHOICE);
		addEEnumLiteral(columnTypeEEnum, ColumnType.MULTIPLE_CHOICE);
		addEEnumLiteral(columnTypeEEnum, ColumnType.CHECK);
		addEEnumLiteral(columnTypeEEnum, ColumnType.NUMBER);
		addEEnumLiteral(columnTypeEEnum, ColumnType.DATE);
		addEEnumLiteral(columnTypeEEnum, ColumnType.DATETIME);
		addEEnumLiteral(columnTypeEEnum, ColumnType.WEBLINK);
		addEEnumLiteral(columnTypeEEnum, ColumnType.MULTIMEDIA);
		addEEnumLiteral(columnTypeEEnum, ColumnType.JOURNAL);
		addEEnumLiteral(columnTypeEEnum, ColumnType.LINK);
		addEEnumLiteral(columnTypeEEnum, ColumnType.CREATED);
		addEEnumLiteral(columnTypeEEnum, ColumnType.MODIFIED);

		// Create resource
		createResource("platform:/resource/branora-entity-emf/model/entity.ecore");
	}

} //EntityPackageImpl
