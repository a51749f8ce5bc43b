/*
 * For every database slot of every account, fills in values read from files in the slot's
 * directory: a display name, whether a data file exists, and counts of users and rows in that
 * file. Reading the public file and the stopped flag is left to DbSlotFileAccess. Each directory
 * path comes from DbSlotFileAccess.getPathForDatabaseSlot, given the account's username and the
 * database id. The class holds no state beyond its logger and two file-name constants.
 */
package com.branora.server.accounts.slot.accounts.db;

import com.branora.common.validation.ValidationUtil;
import com.branora.server.accounts.slot.accounts.AccountSlot;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads additional properties of the databases from files (data, name - if available)
 */
@ParametersAreNonnullByDefault
public class DatabaseDataAnalyzer {

    private static final Logger LOG = LoggerFactory.getLogger(DatabaseDataAnalyzer.class);

    private static final String DATA_FILE_NAME = "data.xml";
    private static final String DATABASE_NAME_FILE_NAME = "name.txt";


    /**
     * Updates the slots in place and returns nothing; it does nothing when the collection is empty
     * or an account has no databases.
     */
    public static void analyze(Collection<AccountSlot> accounts) {
        for(AccountSlot accountS: accounts) {
            Collection<DatabaseSlot> databases = accountS.getDatabases();

            for(DatabaseSlot dbSlot: databases) {
                readName(accountS, dbSlot);
                readDataFile(accountS, dbSlot);
                DbSlotFileAccess.readPublicFile(accountS, dbSlot);
                DbSlotFileAccess.readStoppedFlag(accountS, dbSlot);
            }
        }
    }

    private static void readName(AccountSlot accountS, DatabaseSlot dbS) {
        File nameFile = new File(DbSlotFileAccess.getPathForDatabaseSlot(accountS.getUsername(), dbS.getDatabaseId()) + File.separator + DATABASE_NAME_FILE_NAME);
        String name = null;
        if(nameFile.exists()) {
            try {
                List<String> lines = Files.readAllLines(nameFile.toPath(), StandardCharsets.UTF_8);
                // Only the first line of the file is used, trimmed; any later lines are ignored.
                name = lines.get(0).trim();
            } catch (IOException e) {
                LOG.info("Cannot read database name file: " + nameFile.toString(), e);
            }
        }
        // Falls back to the database id when the file is missing, cannot be read or holds a name
        // that fails validation, so a name is set on every slot either way.
        if(name!=null && ValidationUtil.isDatabaseNameValid(name)) {
            dbS.setDatabaseName(name);
        } else {
            dbS.setDatabaseName(dbS.getDatabaseId());
        }
    }

    private static void readDataFile(AccountSlot accountS, DatabaseSlot dbS) {
        File dataFile = new File(DbSlotFileAccess.getPathForDatabaseSlot(accountS.getUsername(), dbS.getDatabaseId()) + File.separator + DATA_FILE_NAME);
        if(dataFile.exists()) {
            // The flag is set before counting, so it stays true even if reading the file then
            // fails.
            dbS.setDataFileExisting(true);
            readNumberOfUsersAndRows(dbS, dataFile);
        } else {
            dbS.setDataFileExisting(false);
        }
    }

    private static void readNumberOfUsersAndRows(DatabaseSlot dbS, File dataFile) {
        try {
            // Counts closing tags line by line; for example, the line "<row>a</row><row>b</row>"
            // finds matches at index 6 and 18, giving two rows.
            int foundUsers = 0; // to count </user>
            int foundRows = 0;
            BufferedReader bufferedReader = new BufferedReader(new FileReader(dataFile));
            String userMatch = "</user>";
            String rowMatch = "</row>";
            String line = null;
            while((line=bufferedReader.readLine()) != null) {
                int index = line.indexOf(userMatch);
                while(index >= 0) {
                    foundUsers++;
                    index = line.indexOf(userMatch, index + 1);
                }

                index = line.indexOf(rowMatch);
                while(index >= 0) {
                    foundRows++;
                    index = line.indexOf(rowMatch, index + 1);
                }
            }

            // The counts are only set after the whole file has been read; on an I/O error they are
            // left unchanged.
            dbS.setNumberOfUsers(foundUsers);
            dbS.setNumberOfRows(foundRows);

            bufferedReader.close();
        } catch (FileNotFoundException e) {
            LOG.error(e.getMessage(), e);
        } catch (IOException e) {
            LOG.error(e.getMessage(), e);
        }
    }


}
