/*
 * Copies or moves one table of the signed-in user into another of that user's databases and
 * returns the id the table got there. The request is checked in order: the account row limit
 * (copies only), that the target database exists, and that a move does not target the source
 * database. A free table id is then chosen in the target, and the static copy helper does the
 * object-level work, inside a write transaction when the databases differ. Afterwards the key
 * index, the change flags and the last-modified stamps are updated for the target and, on a move,
 * for the source.
 */
package com.branora.server.services.database.table;

import com.google.common.base.Optional;
import com.branora.api.database.data.ServicedataTableCopy;
import com.branora.common.log.L;
import com.branora.common.result.FR;
import com.branora.common.validation.ValidationUtil;
import com.branora.server.accounts.registration.AccountRegistrationManager;
import com.branora.server.accounts.registration.sub.AccountRegistration;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.accounts.slot.accounts.AccountSlotManager;
import com.branora.server.cache.DB;
import com.branora.server.cache.DBM;
import com.branora.server.cache.helper.KeyIndex;
import com.branora.server.cache.helper.RowHelper;
import com.branora.server.cache.helper.TableHelper;
import com.branora.server.entity.Database;
import com.branora.server.entity.Row;
import com.branora.server.entity.Table;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.abstracts.AbstractTableCopy;

import javax.annotation.ParametersAreNonnullByDefault;

import org.eclipse.emf.ecore.util.EcoreUtil;

@ParametersAreNonnullByDefault
public class ServiceTableCopy extends AbstractTableCopy {

    @Override
    protected ServiceResult<String> processInternal(DB dbc, Called called, String authUsername, Table table, ServicedataTableCopy servicedata) throws Exception {
        // Only the text "true", in any letter case, selects a move; any other value means a copy.
        final boolean move = servicedata.getQMove().equalsIgnoreCase("true");
        final String toDatabaseId = servicedata.getQToDatabaseId();

        // check move/copy of table, if target-account has limit of rows
        final AccountSlot accS = AccountSlotManager.getAccount(authUsername).get();
        final AccountRegistration aR = AccountRegistrationManager.get(authUsername).getElement();
        // A move leaves the account's row total unchanged, so only copies are checked. Example:
        // 900 rows in use plus a 150-row table gives 1050, which is above a limit of 1000, so the
        // copy is refused.
        if (!move && (accS.getRowsInUse() + table.getRows().size()) > aR.getRowsLimit()) {
            sr.setException(E_ROWS_LIMIT_REACHED, "Table cannot be copied, because row limit would be exceeded.");
            return sr;
        }

        // check if target-database exists
        final Optional<DB> optToDB = DBM.getDB(authUsername, toDatabaseId);
        if (!optToDB.isPresent()) {
            sr.setException(E_DATABASE_NOT_FOUND, "Target database not found: " + toDatabaseId);
            return sr;
        }
        final DB toDB = optToDB.get();
        // check moving of table, if from-database is the same as the to-database
        if (move && dbc.getDatabaseId().equalsIgnoreCase(toDB.getDatabaseId())) {
            sr.setException(E_DATABASE_NOT_FOUND, "Table cannot be removed when copying within the same database.");
            return sr;
        }

        // prepare table's name for target-database (find suitable id)
        String toId = "";
        FR<Table> fr = TableHelper.getTableById(toDB.getDatabase(), table.getId());
        if (!fr.isFound()) {
            toId = table.getId();
        } else {
            // Suffixes are tried from 1 upward. Example: if "orders" and "orders_1" both exist in
            // the target, the table becomes "orders_2". If a suffixed id fails
            // ValidationUtil.isTableIdValid, the request ends with the not-unique error.
            int count = 1;
            while (toId.length() == 0) {
                String newId = table.getId() + "_" + count;
                if (!ValidationUtil.isTableIdValid(newId)) {
                    sr.setException(E_TABLE_ID_NOT_UNIQUE, "Table cannot be copied because table with same id already exists.");
                    return sr;
                }
                fr = TableHelper.getTableById(toDB.getDatabase(), newId);
                if (!fr.isFound()) {
                    // found another table id
                    toId = newId;
                }
                count++;
            }
        }
        // This is a reference comparison of the two DB objects, not of their ids.
        if (dbc != toDB) {
            // copy inside a write transaction on the target database
            try {
                startWriting(toDB);
                boolean success = copy(dbc.getDatabase(), table, toDB.getDatabase(), toId, move);
                if (!success) {
                    // A false result is rolled back like a thrown exception, so the target does
                    // not keep a partial change.
                    rollback(toDB);
                    sr.setException(E__INTERNAL_ERROR, "Error copying table.");
                    return sr;
                }
                commit(toDB);
            } catch (Exception e) {
                rollback(toDB);
                L.LOG.error("internal error", e);
                sr.setException(E__INTERNAL_ERROR);
                return sr;
            }
        } else {
            // same database: copy without a separate transaction
            boolean success = copy(dbc.getDatabase(), table, toDB.getDatabase(), toId, move);
            if (!success) {
                sr.setException(E__INTERNAL_ERROR, "Error copying table.");
                return sr;
            }
        }
        // The source lost the table, so its keys leave the key index and its schema and data
        // stamps are refreshed.
        if (move) {
            KeyIndex.removeTable(authUsername, dbc.getDatabaseId(), table.getId());
            dbc.updateLastModifiedDBSchema();
            dbc.updateLastModifiedDBData();
        }
        // The copied table is looked up again by its final id so that each of its row ids is
        // registered under the target database and the new table id.
        final Table targetTable = TableHelper.getTableById(toDB.getDatabase(), toId).getElement();
        for (Row r : targetTable.getRows()) {
            String rowId = RowHelper.getRowId(r);
            KeyIndex.addKey(authUsername, toDatabaseId, toId, rowId);
        }
        toDB.getState().setChanged();
        accS.updateLastModifiedAccounts();
        toDB.updateLastModifiedDBSchema();
        toDB.updateLastModifiedDBData();
        // The reply carries the chosen id, which can differ from the source table's id.
        sr.setContent(toId + "");
        sr.setException(E__NONE_SUCCESS_CREATED);
        return sr;
    }

    /**
     * Copies one table and all its data to a different table id. Optionally
     * removes the original table.
     */
    public static boolean copy(Database fromDatabase, Table table, Database toDatabase, String newTableId, boolean move) {
        // EcoreUtil.copy makes a deep copy, so the new table's rows are separate objects from the
        // source rows.
        final Table t = EcoreUtil.copy(table);
        // create identifiers
        t.setIid(TableHelper.getNextIid(toDatabase));
        t.setId(newTableId);
        toDatabase.getTables().add(t);
        FR<Table> frTable = TableHelper.getTableById(toDatabase, newTableId);
        if (frTable.isNotFound()) {
            L.LOG.error("Error copying table.");
            return false;
        }
        if (move) {
            // The original is detached only after the copy has been found in the target.
            EcoreUtil.remove(table);
        }
        return true;
    }
}
