/*
 * Keeps a static, process-wide index that maps an "account:db" string to table ids, each table id
 * to its keys, and each key to an integer position given in insertion order. initTableMap must run
 * for an account and database before the other methods, which otherwise log an error and return
 * false or null. destroy drops one database entry and reset drops them all. Lookups and renames on
 * an unknown table id create an empty key map for it as a side effect.
 */
package com.branora.server.cache.helper;

import com.branora.common.log.L;
import com.branora.server.cache.DB;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class KeyIndex {
    /**
     * Outer key is accountId + SEP + dbId, middle key is the table id, inner value is the key's
     * position.
     */
    private static Map<String, Map<String, Map<String, Integer>>> dbmap = new HashMap<>();

    /**
     * Joins account and database ids into one map key, e.g. account "a" and db "d" give "a:d".
     */
    public static final String SEP = ":";

    /**
     * putIfAbsent returns the existing map on a repeat call, so a second init keeps the existing
     * data and returns false.
     */
    public static boolean initTableMap(String accountId, String dbId) {
        Map<String, Map<String, Integer>> tablemap = dbmap.putIfAbsent(accountId + SEP + dbId, new HashMap<String, Map<String, Integer>>());
        if (tablemap != null) {
            L.LOG.error("already initialized");
            return false;
        }
        return true;
    }

    public static Map<String, Map<String, Map<String, Integer>>> getDbMap() {
        return dbmap;
    }

    public static boolean renameTable(DB dbc, String oldTableId, String newTableId) {
        // The account part of the lookup key comes from dbc.getUsername(), so it matches only if
        // callers used the same value as accountId.
        Map<String, Map<String, Integer>> tablemap = dbmap.get(dbc.getUsername() + SEP + dbc.getDatabaseId());
        if (tablemap == null) {
            L.LOG.error("not initialized");
            return false;
        }
        // A missing old table is not an error: nothing is moved and true is returned.
        Map<String, Integer> keymap = tablemap.remove(oldTableId);
        
        // if not exists, continue
        if (keymap != null) {
            // put returns whatever was already under newTableId; by the time false is returned,
            // that entry has already been replaced by the moved map.
            Map<String, Integer> newKeymap = tablemap.put(newTableId, keymap);
            if (newKeymap != null) {
                // error: new table exists
                L.LOG.error("table already contained");
                return false;
            }
        }
        
        return true;
    }

    public static boolean removeTable(String accountId, String dbId, String tableId) {
        Map<String, Map<String, Integer>> tablemap = dbmap.get(accountId + SEP + dbId);
        if (tablemap == null) {
            L.LOG.error("db not initialized");
            return false;
        }
        // Returns false both for an uninitialized database and for an absent table, but only the
        // former is logged as an error.
        Map<String, Integer> keymap = tablemap.remove(tableId);
        if (keymap == null) {
            L.LOG.debug("table not initialized");
            return false;
        }
        return true;
    }

    public static boolean addKey(String accountId, String dbId, String tableId, String key) {
        Map<String, Map<String, Integer>> tablemap = dbmap.get(accountId + SEP + dbId);
        if (tablemap == null) {
            L.LOG.error("db not initialized");
            return false;
        }

        Map<String, Integer> keymap = tablemap.get(tableId);
        if (keymap == null) {
            // A table's key map is created on its first key.
            keymap = new HashMap<>();
            tablemap.put(tableId, keymap);
        }
        if (!keymap.containsKey(key)) {
            // The position is the map size before insertion, so keys "x" then "y" get 0 and 1. A
            // duplicate keeps its original position and returns false.
            keymap.put(key, keymap.size());
        } else {
            L.LOG.error("key already contained: " + key);
            return false;
        }
        return true;
    }

    public static boolean containsKey(String accountId, String dbId, String tableId, String key) {
        Map<String, Map<String, Integer>> tablemap = dbmap.get(accountId + SEP + dbId);
        if (tablemap == null) {
            L.LOG.error("not initialized");
            return false;
        }
        Map<String, Integer> keymap = tablemap.get(tableId);
        if (keymap == null) {
            keymap = new HashMap<>();
            tablemap.put(tableId, keymap);
        }
        return keymap.containsKey(key);
    }

    /**
     * Returns null both when the database is not initialized and when the key is absent, so
     * callers cannot tell these apart.
     */
    @Nullable
    public static Integer getPos(String accountId, String dbId, String tableId, String key) {
        Map<String, Map<String, Integer>> tablemap = dbmap.get(accountId + SEP + dbId);
        if (tablemap == null) {
            L.LOG.error("not initialized");
            return null;
        }
        Map<String, Integer> keymap = tablemap.get(tableId);
        if (keymap == null) {
            keymap = new HashMap<>();
            tablemap.put(tableId, keymap);
        }
        Integer pos = keymap.get(key);
        if (pos == null) {
            return null;
        }

        return pos;
    }

    public static boolean renameKey(String accountId, String dbId, String tableId, String oldKey, String newKey) {
        Map<String, Map<String, Integer>> tablemap = dbmap.get(accountId + SEP + dbId);
        if (tablemap == null) {
            L.LOG.error("not initialized");
            return false;
        }
        Map<String, Integer> keymap = tablemap.get(tableId);
        if (keymap == null) {
            keymap = new HashMap<>();
            tablemap.put(tableId, keymap);
        }
        // The conflict check runs before the removal, so a rejected rename leaves oldKey in place.
        // A successful rename keeps the key's position.
        if (keymap.containsKey(newKey)) {
            L.LOG.error("key already contained");
            return false;
        }
        Integer pos = keymap.remove(oldKey);
        if (pos == null) {
            L.LOG.error("key not contained");
            return false;
        }
        keymap.put(newKey, pos);
        return true;
    }

    public static boolean destroy(String accountId, String dbId) {
        Map<String, Map<String, Integer>> tablemap = dbmap.remove(accountId + SEP + dbId);
        if (tablemap == null) {
            L.LOG.error("not initialized");
            return false;
        }
        return true;
    }

    public static void reset() {
        // The map is replaced rather than cleared, so references obtained earlier from getDbMap
        // still point to the old data.
        dbmap = new HashMap<>();
    }
}
