/*
 * Lists the deployment modes a license may name; ONPREM is the default.
 */
package com.branora.server.context.license;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public enum LicenseModeEnum {
    ONPREM, SAAS
}
