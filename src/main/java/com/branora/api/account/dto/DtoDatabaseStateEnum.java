/*
 * Defines just two constants, STARTED and STOPPED, with no fields or methods.
 */
package com.branora.api.account.dto;

public enum DtoDatabaseStateEnum {
	STARTED,
	STOPPED;
}
