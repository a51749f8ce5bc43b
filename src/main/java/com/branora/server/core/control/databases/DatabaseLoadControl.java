/*
 * Brings the cache of loaded databases into line with the account and database slots on disk, in
 * four passes run in a fixed order. First each database slot is marked activated when its account
 * is available and its data file exists. Then cached databases whose account or database slot has
 * gone are unloaded. Next, loaded databases that are deactivated, stopped, or whose slot load
 * timestamp is newer than the cached load timestamp are unloaded. Last, each activated,
 * non-stopped slot with no cached entry is added and loaded. Loads and unloads go through
 * LoadTaskManager, and the load pass stamps the slot's load time that the third pass compares.
 */
package com.branora.server.core.control.databases;

import com.google.common.base.Optional;
import com.branora.common.log.L;
import com.branora.server.accounts.slot.AccSlotHelper;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.accounts.slot.accounts.db.DatabaseSlot;
import com.branora.server.cache.DB;
import com.branora.server.cache.DBM;

import java.util.Collection;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class DatabaseLoadControl {

    // monitoring status
    private static boolean currentlyReloading = false;

    public static void reload() {
        if (currentlyReloading) {
            L.LOG.warn("Internal error.");
        }
        L.LOG.debug("Reloading databases.");
        currentlyReloading = true;

        // marks the database slots as activated or deactivated
        markDatabasesActivateOrDeactive();

        // unloads databases which have no database slot
        unloadDatabasesWithoutDatabaseSlot();
        // Both unload passes run before the load pass within the same reload.
        unloadDeactivatedDatabases();
        loadActivatedDatabases();

        currentlyReloading = false;
    }



    /**
     * Checks for all database slots if they are activated (data files existing) or not
     */
    private static void markDatabasesActivateOrDeactive() {
        L.LOG.debug("markDatabasesActivateOrDeactive");
        for (final AccountSlot accountSlot : AccSlotHelper.getAccountSlots()) {

            final Collection<DatabaseSlot> dbSlots = accountSlot.getDatabaseSlots().values();
            for (final DatabaseSlot dbSlot : dbSlots) {
                // An unavailable account deactivates every one of its database slots, whatever
                // files exist.
                if (accountSlot.isAccountAvailable()) {
                    if (dbSlot.isDataFileExisting()) {
                        dbSlot.setActivated(true);
                        // Activation leaves the stopped flag as it was; only a missing data file
                        // or account changes this slot's state.
                        if (dbSlot.isStopped()) {
                            dbSlot.setStopped(true);
                        } else {
                            dbSlot.setStopped(false);
                        }
                    } else {
                        dbSlot.setActivated(false);
                    }
                } else {
                    dbSlot.setActivated(false);
                }
            }
        }
    }

    /**
     * Unloads all deactivated, stopped or changed databases from the cache
     */
    private static void unloadDeactivatedDatabases() {
        L.LOG.debug("unloadDeactivatedDatabases");

        for (final AccountSlot accountSlot : AccSlotHelper.getAccountSlots()) {

            final Collection<DatabaseSlot> dbSlots = accountSlot.getDatabaseSlots().values();
            for (final DatabaseSlot dbSlot : dbSlots) {
                final Optional<DB> db = DBM.getDB(accountSlot.getUsername(), dbSlot.getDatabaseId());
                // Only databases whose state reports loaded are checked; cached entries in any
                // other state are left alone.
                if (db.isPresent() && db.get().getState().isLoaded()) {
                    L.LOG.trace("activated: " + dbSlot.isActivated());
                    // A database is kept only while the slot's load timestamp is not newer than
                    // the cached one: slot 5000 and cache 5200 keeps it unless stopped, while a
                    // slot stamped 6000 against 5200 sends it down the unload branch.
                    if (dbSlot.isActivated() && (dbSlot.getTimestampLoaded() <= db.get().getState().getTimestampLoaded())) {
                        L.LOG.trace("stopped: " + dbSlot.isStopped());
                        if (dbSlot.isStopped()) {
                            L.LOG.info("{}_{} Database will be unloaded, because stopped flag detected.", accountSlot.getUsername(), dbSlot.getDatabaseId());
                            LoadTaskManager.unload(db.get());
                        }
                    } else {
                        L.LOG.info("{}_{} Database will be unloaded, because not activated or changes on filesystem.", accountSlot.getUsername(), dbSlot.getDatabaseId());
                        LoadTaskManager.unload(db.get());
                    }
                }
            }
        }
    }

    private static void unloadDatabasesWithoutDatabaseSlot() {
        for (final DB db : DBM.getDatabases()) {
            // This lookup is a consistency check that only logs; the database is still processed
            // below.
            final Optional<DB> testDB = DBM.getDB(db.getUsername(), db.getDatabaseId());
            if (!testDB.isPresent()) {
                L.LOG.error("{}_{} Should never happen.", db.getUsername(), db.getDatabaseId());
            }
            boolean triggerUnload = false;
            // A database is unloaded when its account slot is gone or, with the account present,
            // when its database slot is gone.
            final Optional<AccountSlot> optAccountSlot = AccSlotHelper.getAccountSlot(db.getUsername());
            if (!optAccountSlot.isPresent()) {
                triggerUnload = true;
                L.LOG.info("{}_{} Account Slot not found", db.getUsername(), db.getDatabaseId());
            } else {
                final Optional<DatabaseSlot> dbSlot = optAccountSlot.get().getDatabaseSlot(db.getDatabaseId());
                if (!dbSlot.isPresent()) {
                    triggerUnload = true;
                    L.LOG.info("{}_{} Database Slot not found", db.getUsername(), db.getDatabaseId());
                }
            }
            if (triggerUnload) {
                L.LOG.warn("{}_{} Database is unloaded, because it's removed from filesystem", db.getUsername(), db.getDatabaseId());
                LoadTaskManager.unload(db);
            }
        }
    }

    /**
     * Adds and loads databases for activated slots that are not stopped and have no cached entry;
     * cached entries, loaded or not, are left alone here.
     */
    private static void loadActivatedDatabases() {
        for (final AccountSlot accS : AccSlotHelper.getAccountSlots()) {
            final Collection<DatabaseSlot> dbSlots = accS.getDatabaseSlots().values();
            for (final DatabaseSlot dbS : dbSlots) {
                if (dbS.isActivated()) {
                    if (!dbS.isStopped()) {
                        Optional<DB> db = DBM.getDB(accS.getUsername(), dbS.getDatabaseId());
                        if (!db.isPresent()) {
                            // The added entry is used straight away through get, so this relies on
                            // addDB returning a present value.
                            db = DBM.addDB(accS.getUsername(), dbS.getDatabaseId());
                            LoadTaskManager.load(db.get());
                            // The slot is stamped once the load is handed to LoadTaskManager;
                            // unloadDeactivatedDatabases later compares this stamp with the cached
                            // load timestamp.
                            dbS.setTimestampLoadedNow();
                        }
                    } else {
                        L.LOG.debug("{}_{} Database is intentionally stopped and will not be loaded.", accS.getUsername(), dbS.getDatabaseId());
                    }
                }
            }
        }
    }

}
