/*
 * Enumerates three edition constants, FREE, PRO and ENTERPRISE, in declaration order.
 */
package com.branora.api.server.dto;

public enum DtoEditionTypeEnum
{
    FREE, PRO, ENTERPRISE
}
