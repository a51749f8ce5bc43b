/*
 * Declares one create method per entity type and a getter for the entity package; callers obtain
 * instances through the shared eINSTANCE.
 */
package com.branora.server.entity;

import com.branora.server.entity.impl.EntityFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface EntityFactory extends EFactory {

    final static String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

    /**
     * The implementation's init() is called once, when this interface is initialised, and every
     * caller then shares its result.
     */
    EntityFactory eINSTANCE = EntityFactoryImpl.init();

    ViewRowFilter createViewRowFilter();
    Row createRow();
    View createView();
    Column createColumn();
    Table createTable();
    Database createDatabase();
    ConditionalBackgroundColor createConditionalBackgroundColor();
    IdElement createIdElement();
    ViewColumnFilter createViewColumnFilter();
    ValidationCondition createValidationCondition();
    User createUser();
    Role createRole();
    RoleTable createRoleTable();
    RoleColumn createRoleColumn();

    EntityPackage getEntityPackage();

}
