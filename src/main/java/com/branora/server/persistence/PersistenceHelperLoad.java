package com.branora.server.persistence;

import com.branora.common.log.L;
import com.branora.server.cache.DB;
import com.branora.server.persistence.xml.XMLLoad;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class PersistenceHelperLoad {

    /**
     * Load file into memory representation
     *
     * @param db the database to load into
     * @param dataFile the data file to load
     * @return true if the database was loaded without errors
     */
    public static boolean loadDatabase(final DB db, final File dataFile) {
        boolean successful = false;

        File workingFile;

        // the data file is loaded from a temporary working copy
        workingFile = new File(dataFile.getAbsoluteFile() + ".tmp");

        if (workingFile.exists()) {
            if (!workingFile.delete()) {
                L.LOG.warn("Cannot delete file:" + workingFile.getAbsolutePath());
            }
        }
        if (dataFile.exists()) {
            try {
                Files.copy(dataFile.toPath(), workingFile.toPath());
            } catch (IOException e) {

                L.LOG.error("Temp file cannot be created", e);
            }
        } else {
            L.LOG.warn("Data file not found: " + dataFile.getAbsoluteFile());
        }


        boolean withoutErrors = XMLLoad.load(db, workingFile, true);



        if (withoutErrors) {
            successful = true;
        } else {
            db.setDatabase(null);
            L.LOG.warn("Cannot load database (" + db.getUsername() + "_" + db.getDatabaseId() + ")");
        }

        return successful;
    }

}
