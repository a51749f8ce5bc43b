/*
 * Permission levels shared by DtoPermission, DtoRoleColumn and DtoRoleTable.
 */
package com.branora.api.database.dto;

public enum DtoPermissionTypeEnum {

    DEFAULT,
    NONE,
    VIEW,
    CONTRIBUTE,
    EDIT,
    MANAGE

}
