/*
 * Enumerates the authentication kinds as two constants, INTERNAL and LDAP.
 */
package com.branora.api.server.dto;

public enum DtoAuthTypeEnum
{
    INTERNAL, LDAP
}
