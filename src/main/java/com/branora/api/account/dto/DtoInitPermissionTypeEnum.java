package com.branora.api.account.dto;

public enum DtoInitPermissionTypeEnum {
	NONE,
	VIEW,
	CONTRIBUTE,
	EDIT,
	MANAGE;
}  // END public enum DtoInitPermissionTypeEnum
