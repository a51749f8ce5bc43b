/*
 * Static, stateless helpers over a Database model. The counting methods walk every table and sum
 * its rows or its columns times rows. clear empties the table list of the Database held by a DB
 * wrapper. getAccessibleTables asks RoleHelper for each table's permission for one user.
 */
package com.branora.server.cache.helper;

import com.branora.server.cache.DB;
import com.branora.server.entity.Database;
import com.branora.server.entity.EntityFactory;
import com.branora.server.entity.Table;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class DatabaseHelper {

    public static long getTotalNumberOfCells(Database db) {
        long cells = 0;
        for (Table table : db.getTables()) {
            // Each table adds columns times rows; for example, 3 columns and 4 rows add 12, and a
            // table with no rows adds 0.
            cells += table.getColumns().size() * table.getRows().size();
        }
        return cells;
    }

    public static long getTotalNumberOfRows(Database db) {
        long rows = 0;
        for (Table table : db.getTables()) {
            rows += table.getRows().size();
        }
        return rows;
    }



    /**
     * Clear database
     */
    public static boolean clear(DB db) {
        db.getDatabase().getTables().clear();

        // The result is true on every return, so callers learn nothing from it.
        return true;
    }

    public static Database createNewDatabase() {
        Database database = EntityFactory.eINSTANCE.createDatabase();
        return database;
    }
    

    /**
     * Get readable tables for a specific user
     *
     * @param username User
     * @return readable tables
     */
    public static List<Table> getAccessibleTables(Database db, String username) {
        List<Table> list = new ArrayList<Table>();

        for (Table table : db.getTables()) {

            // A table is kept only when a permission is found; the list keeps the database's table
            // order.
            if (RoleHelper.getTablePermission(db, table, username).isFound()) {
                list.add(table);
            }
        }

        return list;
    }


}
