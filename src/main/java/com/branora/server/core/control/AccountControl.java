/*
 * Loads account registration and account slot folders, runs one reload of slots and databases,
 * then starts a timer that calls reload every second. Each reload first warns when the last
 * completed reload is over a minute old, then takes a class-level flag so overlapping calls return
 * at once. It only does work when a reload was requested or ten seconds have passed since the last
 * one. The static counts keep the last logged totals so that totals are logged only when they
 * change, and stop needs start to have created the timer.
 */
package com.branora.server.core.control;

import com.branora.common.log.L;
import com.branora.common.result.SR;
import com.branora.server.accounts.registration.AccountRegistrationManager;
import com.branora.server.accounts.slot.AccSlotHelper;
import com.branora.server.accounts.slot.SlotReload;
import com.branora.server.accounts.slot.accounts.AccountSlotFileAccess;
import com.branora.server.context.flags.FlagsAccountReload;
import com.branora.server.core.control.databases.DatabaseLoadControl;

import java.util.Timer;
import java.util.TimerTask;

public class AccountControl {
    /**
     * Start at zero, so the first reload that finds any account or database slots logs both
     * totals.
     */
    private static int numberOfAccounts = 0;
    private static int numberOfDatabases = 0;
    private static Timer timer = null;
    /**
     * Read and written only inside the synchronized methods successfulLocked and releaseLock.
     */
    private static boolean lockedForReload = false;
    private static final long WARNING_DELAY = 60L*1000;
    private static final long NORMAL_DELAY = 10L*1000;
    /**
     * Both the first delay and the period, so reload is polled each second but mostly returns
     * early on the ten-second gate.
     */
    private static final long TIMER_DELAY = 1000;

    public static SR start() {
        // Each setup step stops at its first failure, and a failed registration passes its message
        // on to the caller.
        final SR sr = AccountRegistrationManager.load();
        if (sr.isFailure()) {
            L.LOG.error("Account Registration failed.");
            return SR.failed(sr.getMessage());
        }
        if (AccountSlotFileAccess.initAccountSlots().isFailure()) {
            return SR.failed("Error creating account folders");
        }
        AccountSlotFileAccess.reportInvalidAccountDirs();

        // This first reload runs on the calling thread, so slots and databases are loaded before
        // start returns and before the timer fires.
        SlotReload.execute();

        DatabaseLoadControl.reload();

        final TimerTask action = new TimerTask() {
            @Override
            public void run() {
                reload();
            }
        };

        timer = new Timer("multi database reload timer");
        // A java.util.Timer runs its tasks on one thread, so timer calls never overlap one
        // another; the lock guards against other callers of the public reload.
        timer.schedule(action, TIMER_DELAY, TIMER_DELAY);

        return SR.success();
    }

    /**
     * Updates changes in the file system and in the Cache.
     * This method gets called periodically by a timer
     * in order to keep the server in a working state.
     */
    public static void reload() {

        // A zero timestamp means no reload has completed yet, so nothing is warned before the
        // first one; with a last reload at 100000 ms the warning appears once the clock passes
        // 160000.
        if ((FlagsAccountReload.getLastAccountReload() != 0)
                && ((FlagsAccountReload.getLastAccountReload() + WARNING_DELAY) < System.currentTimeMillis())) {
            L.LOG.warn("Accounts have not been reloaded for long time ("
                    + (System.currentTimeMillis() - FlagsAccountReload.getLastAccountReload()) / 1000 + " seconds).");
        }

        if (!successfulLocked()) {
            L.LOG.warn("Reload is canceled, because a reload is already running.");
            return;
        }

        // With a last reload at 100000 ms the gate opens at 110000; a call at 105000 with no
        // pending request releases the lock and returns.
        final long reloadAfterTime = FlagsAccountReload.getLastAccountReload() + NORMAL_DELAY;
        if (!FlagsAccountReload.isAccountReloadRequested() && (reloadAfterTime > System.currentTimeMillis())) {
            // The lock must be released on this early return, or every later call would be
            // refused.
            releaseLock();
            return;
        }

        L.LOG.debug("Checking changes on file system ...");

        long now = System.currentTimeMillis();
        try {

            SlotReload.execute();

            DatabaseLoadControl.reload();

            L.LOG.debug("Reload took " + (System.currentTimeMillis() - now) + " ms");

            final int newNumberOfAccounts = AccSlotHelper.getNumberOfAccountSlots();
            final int newNumberOfDatabases = AccSlotHelper.getNumberOfDatabaseSlots();
            if ((newNumberOfAccounts != numberOfAccounts) || (newNumberOfDatabases != numberOfDatabases)) {
                numberOfAccounts = newNumberOfAccounts;
                numberOfDatabases = newNumberOfDatabases;
                L.LOG.info(numberOfAccounts + " registered accounts on filesystem");
                L.LOG.info(numberOfDatabases + " databases on filesystem.");

            }

        } catch (final Exception e) {
            L.LOG.error("Error while reloading accounts", e);
        } finally {
            releaseLock();
            FlagsAccountReload.updateLastAccountReload();
        }
    }

    /**
     * Synchronized on the class, so checking and setting the flag is one atomic step across
     * threads.
     */
    private synchronized static boolean successfulLocked() {
        if (!lockedForReload) {
            lockedForReload = true;
            return true;
        } else {
            return false;
        }
    }

    private synchronized static void releaseLock() {
        lockedForReload = false;
    }

    public static void stop() {
        timer.cancel();
    }

}
