/*
 * Tracks account reloads through static state. requestAccountReload raises a flag, and
 * updateLastAccountReload clears it and records the time in epoch milliseconds.
 */
package com.branora.server.context.flags;

import com.branora.common.log.L;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public enum FlagsAccountReload {
    INSTANCE;
    /**
     * Stays zero until the first updateLastAccountReload call.
     */
    private static long lastAccountReload = 0;
    private static boolean accountReloadRequested = false;

    public static long getLastAccountReload() {
        return lastAccountReload;
    }

    /**
     * The request is cleared together with the timestamp, so a request raised before this call
     * counts as served.
     */
    public static void updateLastAccountReload() {
        lastAccountReload = System.currentTimeMillis();
        accountReloadRequested = false;
    }

    public static boolean isAccountReloadRequested() {
        return accountReloadRequested;
    }

    public static void requestAccountReload() {
        L.LOG.debug("requestAccountReload() ");
        accountReloadRequested = true;
    }
}
