package com.branora.server.cache.helper;

import com.branora.common.log.L;
import com.branora.common.result.FR;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.entity.Cell;
import com.branora.server.entity.Row;
import com.branora.server.entity.Table;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

public class KeyHelper {

    /**
     * Map containing the highest numerical part of the current key value  <br>
     * Key structure in combi: [user]:[database_id]:[table_id]  <br>
     * Value: highest number of coutning KEY-cell
     */
    private static Map<String, Integer> highestIndexNumberMap = new ConcurrentHashMap<>();


    /**
     * Rebuild cache for (key, rowindex)
     *
     * Deletes the keymap entry for table and creates a new one from scrach
     * @param dbc
     * @param table
     * @return true or false, depending on the result of the rebuilding
     */
    public static boolean rebuildIndex(final DB dbc, final Table table) {

        // gets the current database map and returns false if the database map is not initialized
        Map<String, Map<String, Integer>> tablemap = KeyIndex.getDbMap().get(
                    dbc.getUsername() + ":" + dbc.getDatabaseId());

        if (tablemap == null) {
            L.LOG.error("not initialized");
            return false;
        }


        // gets the current table map and creates it if the table map is not initialized
        Map<String, Integer> keymap = tablemap.get(table.getId());

        if (keymap == null) {
            keymap = new HashMap<>();
            tablemap.put(table.getId(), keymap);

        }

        keymap.clear();

        // finds the table by id and returns false if the table is not found
        FR<Table> frTable = TableHelper.getTableById(dbc.getDatabase(), table.getId());

        if (frTable.isNotFound()) {
            L.LOG.error("table not found");
            return false;

        }

        // gets the actual table
        Table t = frTable.getElement();


        // counting row number
        int i = 0;
        for (Row row : t.getRows()) {
            keymap.put(RowHelper.getRowId(row), i);
            i++;

        }


        removeHighestIndexNumber(dbc, table);

        return true;
    }


    /**
     * Find an available (not existing, yet) key for a given table.
     *
     * The keys are considered as a String consisting of a numeric part and a
     * non-numeric prefix/suffix.
     *
     * For correct selection of the current highest ID, the given prefix and
     * suffix will be removed in the previous saved IDs. From the remaining
     * numeric part, it determines the current highest number and increases it
     * until it has a new key. This new key will be saved in the map and
     * checked against the current table contents.
     *
     * Example:
     * <li>Key values (in table): K-0001-10 K-0015-10 K-0002-10</li>
     * <li>Number of digits: 4</li>
     * <li>Next available key for this table - from a previous call:
     * Prefix="K-" Suffix="-10"</li>
     * <li>Result: K-0016-10</li>
     *
     * @param dbc Database
     * @param table Table
     * @param prefix Prefix
     * @param suffix Suffix
     * @param digits Number of digits
     * @return Next available key (not existing, yet)
     */
    public static String findNextAvailableKey(final DB dbc, final Table table,
                final String prefix, final String suffix, final Integer digits) {
        int highestNumber = 0;

        // combination of username:databaseId:tableId to be the map key
        String combi = dbc.getUsername() + ":" + dbc.getDatabaseId() + ":" + table.getId();

        // find the highest existing number for table only when not found in map
        if (highestIndexNumberMap.containsKey(combi)) {
            highestNumber = highestIndexNumberMap.get(combi);
        } else {
            highestNumber = findHighestNumber(dbc, table, prefix, suffix);

        }

        String key = "";

        // get the map containing all index columns for all managed databases
        Map<String, Map<String, Integer>> tablemap = KeyIndex.getDbMap().get(
            dbc.getUsername() + ":" + dbc.getDatabaseId());

        // throws exception if the map is not initialized
        if (tablemap == null) {
            throw new RuntimeException("not initialized");

        }

        // get the tables to be indexed
        Map<String, Integer> keymap = tablemap.get(table.getId());

        if (keymap == null) {
            keymap = new HashMap<String, Integer>();
            tablemap.put(table.getId(), keymap);

        }

        boolean exist = true;

        // checking if the key exists in the table
        while (exist) {
            // increase the highest number
            highestNumber++;

            key = prefix + String.format("%0" + digits + "d", highestNumber) + suffix;

            if (!keymap.containsKey(key)) {
                exist = false;

            }

        }

        // put the combination with the highest Number in the combi map
        highestIndexNumberMap.put(combi, highestNumber);
        return key;
    }

    /**
     * Find the highest number of a KEY-cell in existing table rows.
     *
     * @param dbc Database
     * @param table Table
     * @param prefix Prefix
     * @param suffix Suffix
     * @return Highest number in given table rows
     */
    public static Integer findHighestNumber(final DB dbc, final Table table,
                final String prefix, final String suffix) {
        // TODO when row column updated or deleted also update/delete the index here

        Integer highestNumber = 0;

        for (Row row : table.getRows()) {
            // TODO retrieve key column of a table, don't suppose that it's always the first one
            Cell cell = RowHelper.getCells(row).get(0);

            String strNumber = cell.getEntries().get(0).replace(prefix, "").replace(suffix, "");

            try {
                Integer number = Integer.parseInt(strNumber);
                if (number > highestNumber) {
                    highestNumber = number;
                }
            } catch (NumberFormatException ex) {
                // cell entry does not contain a number.
                // This can happen if someone inserts a wrong number.
            }
        }

        return highestNumber;
    }

    /**
     * Removes highest index number entry with the specified database from the
     * map.
     *
     * Removes entry when a table is present or else all matching combinations
     * in the map
     *
     * @param dbc
     * @param table
     */
    public static void removeHighestIndexNumber(final DB dbc, final @Nullable Table table) {

    		if (table != null) {

            // combination of username:databaseId:tableId to be the map key
            String combi = dbc.getUsername() + ":" + dbc.getDatabaseId() + ":" + table.getId();

            // remove the specific combination
            highestIndexNumberMap.remove(combi);

        } else {

            // when no table is present, all combinations will be cleaned in the Map
            String combi = dbc.getUsername() + ":" + dbc.getDatabaseId() + ":";

            for (Map.Entry<String, Integer> el : highestIndexNumberMap.entrySet()) {
                if (el.getKey().contains(combi)) {
                    // when a matching entry has been found, it will be removed from the map
                    highestIndexNumberMap.remove(el.getKey());
                }
            }
        }

    }


}
