package com.branora.server.entity.impl;

import com.branora.server.entity.Column;
import com.branora.server.entity.ColumnType;
import com.branora.server.entity.ConditionalBackgroundColor;
import com.branora.server.entity.EntityPackage;
import com.branora.server.entity.Table;
import com.branora.server.entity.ValidationCondition;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Column</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.branora.server.entity.impl.ColumnImpl#getTable <em>Table</em>}</li>
 *   <li>{@link com.branora.server.entity.impl.ColumnImpl#getColumnType <em>Column Type</em>}</li>
 *   <li>{@link com.branora.server.entity.impl.ColumnImpl#getDescription <em>Description</em>}</li>
 *   <li>{@link com.branora.server.entity.impl.ColumnImpl#getDefaultValue <em>Default Value</em>}</li>
 *   <li>{@link com.branora.server.entity.impl.ColumnImpl#getContentLength <em>Content Length</em>}</li>
 *   <li>{@link com.branora.server.entity.impl.ColumnImpl#getChoices <em>Choices</em>}</li>
 *   <li>{@link com.branora.server.entity.impl.ColumnImpl#getValidationConditions <em>Validation Conditions</em>}</li>
 *   <li>{@link com.branora.server.entity.impl.ColumnImpl#getUnique <em>Unique</em>}</li>
 *   <li>{@link com.branora.server.entity.impl.ColumnImpl#getEnforceConstraints <em>Enforce Constraints</em>}</li>
 *   <li>{@link com.branora.server.entity.impl.ColumnImpl#getMultiple <em>Multiple</em>}</li>
 *   <li>{@link com.branora.server.entity.impl.ColumnImpl#getHtmlRendering <em>Html Rendering</em>}</li>
 *   <li>{@link com.branora.server.entity.impl.ColumnImpl#getHtmlEditor <em>Html Editor</em>}</li>
 *   <li>{@link com.branora.server.entity.impl.ColumnImpl#getAutokey <em>Autokey</em>}</li>
 *   <li>{@link com.branora.server.entity.impl.ColumnImpl#getSuffix <em>Suffix</em>}</li>
 *   <li>{@link com.branora.server.entity.impl.ColumnImpl#getNumberFormat <em>Number Format</em>}</li>
 *   <li>{@link com.branora.server.entity.impl.ColumnImpl#getDatetimeFormat <em>Datetime Format</em>}</li>
 *   <li>{@link com.branora.server.entity.impl.ColumnImpl#getMediaPreviewWidth <em>Media Preview Width</em>}</li>
 *   <li>{@link com.branora.server.entity.impl.ColumnImpl#getMediaPreviewHeight <em>Media Preview Height</em>}</li>
 *   <li>{@link com.branora.server.entity.impl.ColumnImpl#getMinWidth <em>Min Width</em>}</li>
 *   <li>{@link com.branora.server.entity.impl.ColumnImpl#getBackgroundColor <em>Background Color</em>}</li>
 *   <li>{@link com.branora.server.entity.impl.ColumnImpl#getConditionalBackgroundColors <em>Conditional Background Colors</em>}</li>
 *   <li>{@link com.branora.server.entity.impl.ColumnImpl#getLinkTableId <em>Link Table Id</em>}</li>
 *   <li>{@link com.branora.server.entity.impl.ColumnImpl#getLinkInfoColumnIds <em>Link Info Column Ids</em>}</li>
 *   <li>{@link com.branora.server.entity.impl.ColumnImpl#getLinkBidirectionalColumnId <em>Link Bidirectional Column Id</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ColumnImpl extends IdElementImpl implements Column {
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public static final String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	/**
	 * The default value of the '{@link #getColumnType() <em>Column Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getColumnType()
	 * @generated
	 * @ordered
	 */
	protected static final ColumnType COLUMN_TYPE_EDEFAULT = ColumnType.KEY;

	/**
	 * The cached value of the '{@link #getColumnType() <em>Column Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getColumnType()
	 * @generated
	 * @ordered
	 */
	protected ColumnType columnType = COLUMN_TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getDescription() <em>Description</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDescription()
	 * @generated
	 * @ordered
	 */
	protected static final String DESCRIPTION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDescription() <em>Description</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDescription()
	 * @generated
	 * @ordered
	 */
	protected String description = DESCRIPTION_EDEFAULT;

	/**
	 * The default value of the '{@link #getDefaultValue() <em>Default Value</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDefaultValue()
	 * @generated
	 * @ordered
	 */
	protected static final String DEFAULT_VALUE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDefaultValue() <em>Default Value</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDefaultValue()
	 * @generated
	 * @ordered
	 */
	protected String defaultValue = DEFAULT_VALUE_EDEFAULT;

	/**
	 * The default value of the '{@link #getContentLength() <em>Content Length</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getContentLength()
	 * @generated
	 * @ordered
	 */
	protected static final Integer CONTENT_LENGTH_EDEFAULT = Integer.valueOf(0);

	/**
	 * The cached value of the '{@link #getContentLength() <em>Content Length</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getContentLength()
	 * @generated
	 * @ordered
	 */
	protected Integer contentLength = CONTENT_LENGTH_EDEFAULT;

	/**
	 * The cached value of the '{@link #getChoices() <em>Choices</em>}' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getChoices()
	 * @generated
	 * @ordered
	 */
	protected EList<String> choices;

	/**
	 * The cached value of the '{@link #getValidationConditions() <em>Validation Conditions</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getValidationConditions()
	 * @generated
	 * @ordered
	 */
	protected EList<ValidationCondition> validationConditions;

	/**
	 * The default value of the '{@link #getUnique() <em>Unique</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUnique()
	 * @generated
	 * @ordered
	 */
	protected static final Boolean UNIQUE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getUnique() <em>Unique</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUnique()
	 * @generated
	 * @ordered
	 */
	protected Boolean unique = UNIQUE_EDEFAULT;

	/**
	 * The default value of the '{@link #getEnforceConstraints() <em>Enforce Constraints</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getEnforceConstraints()
	 * @generated
	 * @ordered
	 */
	protected static final Boolean ENFORCE_CONSTRAINTS_EDEFAULT = Boolean.FALSE;

	/**
	 * The cached value of the '{@link #getEnforceConstraints() <em>Enforce Constraints</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getEnforceConstraints()
	 * @generated
	 * @ordered
	 */
	protected Boolean enforceConstraints = ENFORCE_CONSTRAINTS_EDEFAULT;

	/**
	 * The default value of the '{@link #getMultiple() <em>Multiple</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMultiple()
	 * @generated
	 * @ordered
	 */
	protected static final Boolean MULTIPLE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getMultiple() <em>Multiple</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMultiple()
	 * @generated
	 * @ordered
	 */
	protected Boolean multiple = MULTIPLE_EDEFAULT;

	/**
	 * The default value of the '{@link #getHtmlRendering() <em>Html Rendering</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getHtmlRendering()
	 * @generated
	 * @ordered
	 */
	protected static final Boolean HTML_RENDERING_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getHtmlRendering() <em>Html Rendering</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getHtmlRendering()
	 * @generated
	 * @ordered
	 */
	protected Boolean htmlRendering = HTML_RENDERING_EDEFAULT;

	/**
	 * The default value of the '{@link #getHtmlEditor() <em>Html Editor</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getHtmlEditor()
	 * @generated
	 * @ordered
	 */
	protected static final Boolean HTML_EDITOR_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getHtmlEditor() <em>Html Editor</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getHtmlEditor()
	 * @generated
	 * @ordered
	 */
	protected Boolean htmlEditor = HTML_EDITOR_EDEFAULT;

	/**
	 * The default value of the '{@link #getAutokey() <em>Autokey</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAutokey()
	 * @generated
	 * @ordered
	 */
	protected static final String AUTOKEY_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getAutokey() <em>Autokey</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAutokey()
	 * @generated
	 * @ordered
	 */
	protected String autokey = AUTOKEY_EDEFAULT;

	/**
	 * The default value of the '{@link #getSuffix() <em>Suffix</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSuffix()
	 * @generated
	 * @ordered
	 */
	protected static final String SUFFIX_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSuffix() <em>Suffix</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSuffix()
	 * @generated
	 * @ordered
	 */
	protected String suffix = SUFFIX_EDEFAULT;

	/**
	 * The default value of the '{@link #getNumberFormat() <em>Number Format</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getNumberFormat()
	 * @generated
	 * @ordered
	 */
	protected static final String NUMBER_FORMAT_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getNumberFormat() <em>Number Format</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getNumberFormat()
	 * @generated
	 * @ordered
	 */
	protected String numberFormat = NUMBER_FORMAT_EDEFAULT;

	/**
	 * The default value of the '{@link #getDatetimeFormat() <em>Datetime Format</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDatetimeFormat()
	 * @generated
	 * @ordered
	 */
	protected static final String DATETIME_FORMAT_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDatetimeFormat() <em>Datetime Format</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDatetimeFormat()
	 * @generated
	 * @ordered
	 */
	protected String datetimeFormat = DATETIME_FORMAT_EDEFAULT;

	/**
	 * The default value of the '{@link #getMediaPreviewWidth() <em>Media Preview Width</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMediaPreviewWidth()
	 * @generated
	 * @ordered
	 */
	protected static final Integer MEDIA_PREVIEW_WIDTH_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getMediaPreviewWidth() <em>Media Preview Width</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMediaPreviewWidth()
	 * @generated
	 * @ordered
	 */
	protected Integer mediaPreviewWidth = MEDIA_PREVIEW_WIDTH_EDEFAULT;

	/**
	 * The default value of the '{@link #getMediaPreviewHeight() <em>Media Preview Height</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMediaPreviewHeight()
	 * @generated
	 * @ordered
	 */
	protected static final Integer MEDIA_PREVIEW_HEIGHT_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getMediaPreviewHeight() <em>Media Preview Height</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMediaPreviewHeight()
	 * @generated
	 * @ordered
	 */
	protected Integer mediaPreviewHeight = MEDIA_PREVIEW_HEIGHT_EDEFAULT;

	/**
	 * The default value of the '{@link #getMinWidth() <em>Min Width</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMinWidth()
	 * @generated
	 * @ordered
	 */
	protected static final Integer MIN_WIDTH_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getMinWidth() <em>Min Width</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMinWidth()
	 * @generated
	 * @ordered
	 */
	protected Integer minWidth = MIN_WIDTH_EDEFAULT;

	/**
	 * The default value of the '{@link #getBackgroundColor() <em>Background Color</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getBackgroundColor()
	 * @generated
	 * @ordered
	 */
	protected static final String BACKGROUND_COLOR_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getBackgroundColor() <em>Background Color</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getBackgroundColor()
	 * @generated
	 * @ordered
	 */
	protected String backgroundColor = BACKGROUND_COLOR_EDEFAULT;

	/**
	 * The cached value of the '{@link #getConditionalBackgroundColors() <em>Conditional Background Colors</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConditionalBackgroundColors()
	 * @generated
	 * @ordered
	 */
	protected EList<ConditionalBackgroundColor> conditionalBackgroundColors;

	/**
	 * The default value of the '{@link #getLinkTableId() <em>Link Table Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLinkTableId()
	 * @generated
	 * @ordered
	 */
	protected static final String LINK_TABLE_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getLinkTableId() <em>Link Table Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLinkTableId()
	 * @generated
	 * @ordered
	 */
	protected String linkTableId = LINK_TABLE_ID_EDEFAULT;

	/**
	 * The cached value of the '{@link #getLinkInfoColumnIds() <em>Link Info Column Ids</em>}' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLinkInfoColumnIds()
	 * @generated
	 * @ordered
	 */
	protected EList<String> linkInfoColumnIds;

	/**
	 * The default value of the '{@link #getLinkBidirectionalColumnId() <em>Link Bidirectional Column Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLinkBidirectionalColumnId()
	 * @generated
	 * @ordered
	 */
	protected static final String LINK_BIDIRECTIONAL_COLUMN_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getLinkBidirectionalColumnId() <em>Link Bidirectional Column Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLinkBidirectionalColumnId()
	 * @generated
	 * @ordered
	 */
	protected String linkBidirectionalColumnId = LINK_BIDIRECTIONAL_COLUMN_ID_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	protected ColumnImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return EntityPackage.Literals.COLUMN;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Table getTable() {
		if (eContainerFeatureID() != 4)
			return null;
		return (Table)eInternalContainer();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetTable(Table newTable, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newTable, 4,
				msgs);

		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setTable(Table newTable) {
		if (newTable != eInternalContainer()
				|| (eContainerFeatureID() != 4 && newTable != null)) {
			if (EcoreUtil.isAncestor(this, newTable))
				throw new IllegalArgumentException(
						"Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newTable != null)
				msgs = ((InternalEObject)newTable).eInverseAdd(this,
						4, Table.class, msgs);
			msgs = basicSetTable(newTable, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					4, newTable, newTable));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ColumnType getColumnType() {
		return columnType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setColumnType(ColumnType newColumnType) {
		ColumnType oldColumnType = columnType;
		columnType = newColumnType == null ? COLUMN_TYPE_EDEFAULT : newColumnType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldColumnType, columnType));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getDescription() {
		return description;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setDescription(String newDescription) {
		String oldDescription = description;
		description = newDescription;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldDescription, description));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setDefaultValue(String newDefaultValue) {
		String oldDefaultValue = defaultValue;
		defaultValue = newDefaultValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldDefaultValue, defaultValue));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Integer getContentLength() {
		return contentLength;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setContentLength(Integer newContentLength) {
		Integer oldContentLength = contentLength;
		contentLength = newContentLength;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldContentLength, contentLength));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<String> getChoices() {
		if (choices == null) {
			choices = new EDataTypeUniqueEList<String>(String.class, this, 9);
		}
		return choices;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<ValidationCondition> getValidationConditions() {
		if (validationConditions == null) {
			validationConditions = new EObjectContainmentWithInverseEList<ValidationCondition>(ValidationCondition.class, this, 10, 2);
		}
		return validationConditions;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Boolean getUnique() {
		return unique;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setUnique(Boolean newUnique) {
		Boolean oldUnique = unique;
		unique = newUnique;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldUnique, unique));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Boolean getEnforceConstraints() {
		return enforceConstraints;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setEnforceConstraints(Boolean newEnforceConstraints) {
		Boolean oldEnforceConstraints = enforceConstraints;
		enforceConstraints = newEnforceConstraints;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldEnforceConstraints, enforceConstraints));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Boolean getMultiple() {
		return multiple;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setMultiple(Boolean newMultiple) {
		Boolean oldMultiple = multiple;
		multiple = newMultiple;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldMultiple, multiple));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Boolean getHtmlRendering() {
		return htmlRendering;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setHtmlRendering(Boolean newHtmlRendering) {
		Boolean oldHtmlRendering = htmlRendering;
		htmlRendering = newHtmlRendering;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, oldHtmlRendering, htmlRendering));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Boolean getHtmlEditor() {
		return htmlEditor;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setHtmlEditor(Boolean newHtmlEditor) {
		Boolean oldHtmlEditor = htmlEditor;
		htmlEditor = newHtmlEditor;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 15, oldHtmlEditor, htmlEditor));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getAutokey() {
		return autokey;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setAutokey(String newAutokey) {
		String oldAutokey = autokey;
		autokey = newAutokey;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 16, oldAutokey, autokey));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getSuffix() {
		return suffix;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setSuffix(String newSuffix) {
		String oldSuffix = suffix;
		suffix = newSuffix;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 17, oldSuffix, suffix));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getNumberFormat() {
		return numberFormat;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setNumberFormat(String newNumberFormat) {
		String oldNumberFormat = numberFormat;
		numberFormat = newNumberFormat;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 18, oldNumberFormat, numberFormat));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getDatetimeFormat() {
		return datetimeFormat;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setDatetimeFormat(String newDatetimeFormat) {
		String oldDatetimeFormat = datetimeFormat;
		datetimeFormat = newDatetimeFormat;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 19, oldDatetimeFormat, datetimeFormat));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Integer getMediaPreviewWidth() {
		return mediaPreviewWidth;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setMediaPreviewWidth(Integer newMediaPreviewWidth) {
		Integer oldMediaPreviewWidth = mediaPreviewWidth;
		mediaPreviewWidth = newMediaPreviewWidth;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 20, oldMediaPreviewWidth, mediaPreviewWidth));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Integer getMediaPreviewHeight() {
		return mediaPreviewHeight;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setMediaPreviewHeight(Integer newMediaPreviewHeight) {
		Integer oldMediaPreviewHeight = mediaPreviewHeight;
		mediaPreviewHeight = newMediaPreviewHeight;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 21, oldMediaPreviewHeight, mediaPreviewHeight));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Integer getMinWidth() {
		return minWidth;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setMinWidth(Integer newMinWidth) {
		Integer oldMinWidth = minWidth;
		minWidth = newMinWidth;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 22, oldMinWidth, minWidth));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setBackgroundColor(String newBackgroundColor) {
		String oldBackgroundColor = backgroundColor;
		backgroundColor = newBackgroundColor;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 23, oldBackgroundColor, backgroundColor));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<ConditionalBackgroundColor> getConditionalBackgroundColors() {
		if (conditionalBackgroundColors == null) {
			conditionalBackgroundColors = new EObjectContainmentWithInverseEList<ConditionalBackgroundColor>(ConditionalBackgroundColor.class, this, 24, 2);
		}
		return conditionalBackgroundColors;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getLinkTableId() {
		return linkTableId;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setLinkTableId(String newLinkTableId) {
		String oldLinkTableId = linkTableId;
		linkTableId = newLinkTableId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 25, oldLinkTableId, linkTableId));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<String> getLinkInfoColumnIds() {
		if (linkInfoColumnIds == null) {
			linkInfoColumnIds = new EDataTypeUniqueEList<String>(String.class, this, 26);
		}
		return linkInfoColumnIds;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getLinkBidirectionalColumnId() {
		return linkBidirectionalColumnId;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setLinkBidirectionalColumnId(String newLinkBidirectionalColumnId) {
		String oldLinkBidirectionalColumnId = linkBidirectionalColumnId;
		linkBidirectionalColumnId = newLinkBidirectionalColumnId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 27, oldLinkBidirectionalColumnId, linkBidirectionalColumnId));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 4:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetTable((Table)otherEnd, msgs);
			case 10:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getValidationConditions()).basicAdd(otherEnd, msgs);
			case 24:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getConditionalBackgroundColors()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 4:
				return basicSetTable(null, msgs);
			case 10:
				return ((InternalEList<?>)getValidationConditions()).basicRemove(otherEnd, msgs);
			case 24:
				return ((InternalEList<?>)getConditionalBackgroundColors()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 4:
				return eInternalContainer().eInverseRemove(this, 4, Table.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 4:
				return getTable();
			case 5:
				return getColumnType();
			case 6:
				return getDescription();
			case 7:
				return getDefaultValue();
			case 8:
				return getContentLength();
			case 9:
				return getChoices();
			case 10:
				return getValidationConditions();
			case 11:
				return getUnique();
			case 12:
				return getEnforceConstraints();
			case 13:
				return getMultiple();
			case 14:
				return getHtmlRendering();
			case 15:
				return getHtmlEditor();
			case 16:
				return getAutokey();
			case 17:
				return getSuffix();
			case 18:
				return getNumberFormat();
			case 19:
				return getDatetimeFormat();
			case 20:
				return getMediaPreviewWidth();
			case 21:
				return getMediaPreviewHeight();
			case 22:
				return getMinWidth();
			case 23:
				return getBackgroundColor();
			case 24:
				return getConditionalBackgroundColors();
			case 25:
				return getLinkTableId();
			case 26:
				return getLinkInfoColumnIds();
			case 27:
				return getLinkBidirectionalColumnId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 4:
				setTable((Table)newValue);
				return;
			case 5:
				setColumnType((ColumnType)newValue);
				return;
			case 6:
				setDescription((String)newValue);
				return;
			case 7:
				setDefaultValue((String)newValue);
				return;
			case 8:
				setContentLength((Integer)newValue);
				return;
			case 9:
				getChoices().clear();
				getChoices().addAll((Collection<? extends String>)newValue);
				return;
			case 10:
				getValidationConditions().clear();
				getValidationConditions().addAll((Collection<? extends ValidationCondition>)newValue);
				return;
			case 11:
				setUnique((Boolean)newValue);
				return;
			case 12:
				setEnforceConstraints((Boolean)newValue);
				return;
			case 13:
				setMultiple((Boolean)newValue);
				return;
			case 14:
				setHtmlRendering((Boolean)newValue);
				return;
			case 15:
				setHtmlEditor((Boolean)newValue);
				return;
			case 16:
				setAutokey((String)newValue);
				return;
			case 17:
				setSuffix((String)newValue);
				return;
			case 18:
				setNumberFormat((String)newValue);
				return;
			case 19:
				setDatetimeFormat((String)newValue);
				return;
			case 20:
				setMediaPreviewWidth((Integer)newValue);
				return;
			case 21:
				setMediaPreviewHeight((Integer)newValue);
				return;
			case 22:
				setMinWidth((Integer)newValue);
				return;
			case 23:
				setBackgroundColor((String)newValue);
				return;
			case 24:
				getConditionalBackgroundColors().clear();
				getConditionalBackgroundColors().addAll((Collection<? extends ConditionalBackgroundColor>)newValue);
				return;
			case 25:
				setLinkTableId((String)newValue);
				return;
			case 26:
				getLinkInfoColumnIds().clear();
				getLinkInfoColumnIds().addAll((Collection<? extends String>)newValue);
				return;
			case 27:
				setLinkBidirectionalColumnId((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 4:
				setTable((Table)null);
				return;
			case 5:
				setColumnType(COLUMN_TYPE_EDEFAULT);
				return;
			case 6:
				setDescription(DESCRIPTION_EDEFAULT);
				return;
			case 7:
				setDefaultValue(DEFAULT_VALUE_EDEFAULT);
				return;
			case 8:
				setContentLength(CONTENT_LENGTH_EDEFAULT);
				return;
			case 9:
				getChoices().clear();
				return;
			case 10:
				getValidationConditions().clear();
				return;
			case 11:
				setUnique(UNIQUE_EDEFAULT);
				return;
			case 12:
				setEnforceConstraints(ENFORCE_CONSTRAINTS_EDEFAULT);
				return;
			case 13:
				setMultiple(MULTIPLE_EDEFAULT);
				return;
			case 14:
				setHtmlRendering(HTML_RENDERING_EDEFAULT);
				return;
			case 15:
				setHtmlEditor(HTML_EDITOR_EDEFAULT);
				return;
			case 16:
				setAutokey(AUTOKEY_EDEFAULT);
				return;
			case 17:
				setSuffix(SUFFIX_EDEFAULT);
				return;
			case 18:
				setNumberFormat(NUMBER_FORMAT_EDEFAULT);
				return;
			case 19:
				setDatetimeFormat(DATETIME_FORMAT_EDEFAULT);
				return;
			case 20:
				setMediaPreviewWidth(MEDIA_PREVIEW_WIDTH_EDEFAULT);
				return;
			case 21:
				setMediaPreviewHeight(MEDIA_PREVIEW_HEIGHT_EDEFAULT);
				return;
			case 22:
				setMinWidth(MIN_WIDTH_EDEFAULT);
				return;
			case 23:
				setBackgroundColor(BACKGROUND_COLOR_EDEFAULT);
				return;
			case 24:
				getConditionalBackgroundColors().clear();
				return;
			case 25:
				setLinkTableId(LINK_TABLE_ID_EDEFAULT);
				return;
			case 26:
				getLinkInfoColumnIds().clear();
				return;
			case 27:
				setLinkBidirectionalColumnId(LINK_BIDIRECTIONAL_COLUMN_ID_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 4:
				return getTable() != null;
			case 5:
				return columnType != COLUMN_TYPE_EDEFAULT;
			case 6:
				return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
			case 7:
				return DEFAULT_VALUE_EDEFAULT == null ? defaultValue != null : !DEFAULT_VALUE_EDEFAULT.equals(defaultValue);
			case 8:
				return CONTENT_LENGTH_EDEFAULT == null ? contentLength != null : !CONTENT_LENGTH_EDEFAULT.equals(contentLength);
			case 9:
				return choices != null && !choices.isEmpty();
			case 10:
				return validationConditions != null && !validationConditions.isEmpty();
			case 11:
				return UNIQUE_EDEFAULT == null ? unique != null : !UNIQUE_EDEFAULT.equals(unique);
			case 12:
				return ENFORCE_CONSTRAINTS_EDEFAULT == null ? enforceConstraints != null : !ENFORCE_CONSTRAINTS_EDEFAULT.equals(enforceConstraints);
			case 13:
				return MULTIPLE_EDEFAULT == null ? multiple != null : !MULTIPLE_EDEFAULT.equals(multiple);
			case 14:
				return HTML_RENDERING_EDEFAULT == null ? htmlRendering != null : !HTML_RENDERING_EDEFAULT.equals(htmlRendering);
			case 15:
				return HTML_EDITOR_EDEFAULT == null ? htmlEditor != null : !HTML_EDITOR_EDEFAULT.equals(htmlEditor);
			case 16:
				return AUTOKEY_EDEFAULT == null ? autokey != null : !AUTOKEY_EDEFAULT.equals(autokey);
			case 17:
				return SUFFIX_EDEFAULT == null ? suffix != null : !SUFFIX_EDEFAULT.equals(suffix);
			case 18:
				return NUMBER_FORMAT_EDEFAULT == null ? numberFormat != null : !NUMBER_FORMAT_EDEFAULT.equals(numberFormat);
			case 19:
				return DATETIME_FORMAT_EDEFAULT == null ? datetimeFormat != null : !DATETIME_FORMAT_EDEFAULT.equals(datetimeFormat);
			case 20:
				return MEDIA_PREVIEW_WIDTH_EDEFAULT == null ? mediaPreviewWidth != null : !MEDIA_PREVIEW_WIDTH_EDEFAULT.equals(mediaPreviewWidth);
			case 21:
				return MEDIA_PREVIEW_HEIGHT_EDEFAULT == null ? mediaPreviewHeight != null : !MEDIA_PREVIEW_HEIGHT_EDEFAULT.equals(mediaPreviewHeight);
			case 22:
				return MIN_WIDTH_EDEFAULT == null ? minWidth != null : !MIN_WIDTH_EDEFAULT.equals(minWidth);
			case 23:
				return BACKGROUND_COLOR_EDEFAULT == null ? backgroundColor != null : !BACKGROUND_COLOR_EDEFAULT.equals(backgroundColor);
			case 24:
				return conditionalBackgroundColors != null && !conditionalBackgroundColors.isEmpty();
			case 25:
				return LINK_TABLE_ID_EDEFAULT == null ? linkTableId != null : !LINK_TABLE_ID_EDEFAULT.equals(linkTableId);
			case 26:
				return linkInfoColumnIds != null && !linkInfoColumnIds.isEmpty();
			case 27:
				return LINK_BIDIRECTIONAL_COLUMN_ID_EDEFAULT == null ? linkBidirectionalColumnId != null : !LINK_BIDIRECTIONAL_COLUMN_ID_EDEFAULT.equals(linkBidirectionalColumnId);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (columnType: ");
		result.append(columnType);
		result.append(", description: ");
		result.append(description);
		result.append(", defaultValue: ");
		result.append(defaultValue);
		result.append(", contentLength: ");
		result.append(contentLength);
		result.append(", choices: ");
		result.append(choices);
		result.append(", unique: ");
		result.append(unique);
		result.append(", enforceConstraints: ");
		result.append(enforceConstraints);
		result.append(", multiple: ");
		result.append(multiple);
		result.append(", htmlRendering: ");
		result.append(htmlRendering);
		result.append(", htmlEditor: ");
		result.append(htmlEditor);
		result.append(", autokey: ");
		result.append(autokey);
		result.append(", suffix: ");
		result.append(suffix);
		result.append(", numberFormat: ");
		result.append(numberFormat);
		result.append(", datetimeFormat: ");
		result.append(datetimeFormat);
		result.append(", mediaPreviewWidth: ");
		result.append(mediaPreviewWidth);
		result.append(", mediaPreviewHeight: ");
		result.append(mediaPreviewHeight);
		result.append(", minWidth: ");
		result.append(minWidth);
		result.append(", backgroundColor: ");
		result.append(backgroundColor);
		result.append(", linkTableId: ");
		result.append(linkTableId);
		result.append(", linkInfoColumnIds: ");
		result.append(linkInfoColumnIds);
		result.append(", linkBidirectionalColumnId: ");
		result.append(linkBidirectionalColumnId);
		result.append(')');
		return result.toString();
	}

} //ColumnImpl
