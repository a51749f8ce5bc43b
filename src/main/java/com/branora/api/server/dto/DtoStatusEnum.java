/*
 * Enumerates three status constants: NEW, ENABLED and DISABLED.
 */
package com.branora.api.server.dto;

public enum DtoStatusEnum
{
    NEW, ENABLED, DISABLED
}
