/*
 * Saves a database as XML and, after a successful save, keeps a timestamped copy of the data
 * directory's data.xml and starts a background cleanup of old copies. If the copy cannot be
 * confirmed on disk, every database is switched to read-only. It also builds a database's storage
 * path from the configured accounts path.
 */
package com.branora.server.persistence;

import com.branora.common.files.FileCopy;
import com.branora.common.log.L;
import com.branora.server.cache.DB;
import com.branora.server.cache.DBM;
import com.branora.server.context.config.ConfigProperties;
import com.branora.server.persistence.cleaning.CleanHelper;
import com.branora.server.persistence.xml.XMLSave;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class PersistenceHelperSave {

    public static boolean saveDatabase(final DB db, final File tmpSaveFile, final File dataDir) {
        // Save database to temporary file
        boolean successful = XMLSave.save(db, tmpSaveFile);
        // A failed save returns false without making a backup or starting the cleanup.
        if (successful) {
            // only create backup copies if saving was successful
            PersistenceHelperSave.createBackupCopy(dataDir);
            // the cleaning waits before it starts, so it runs beside the saving
            new Thread(() -> CleanHelper.cleanDataDirectory(dataDir), "clean data directory").start();
        }
        return successful;
    }


    private static void createBackupCopy(File dataDir) {


        // The backup source is data.xml in the data directory, not tmpSaveFile.
        final String filepathIn = dataDir.getAbsolutePath() + File.separator + "data.xml";


        File fileIn = new File(filepathIn);


        if (!fileIn.exists())
            return;


        // Backup names follow yyyy-MM-dd-HH-mm-ss.xml, which is the form CleanHelper lists, so
        // every backup made here is a candidate for later cleaning.
        String filenameOut = PersistenceHelperSave.generateFilenameForBackupCopy();
        String filepathOut = dataDir.getAbsolutePath() + File.separator + filenameOut;


        File fileOut = new File(filepathOut);

        try {
            FileCopy.copyFile(fileIn, fileOut);
        }
        catch (IOException e) {
            L.LOG.warn("Exception creating backup copy", e);
        }


        // double check if backup file was saved
        File f = new File(filepathOut);

        // Existence is checked apart from the copy exception, so any failure that leaves no file
        // turns writes off for all databases.
        if (!f.exists()) {
            L.LOG.error("File could not be saved: " + filepathOut);
            DBM.setReadonlyForAllDatabases(true);
            L.LOG.info("set databases to read-only");
        }

    }


    private static String generateFilenameForBackupCopy() {
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());

        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyy-MM-dd-HH-mm-ss");

        final String filename = sdf.format(timestamp);

        return filename + ".xml";
    }


    public static String getDatabasePath(DB db) {
        // The layout is the accounts path, then the username, then the database id, joined with
        // the platform separator.
        final String path = ConfigProperties.INSTANCE.getDataAccountsPath() + File.separator + db.getUsername() + File.separator + db.getDatabaseId();

        return path;
    }


}
