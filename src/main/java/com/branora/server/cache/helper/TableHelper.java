/*
 * Creates and finds Table entities inside a Database's table list. Tables are matched either by
 * integer iid or by string id. The next iid is derived from the largest iid currently present.
 */
package com.branora.server.cache.helper;

import com.branora.common.result.FR;
import com.branora.server.entity.Database;
import com.branora.server.entity.EntityFactory;
import com.branora.server.entity.Table;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class TableHelper {

    // CRUD: create basic table
    public static Table createBasicTable(Database db) {
        // The new table is appended to the database's list with no iid or id set here.
        Table table = EntityFactory.eINSTANCE.createTable();
        db.getTables().add(table);
        return table;
    }

    // CRUD: read globally used IDs: get next table iid
    public static int getNextIid(Database db) {
        // Gives one more than the highest iid, e.g. iids 1 and 4 give 5. An empty list gives 1.
        int max = 0;
        for (Table t : db.getTables()) {
            if (t.getIid() > max) {
                max = t.getIid();
            }
        }
        return max + 1;
    }

    // CRUD: read table: get table by table iid
    public static FR<Table> getTableByIid(Database db, int iid) {
        // A linear scan that returns the first table with a matching iid.
        for (Table t : db.getTables()) {
            if (t.getIid() == iid) {
                return new FR().foundElement(t);
            }
        }
        return new FR().notFound();
    }

    // READ: get table by id
    public static FR<Table> getTableById(Database database, String tableId) {
        for (Table table : database.getTables()) {
            // The match is case-insensitive, so "Orders" finds a table with id "orders".
            if (table.getId().equalsIgnoreCase(tableId)) {
                return new FR().foundElement(table);
            }
        }
        return new FR().notFound();
    }

}
