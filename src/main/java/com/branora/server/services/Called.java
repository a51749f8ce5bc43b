/*
 * Two constants, EXTERNAL and INTERNAL, with no fields or behaviour.
 */
package com.branora.server.services;

public enum Called {
	EXTERNAL,
	INTERNAL
}
