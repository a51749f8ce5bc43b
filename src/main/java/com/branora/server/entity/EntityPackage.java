/*
 * Describes the entity model as an EMF package. It holds integer classifier IDs and per-class
 * feature IDs, accessors that return the matching EClass, EAttribute, EReference and EEnum meta
 * objects, and a nested Literals interface that keeps those meta objects as constants. Everything
 * is reached through the single eINSTANCE, which EntityPackageImpl.init() creates when the
 * interface is first initialized, and every Literals constant is read from that instance. The
 * feature tables of VIEW, COLUMN, TABLE and ROLE begin with the same indices 0 to 3 as ID_ELEMENT
 * (IID, ID, POSITION, NAME), and each class's own features follow from index 4.
 */
package com.branora.server.entity;

import com.branora.server.entity.impl.EntityPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

@SuppressWarnings("javadoc")
public interface EntityPackage extends EPackage {
	final static String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	final static String eNAME = "entity";

	/**
	 * EMF identifies a package by its namespace URI, so this value and eNS_PREFIX are part of the
	 * model's identity rather than display text; changing them changes which package serialized
	 * content refers to.
	 */
	final static String eNS_URI = "platform:/resource/branora-entity-emf/model/entity.ecore";

	final static String eNS_PREFIX = "com.branora.server";

	/**
	 * This is an interface field, so it is assigned once, when EntityPackage is first initialized;
	 * every accessor call and every Literals constant goes through this instance.
	 */
	EntityPackage eINSTANCE = EntityPackageImpl.init();

	/**
	 * Classifier IDs number the classes and then the enums, 0 to 17 with no gaps; each ID must
	 * stay unique because it selects one classifier of this package.
	 */
	int ELEMENT = 0;

	/**
	 * IID is feature 0 of ELEMENT, and the same index reappears as the first feature of
	 * VIEW_ROW_FILTER, ID_ELEMENT, VIEW, COLUMN, TABLE, VIEW_COLUMN_FILTER, USER, ROLE, ROLE_TABLE
	 * and ROLE_COLUMN.
	 */
	int ELEMENT__IID = 0;

	/**
	 * Each FEATURE_COUNT equals the highest feature index plus one, and it is also the first free
	 * index for a class that continues this layout. For example, ELEMENT has 1, so ID_ELEMENT__ID
	 * starts at 1.
	 */
	int ELEMENT_FEATURE_COUNT = 1;

	/**
	 * Every OPERATION_COUNT in this package is 0; the model's classes declare features only, with
	 * no operations.
	 */
	int ELEMENT_OPERATION_COUNT = 0;

	int VIEW_ROW_FILTER = 1;

	int VIEW_ROW_FILTER__IID = 0;

	int VIEW_ROW_FILTER__CONDITION_TYPE = 1;

	int VIEW_ROW_FILTER__CONDITION = 2;

	int VIEW_ROW_FILTER__COLUMN_FILTER = 3;

	int VIEW_ROW_FILTER_FEATURE_COUNT = 4;

	int VIEW_ROW_FILTER_OPERATION_COUNT = 0;

	/**
	 * ROW has no IID entry: its own features begin at 0, so ROW__TABLE and ELEMENT__IID share the
	 * index 0 while naming different features.
	 */
	int ROW = 2;

	int ROW__TABLE = 0;

	int ROW__RAW = 1;

	int ROW_FEATURE_COUNT = 2;

	int ROW_OPERATION_COUNT = 0;

	/**
	 * Declared out of numeric order: ID_ELEMENT's classifier ID is 8, between
	 * CONDITIONAL_BACKGROUND_COLOR (7) and VIEW_COLUMN_FILTER (9), whatever its position in this
	 * file.
	 */
	int ID_ELEMENT = 8;

	int ID_ELEMENT__IID = 0;

	/**
	 * ID, POSITION and NAME take indices 1 to 3 after the inherited IID at 0, which gives a
	 * feature count of 4.
	 */
	int ID_ELEMENT__ID = 1;

	int ID_ELEMENT__POSITION = 2;

	int ID_ELEMENT__NAME = 3;

	int ID_ELEMENT_FEATURE_COUNT = 4;

	int ID_ELEMENT_OPERATION_COUNT = 0;

	/**
	 * VIEW keeps ID_ELEMENT's indices 0 to 3 and adds TABLE, COLUMN_FILTERS and DESCRIPTION at 4
	 * to 6; inserting a feature into ID_ELEMENT would shift all of these.
	 */
	int VIEW = 3;

	int VIEW__IID = 0;

	int VIEW__ID = 1;

	int VIEW__POSITION = 2;

	int VIEW__NAME = 3;

	int VIEW__TABLE = 4;

	int VIEW__COLUMN_FILTERS = 5;

	int VIEW__DESCRIPTION = 6;

	int VIEW_FEATURE_COUNT = 7;

	int VIEW_OPERATION_COUNT = 0;

	/**
	 * COLUMN is the largest class: indices 0 to 3 repeat ID_ELEMENT and its own 24 features run
	 * from TABLE at 4 to LINK_BIDIRECTIONAL_COLUMN_ID at 27.
	 */
	int COLUMN = 4;

	int COLUMN__IID = 0;

	int COLUMN__ID = 1;

	int COLUMN__POSITION = 2;

	int COLUMN__NAME = 3;

	int COLUMN__TABLE = 4;

	int COLUMN__COLUMN_TYPE = 5;

	int COLUMN__DESCRIPTION = 6;

	int COLUMN__DEFAULT_VALUE = 7;

	int COLUMN__CONTENT_LENGTH = 8;

	int COLUMN__CHOICES = 9;

	int COLUMN__VALIDATION_CONDITIONS = 10;

	int COLUMN__UNIQUE = 11;

	int COLUMN__ENFORCE_CONSTRAINTS = 12;

	int COLUMN__MULTIPLE = 13;

	int COLUMN__HTML_RENDERING = 14;

	int COLUMN__HTML_EDITOR = 15;

	int COLUMN__AUTOKEY = 16;

	int COLUMN__SUFFIX = 17;

	int COLUMN__NUMBER_FORMAT = 18;

	int COLUMN__DATETIME_FORMAT = 19;

	int COLUMN__MEDIA_PREVIEW_WIDTH = 20;

	int COLUMN__MEDIA_PREVIEW_HEIGHT = 21;

	int COLUMN__MIN_WIDTH = 22;

	int COLUMN__BACKGROUND_COLOR = 23;

	int COLUMN__CONDITIONAL_BACKGROUND_COLORS = 24;

	int COLUMN__LINK_TABLE_ID = 25;

	int COLUMN__LINK_INFO_COLUMN_IDS = 26;

	int COLUMN__LINK_BIDIRECTIONAL_COLUMN_ID = 27;

	/**
	 * 28 = 27 + 1, the index of LINK_BIDIRECTIONAL_COLUMN_ID plus one.
	 */
	int COLUMN_FEATURE_COUNT = 28;

	int COLUMN_OPERATION_COUNT = 0;

	int TABLE = 5;

	int TABLE__IID = 0;

	int TABLE__ID = 1;

	int TABLE__POSITION = 2;

	int TABLE__NAME = 3;

	int TABLE__COLUMNS = 4;

	int TABLE__ROWS = 5;

	int TABLE__VIEWS = 6;

	int TABLE__DESCRIPTION = 7;

	int TABLE_FEATURE_COUNT = 8;

	int TABLE_OPERATION_COUNT = 0;

	/**
	 * DATABASE has no IID; TABLES at 0 is followed by the two version attributes and the USERS and
	 * ROLES references, 5 in all.
	 */
	int DATABASE = 6;

	int DATABASE__TABLES = 0;

	int DATABASE__FORMAT_VERSION = 1;

	int DATABASE__APPLICATION_VERSION = 2;

	int DATABASE__USERS = 3;

	int DATABASE__ROLES = 4;

	int DATABASE_FEATURE_COUNT = 5;

	int DATABASE_OPERATION_COUNT = 0;

	/**
	 * Like VALIDATION_CONDITION, this class starts with CONDITION_TYPE, CONDITION and COLUMN at 0
	 * to 2, and it adds BACKGROUND_COLOR at 3; neither class has an IID.
	 */
	int CONDITIONAL_BACKGROUND_COLOR = 7;

	int CONDITIONAL_BACKGROUND_COLOR__CONDITION_TYPE = 0;

	int CONDITIONAL_BACKGROUND_COLOR__CONDITION = 1;

	int CONDITIONAL_BACKGROUND_COLOR__COLUMN = 2;

	int CONDITIONAL_BACKGROUND_COLOR__BACKGROUND_COLOR = 3;

	int CONDITIONAL_BACKGROUND_COLOR_FEATURE_COUNT = 4;

	int CONDITIONAL_BACKGROUND_COLOR_OPERATION_COUNT = 0;

	/**
	 * Continues ELEMENT's layout: IID at 0, with COLUMN, SELECTED, ROW_FILTERS, VIEW and MATCH_ALL
	 * at 1 to 5.
	 */
	int VIEW_COLUMN_FILTER = 9;

	int VIEW_COLUMN_FILTER__IID = 0;

	int VIEW_COLUMN_FILTER__COLUMN = 1;

	int VIEW_COLUMN_FILTER__SELECTED = 2;

	int VIEW_COLUMN_FILTER__ROW_FILTERS = 3;

	int VIEW_COLUMN_FILTER__VIEW = 4;

	int VIEW_COLUMN_FILTER__MATCH_ALL = 5;

	int VIEW_COLUMN_FILTER_FEATURE_COUNT = 6;

	int VIEW_COLUMN_FILTER_OPERATION_COUNT = 0;

	int VALIDATION_CONDITION = 10;

	int VALIDATION_CONDITION__CONDITION_TYPE = 0;

	int VALIDATION_CONDITION__CONDITION = 1;

	int VALIDATION_CONDITION__COLUMN = 2;

	int VALIDATION_CONDITION_FEATURE_COUNT = 3;

	int VALIDATION_CONDITION_OPERATION_COUNT = 0;

	int USER = 11;

	int USER__IID = 0;

	int USER__USERNAME = 1;

	int USER__ROLE = 2;

	int USER_FEATURE_COUNT = 3;

	int USER_OPERATION_COUNT = 0;

	/**
	 * ROLE repeats ID_ELEMENT's indices 0 to 3 and adds ROLE_TABLE and DEFAULT_PERMISSION at 4 and
	 * 5.
	 */
	int ROLE = 12;

	int ROLE__IID = 0;

	int ROLE__ID = 1;

	int ROLE__POSITION = 2;

	int ROLE__NAME = 3;

	int ROLE__ROLE_TABLE = 4;

	int ROLE__DEFAULT_PERMISSION = 5;

	int ROLE_FEATURE_COUNT = 6;

	int ROLE_OPERATION_COUNT = 0;

	int ROLE_TABLE = 13;

	int ROLE_TABLE__IID = 0;

	int ROLE_TABLE__ROLE_COLUMN = 1;

	int ROLE_TABLE__DEFAULT_PERMISSION = 2;

	int ROLE_TABLE_FEATURE_COUNT = 3;

	int ROLE_TABLE_OPERATION_COUNT = 0;

	int ROLE_COLUMN = 14;

	int ROLE_COLUMN__IID = 0;

	int ROLE_COLUMN__PERMISSION = 1;

	int ROLE_COLUMN_FEATURE_COUNT = 2;

	int ROLE_COLUMN_OPERATION_COUNT = 0;

	/**
	 * Enums take only classifier IDs, 15 to 17, after the last class; they have no feature or
	 * operation constants.
	 */
	int PERMISSION_TYPE = 15;

	int CONDITION_TYPE = 16;

	int COLUMN_TYPE = 17;

	/**
	 * Each accessor returns a meta object from eINSTANCE. Accessors exist only for the features a
	 * class declares itself, so IID is reached through getElement_Iid() and ID, POSITION and NAME
	 * through the getIdElement_ accessors, not through per-class variants.
	 */
	EClass getElement();

	EAttribute getElement_Iid();

	EClass getViewRowFilter();

	EAttribute getViewRowFilter_ConditionType();

	EAttribute getViewRowFilter_Condition();

	EReference getViewRowFilter_ColumnFilter();

	EClass getRow();

	EReference getRow_Table();

	EAttribute getRow_Raw();

	EClass getView();

	EReference getView_Table();

	EReference getView_ColumnFilters();

	EAttribute getView_Description();

	EClass getColumn();

	EReference getColumn_Table();

	EAttribute getColumn_ColumnType();

	EAttribute getColumn_Description();

	EAttribute getColumn_DefaultValue();

	EAttribute getColumn_ContentLength();

	EAttribute getColumn_Choices();

	EReference getColumn_ValidationConditions();

	EAttribute getColumn_Unique();

	EAttribute getColumn_EnforceConstraints();

	EAttribute getColumn_Multiple();

	EAttribute getColumn_HtmlRendering();

	EAttribute getColumn_HtmlEditor();

	EAttribute getColumn_Autokey();

	EAttribute getColumn_Suffix();

	EAttribute getColumn_NumberFormat();

	EAttribute getColumn_DatetimeFormat();

	EAttribute getColumn_MediaPreviewWidth();

	EAttribute getColumn_MediaPreviewHeight();

	EAttribute getColumn_MinWidth();

	EAttribute getColumn_BackgroundColor();

	EReference getColumn_ConditionalBackgroundColors();

	EAttribute getColumn_LinkTableId();

	EAttribute getColumn_LinkInfoColumnIds();

	EAttribute getColumn_LinkBidirectionalColumnId();

	EClass getTable();

	EReference getTable_Columns();

	EReference getTable_Rows();

	EReference getTable_Views();

	EAttribute getTable_Description();

	EClass getDatabase();

	EReference getDatabase_Tables();

	EAttribute getDatabase_FormatVersion();

	EAttribute getDatabase_ApplicationVersion();

	EReference getDatabase_Users();

	EReference getDatabase_Roles();

	EClass getConditionalBackgroundColor();

	EAttribute getConditionalBackgroundColor_ConditionType();

	EAttribute getConditionalBackgroundColor_Condition();

	EReference getConditionalBackgroundColor_Column();

	EAttribute getConditionalBackgroundColor_BackgroundColor();

	EClass getIdElement();

	EAttribute getIdElement_Id();

	EAttribute getIdElement_Position();

	EAttribute getIdElement_Name();

	EClass getViewColumnFilter();

	EReference getViewColumnFilter_Column();

	EAttribute getViewColumnFilter_Selected();

	EReference getViewColumnFilter_RowFilters();

	EReference getViewColumnFilter_View();

	EAttribute getViewColumnFilter_MatchAll();

	EClass getValidationCondition();

	EAttribute getValidationCondition_ConditionType();

	EAttribute getValidationCondition_Condition();

	EReference getValidationCondition_Column();

	EClass getUser();

	EAttribute getUser_Username();

	EReference getUser_Role();

	EClass getRole();

	EReference getRole_RoleTable();

	EAttribute getRole_DefaultPermission();

	EClass getRoleTable();

	EReference getRoleTable_RoleColumn();

	EAttribute getRoleTable_DefaultPermission();

	EClass getRoleColumn();

	EAttribute getRoleColumn_Permission();

	EEnum getPermissionType();

	EEnum getConditionType();

	EEnum getColumnType();

	/**
	 * Returns the factory paired with this package, typed as EntityFactory.
	 */
	EntityFactory getEntityFactory();

	/**
	 * Fields of a nested interface are static and final, so each constant is fetched once, on
	 * first use of Literals; that use first initializes EntityPackage and thus eINSTANCE.
	 */
	interface Literals {
		EClass ELEMENT = eINSTANCE.getElement();

		EAttribute ELEMENT__IID = eINSTANCE.getElement_Iid();

		EClass VIEW_ROW_FILTER = eINSTANCE.getViewRowFilter();

		EAttribute VIEW_ROW_FILTER__CONDITION_TYPE = eINSTANCE.getViewRowFilter_ConditionType();

		EAttribute VIEW_ROW_FILTER__CONDITION = eINSTANCE.getViewRowFilter_Condition();

		EReference VIEW_ROW_FILTER__COLUMN_FILTER = eINSTANCE.getViewRowFilter_ColumnFilter();

		EClass ROW = eINSTANCE.getRow();

		EReference ROW__TABLE = eINSTANCE.getRow_Table();

		EAttribute ROW__RAW = eINSTANCE.getRow_Raw();

		/**
		 * Literals also list only the features a class declares; there is no VIEW__ID here, and
		 * code must use ID_ELEMENT__ID or ELEMENT__IID for the shared ones.
		 */
		EClass VIEW = eINSTANCE.getView();

		EReference VIEW__TABLE = eINSTANCE.getView_Table();

		EReference VIEW__COLUMN_FILTERS = eINSTANCE.getView_ColumnFilters();

		EAttribute VIEW__DESCRIPTION = eINSTANCE.getView_Description();

		EClass COLUMN = eINSTANCE.getColumn();

		EReference COLUMN__TABLE = eINSTANCE.getColumn_Table();

		EAttribute COLUMN__COLUMN_TYPE = eINSTANCE.getColumn_ColumnType();

		EAttribute COLUMN__DESCRIPTION = eINSTANCE.getColumn_Description();

		EAttribute COLUMN__DEFAULT_VALUE = eINSTANCE.getColumn_DefaultValue();

		EAttribute COLUMN__CONTENT_LENGTH = eINSTANCE.getColumn_ContentLength();

		EAttribute COLUMN__CHOICES = eINSTANCE.getColumn_Choices();

		EReference COLUMN__VALIDATION_CONDITIONS = eINSTANCE.getColumn_ValidationConditions();

		EAttribute COLUMN__UNIQUE = eINSTANCE.getColumn_Unique();

		EAttribute COLUMN__ENFORCE_CONSTRAINTS = eINSTANCE.getColumn_EnforceConstraints();

		EAttribute COLUMN__MULTIPLE = eINSTANCE.getColumn_Multiple();

		EAttribute COLUMN__HTML_RENDERING = eINSTANCE.getColumn_HtmlRendering();

		EAttribute COLUMN__HTML_EDITOR = eINSTANCE.getColumn_HtmlEditor();

		EAttribute COLUMN__AUTOKEY = eINSTANCE.getColumn_Autokey();

		EAttribute COLUMN__SUFFIX = eINSTANCE.getColumn_Suffix();

		EAttribute COLUMN__NUMBER_FORMAT = eINSTANCE.getColumn_NumberFormat();

		EAttribute COLUMN__DATETIME_FORMAT = eINSTANCE.getColumn_DatetimeFormat();

		EAttribute COLUMN__MEDIA_PREVIEW_WIDTH = eINSTANCE.getColumn_MediaPreviewWidth();

		EAttribute COLUMN__MEDIA_PREVIEW_HEIGHT = eINSTANCE.getColumn_MediaPreviewHeight();

		EAttribute COLUMN__MIN_WIDTH = eINSTANCE.getColumn_MinWidth();

		EAttribute COLUMN__BACKGROUND_COLOR = eINSTANCE.getColumn_BackgroundColor();

		EReference COLUMN__CONDITIONAL_BACKGROUND_COLORS = eINSTANCE.getColumn_ConditionalBackgroundColors();

		EAttribute COLUMN__LINK_TABLE_ID = eINSTANCE.getColumn_LinkTableId();

		EAttribute COLUMN__LINK_INFO_COLUMN_IDS = eINSTANCE.getColumn_LinkInfoColumnIds();

		EAttribute COLUMN__LINK_BIDIRECTIONAL_COLUMN_ID = eINSTANCE.getColumn_LinkBidirectionalColumnId();

		EClass TABLE = eINSTANCE.getTable();

		EReference TABLE__COLUMNS = eINSTANCE.getTable_Columns();

		EReference TABLE__ROWS = eINSTANCE.getTable_Rows();

		EReference TABLE__VIEWS = eINSTANCE.getTable_Views();

		EAttribute TABLE__DESCRIPTION = eINSTANCE.getTable_Description();

		EClass DATABASE = eINSTANCE.getDatabase();

		EReference DATABASE__TABLES = eINSTANCE.getDatabase_Tables();

		EAttribute DATABASE__FORMAT_VERSION = eINSTANCE.getDatabase_FormatVersion();

		EAttribute DATABASE__APPLICATION_VERSION = eINSTANCE.getDatabase_ApplicationVersion();

		EReference DATABASE__USERS = eINSTANCE.getDatabase_Users();

		EReference DATABASE__ROLES = eINSTANCE.getDatabase_Roles();

		EClass CONDITIONAL_BACKGROUND_COLOR = eINSTANCE.getConditionalBackgroundColor();

		EAttribute CONDITIONAL_BACKGROUND_COLOR__CONDITION_TYPE = eINSTANCE.getConditionalBackgroundColor_ConditionType();

		EAttribute CONDITIONAL_BACKGROUND_COLOR__CONDITION = eINSTANCE.getConditionalBackgroundColor_Condition();

		EReference CONDITIONAL_BACKGROUND_COLOR__COLUMN = eINSTANCE.getConditionalBackgroundColor_Column();

		EAttribute CONDITIONAL_BACKGROUND_COLOR__BACKGROUND_COLOR = eINSTANCE.getConditionalBackgroundColor_BackgroundColor();

		EClass ID_ELEMENT = eINSTANCE.getIdElement();

		EAttribute ID_ELEMENT__ID = eINSTANCE.getIdElement_Id();

		EAttribute ID_ELEMENT__POSITION = eINSTANCE.getIdElement_Position();

		EAttribute ID_ELEMENT__NAME = eINSTANCE.getIdElement_Name();

		EClass VIEW_COLUMN_FILTER = eINSTANCE.getViewColumnFilter();

		EReference VIEW_COLUMN_FILTER__COLUMN = eINSTANCE.getViewColumnFilter_Column();

		EAttribute VIEW_COLUMN_FILTER__SELECTED = eINSTANCE.getViewColumnFilter_Selected();

		EReference VIEW_COLUMN_FILTER__ROW_FILTERS = eINSTANCE.getViewColumnFilter_RowFilters();

		EReference VIEW_COLUMN_FILTER__VIEW = eINSTANCE.getViewColumnFilter_View();

		EAttribute VIEW_COLUMN_FILTER__MATCH_ALL = eINSTANCE.getViewColumnFilter_MatchAll();

		EClass VALIDATION_CONDITION = eINSTANCE.getValidationCondition();

		EAttribute VALIDATION_CONDITION__CONDITION_TYPE = eINSTANCE.getValidationCondition_ConditionType();

		EAttribute VALIDATION_CONDITION__CONDITION = eINSTANCE.getValidationCondition_Condition();

		EReference VALIDATION_CONDITION__COLUMN = eINSTANCE.getValidationCondition_Column();

		EClass USER = eINSTANCE.getUser();

		EAttribute USER__USERNAME = eINSTANCE.getUser_Username();

		EReference USER__ROLE = eINSTANCE.getUser_Role();

		EClass ROLE = eINSTANCE.getRole();

		EReference ROLE__ROLE_TABLE = eINSTANCE.getRole_RoleTable();

		EAttribute ROLE__DEFAULT_PERMISSION = eINSTANCE.getRole_DefaultPermission();

		EClass ROLE_TABLE = eINSTANCE.getRoleTable();

		EReference ROLE_TABLE__ROLE_COLUMN = eINSTANCE.getRoleTable_RoleColumn();

		EAttribute ROLE_TABLE__DEFAULT_PERMISSION = eINSTANCE.getRoleTable_DefaultPermission();

		EClass ROLE_COLUMN = eINSTANCE.getRoleColumn();

		EAttribute ROLE_COLUMN__PERMISSION = eINSTANCE.getRoleColumn_Permission();

		/**
		 * The enum literals come from the same getters as the classifier IDs 15 to 17 above.
		 */
		EEnum PERMISSION_TYPE = eINSTANCE.getPermissionType();

		EEnum CONDITION_TYPE = eINSTANCE.getConditionType();

		EEnum COLUMN_TYPE = eINSTANCE.getColumnType();

	}

}
