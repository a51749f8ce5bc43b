/*
 * Builds a plain-text snapshot of every account's database slots, with their activation and load
 * state, sums rows and cells over the loaded databases, adds JVM memory figures, and writes the
 * result to systemstate.txt under the configured data log path. run() builds the report and writes
 * it only when the text differs from the last one written. Building the report also stores the
 * database, row and cell totals in static fields, which the getters return and the inc/dec methods
 * adjust between reports. All of this state is static and shared by every caller.
 */
package com.branora.server.accounts;

import com.google.common.base.Optional;
import com.branora.common.log.L;
import com.branora.server.accounts.slot.AccSlotHelper;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.accounts.slot.accounts.db.DatabaseSlot;
import com.branora.server.cache.DB;
import com.branora.server.cache.DBM;
import com.branora.server.cache.helper.DatabaseHelper;
import com.branora.server.context.config.ConfigProperties;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

public class SystemStateReport {

    /**
     * Text of the last report written successfully. It stays null until the first successful
     * write, so a failed write leaves it unchanged and the next run tries again.
     */
    private static String lastReport = null;

    /**
     * Resolved once, when the class loads, from the configured data log path.
     */
    private static String fileStr = ConfigProperties.INSTANCE.getDataLogPath() + File.separator + "systemstate.txt";

    /**
     * Totals from the most recent createReport call. They are null until the first report, which
     * is why the getters may return null.
     */
    private static Integer lastNumberOfAllDBs = null;
    private static Long lastNumberOfAllRows = null;
    private static Long lastNumberOfAllCells = null;

    public static void run() {
        String report = createReport();
        // only write the report when it changed since the last successful write
        if ((lastReport == null) || (!report.equals(lastReport))) {
            // lastReport is updated only when the write succeeds.
            if (toFile(report)) {
                lastReport = report;
            }
        }
    }

    private static String createReport() {
        StringBuilder report = new StringBuilder();

        int counterDBs = 0;
        long counterRowsAllDBs = 0;
        long counterCellsAllDBs = 0;

        for (AccountSlot aS : AccSlotHelper.getAccountSlots()) {
            report.append(String.format("%n"));
            report.append(String.format("account: %s %n", aS.getUsername()));

            for (DatabaseSlot dbSlot : aS.getDatabaseSlots().values()) {
                counterDBs++;

                String activated = dbSlot.isActivated() ? "activated" : "deactivated";
                // Defaults: "unregistered" when DBM has no DB for the slot, and "unloaded" when it
                // has one that is not loaded. cells stays "?" unless the database is loaded.
                String loaded = "unregistered";
                String cells = "?";

                Optional<DB> opt_db = DBM.getDB(aS.getUsername(), dbSlot.getDatabaseId());
                if (opt_db.isPresent()) {
                    DB db = opt_db.get();

                    loaded = "unloaded";
                    if (db.getState().isLoaded()) {
                        loaded = "loaded";
                        // Only loaded databases add to the row and cell totals, so unloaded and
                        // unregistered ones count toward the database total but contribute zero
                        // rows and cells.
                        long numberOfRows = DatabaseHelper.getTotalNumberOfRows(db.getDatabase());
                        long numberOfCells = DatabaseHelper.getTotalNumberOfCells(db.getDatabase());
                        cells = "" + numberOfCells;
                        counterRowsAllDBs += numberOfRows;
                        counterCellsAllDBs += numberOfCells;
                    }
                }
                // The database id is right-aligned to 20 characters, the activation state to 11
                // and the cell count to 15.
                report.append(String.format("database: %1$20s %2$11s %3$s %4$15s cells%n", dbSlot.getDatabaseId(), activated, loaded, cells));
            }
        }

        // Integer division by 1,000,000 gives truncated decimal megabytes. For example,
        // 536,870,912 bytes shows as 536.
        long total = Runtime.getRuntime().totalMemory() / (1000000L);
        long used = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / (1000000L);
        long max = Runtime.getRuntime().maxMemory() / (1000000L);

        report.append(String.format("%n"));
        report.append(String.format("%1$s accounts, %2$s databases%n", AccSlotHelper.getAccountSlots().size(), counterDBs));
        report.append(String.format("%1$,d rows in total%n", counterRowsAllDBs));
        report.append(String.format("%1$,d cells in total%n", counterCellsAllDBs));
        report.append(String.format("%n"));
        report.append(String.format("total memory: %1$,5d %n", total));
        report.append(String.format("used memory : %1$,5d %n", used));
        report.append(String.format("max memory  : %1$,5d %n", max));

        // The totals are stored whether or not the later file write succeeds.
        lastNumberOfAllDBs = counterDBs;
        lastNumberOfAllRows = counterRowsAllDBs;
        lastNumberOfAllCells = counterCellsAllDBs;

        return report.toString();
    }

    @Nullable
    @CheckForNull
    public static Integer getLastNumberOfAllDbs() {
        return lastNumberOfAllDBs;
    }

    @Nullable
    @CheckForNull
    public static Long getLastNumberOfAllRows() {
        return lastNumberOfAllRows;
    }

    /**
     * Does nothing before the first report. Otherwise it adjusts the cached total until the next
     * report replaces it.
     */
    public static void incLastNumberOfAllRows() {
        if (lastNumberOfAllRows != null) {
            lastNumberOfAllRows++;
        }
    }

    /**
     * The count never drops below zero, and a null count stays null.
     */
    public static void decLastNumberOfAllRows() {
        if (lastNumberOfAllRows != null) {
            if (lastNumberOfAllRows > 0) {
                lastNumberOfAllRows--;
            }
        }
    }

    @Nullable
    @CheckForNull
    public static Long getLastNumberOfAllCells() {
        return lastNumberOfAllCells;
    }

    /**
     * FileWriter replaces any existing file. An IOException is logged as a warning and the method
     * returns false.
     */
    private static boolean toFile(String report) {
        boolean successful = false;

        try (Writer fw = new FileWriter(fileStr);
            Writer bw = new BufferedWriter(fw);
            PrintWriter pw = new PrintWriter(bw);) {
            pw.println(report);
            successful = true;
        } catch (IOException e) {
            L.LOG.warn("cannot create file: " + fileStr);
            successful = false;
        }

        return successful;
    }

}
