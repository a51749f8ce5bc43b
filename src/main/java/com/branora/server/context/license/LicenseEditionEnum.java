/*
 * Lists the license editions; the checker falls back to FREE when no valid license applies.
 */
package com.branora.server.context.license;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public enum LicenseEditionEnum {
    FREE, PRO, ENTERPRISE
}
