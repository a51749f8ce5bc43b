package com.branora.server.cache;

import com.google.common.base.Optional;
import com.branora.server.cache.helper.KeyIndex;
import com.branora.server.cache.helper.UserHelper;
import com.branora.server.entity.Database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Registry of the databases in memory, keyed by username and database id.
 */
@ParametersAreNonnullByDefault
public class DBM {

    private static final Map<String, DB> DATABASES = new ConcurrentHashMap<>();

    private static String key(@Nullable String username, @Nullable String databaseId) {
        return username + KeyIndex.SEP + databaseId;
    }

    public static Optional<DB> getDB(@Nullable String username, @Nullable String databaseId) {
        return Optional.fromNullable(DATABASES.get(key(username, databaseId)));
    }

    /**
     * Register a database (not loaded yet) and its key index; an already registered one is returned as it is
     */
    public static Optional<DB> addDB(String username, String databaseId) {
        return Optional.of(DATABASES.computeIfAbsent(key(username, databaseId), k -> {
            KeyIndex.initTableMap(username, databaseId);
            return new DB(username, databaseId);
        }));
    }

    /**
     * Unregister a database, its key index and its editing domain
     */
    public static void removeDB(String username, String databaseId) {
        final DB db = DATABASES.remove(key(username, databaseId));
        if (db != null) {
            KeyIndex.destroy(username, databaseId);
            db.disposeDomain();
        }
    }

    /**
     * @return a snapshot of all registered databases
     */
    public static Collection<DB> getDatabases() {
        return new ArrayList<>(DATABASES.values());
    }

    /**
     * @return the loaded databases of other accounts in which the user is a member
     */
    public static Collection<DB> getConnectedDatabases(String username) {
        final List<DB> result = new ArrayList<>();
        for (DB db : DATABASES.values()) {
            final Database database = db.getDatabase();
            if (database != null && db.getState().isLoaded() && !db.getUsername().equals(username)
                    && UserHelper.getUserByUsername(database, username).isFound()) {
                result.add(db);
            }
        }
        return result;
    }

    /**
     * @return the owners of the databases of {@link #getConnectedDatabases(String)}
     */
    public static Set<String> getConnectedUsernames(String username) {
        final Set<String> result = new HashSet<>();
        for (DB db : getConnectedDatabases(username)) {
            result.add(db.getUsername());
        }
        return result;
    }

    /**
     * @return a loaded database with unsaved changes whose saving time has come, or null
     */
    @Nullable
    public static DB getNextDatabaseToSave() {
        for (DB db : DATABASES.values()) {
            if (isUnsaved(db) && !db.getState().isLockedForSaving() && !db.getState().isLockedForLoading() && db.isSavingTime()) {
                return db;
            }
        }
        return null;
    }

    public static boolean unsavedDatabaseExist() {
        for (DB db : DATABASES.values()) {
            if (isUnsaved(db)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isUnsaved(DB db) {
        return db.getDatabase() != null && db.getState().isLoaded() && db.getState().isChanged();
    }

    public static void setReadonlyForAllDatabases(boolean readonly) {
        for (DB db : DATABASES.values()) {
            db.getState().setReadOnly(readonly);
        }
    }
}
