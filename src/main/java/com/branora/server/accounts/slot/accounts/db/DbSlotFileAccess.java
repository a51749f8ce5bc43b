/*
 * Maps databases onto the file system, where each database is a directory named by its id inside
 * the account directory. The directory holds data.xml, name.txt and the optional flag files
 * public.flag and .stopped. readDatabases lists valid ids. createDatabaseSlot makes the directory
 * and then calls createDatabaseFile to write data.xml and name.txt. Deletion renames instead of
 * removing, using a "deleted_<millis>_" prefix that readDatabases skips. The flag methods copy
 * file existence into the stopped and public fields of a DatabaseSlot. The static invalidDirs set
 * is shared by every call for the life of the process.
 */
package com.branora.server.accounts.slot.accounts.db;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.branora.common.log.L;
import com.branora.common.result.FR;
import com.branora.common.result.SR;
import com.branora.common.validation.ValidationUtil;
import com.branora.server.accounts.registration.AccountRegistrationManager;
import com.branora.server.accounts.registration.sub.AccountRegistration;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.accounts.slot.accounts.AccountSlotFileAccess;
import com.branora.server.context.config.ConfigProperties;
import com.branora.server.persistence.version.Versions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.apache.commons.io.FileUtils;

/**
 * Class to read/write files on the file system
 *
 */
@ParametersAreNonnullByDefault
public class DbSlotFileAccess {

    /**
     * Name of the flag file whose presence marks a database as stopped.
     */
    public static final String FS_FLAG_STOPPED = ".stopped";

    /**
     * Directory names that failed id validation; entries are added and never removed.
     */
    private static HashSet<String> invalidDirs = new HashSet<>();

    /**
     * Builds the account directory from the configured accounts path and returns the names of
     * valid database subdirectories, in the order File.list yields them.
     */
    public static List<String> readDatabases(AccountSlot accS) {
        String accPath = ConfigProperties.INSTANCE.getDataAccountsPath() + File.separator + accS.getUsername();
        File accDir = new File(accPath);
        // File.list returns null when the account directory is missing or unreadable, so the loop
        // below requires the directory to exist.
        String[] dirs = accDir.list(new FilenameFilter() {
            @Override
            public boolean accept(@Nullable File dir, @Nullable String name) {
                return new File(dir, name).isDirectory();
            }
        });
        L.LOG.debug("Found directories: " + Arrays.toString(dirs));

        List<String> validDatabaseIds = new ArrayList<>();
        for (String dir : dirs) {
            // Skips names produced by the delete methods, such as "deleted_123456_shop", and names
            // already cached as invalid, so each unseen name is validated only once.
            if (!dir.startsWith("deleted_") && !invalidDirs.contains(dir)) {
                if (ValidationUtil.isDatabaseIdValid(dir)) {
                    validDatabaseIds.add(dir);
                } else {
                    // Caching the name means this message is logged at most once per process for
                    // each bad directory.
                    invalidDirs.add(dir);
                    L.LOG.info("Database directory ({}) is not valid and ignored", dir);
                }
            }
        }

        return validDatabaseIds;
    }


    /**
     * Checks run in this order and the first failure returns false: duplicate id in the account's
     * slots, slot limit, id validity, directory creation, then file creation. A missing account
     * registration is only logged and does not stop creation.
     */
    public static boolean createDatabaseSlot(AccountSlot accS, String dbId, String dbName, String templateId)
    {
        Preconditions.checkNotNull(accS);
        FR<AccountRegistration> fr = AccountRegistrationManager.get(accS.getUsername());
        if(fr.isNotFound()) {
            L.LOG.error("AccountRegistry not found for {}", accS.getUsername());
        }

        Optional<DatabaseSlot> dbS = accS.getDatabaseSlot(dbId);
        if(dbS.isPresent()) {
            L.LOG.warn("{}: {} Database with the same name already exists.", accS.getUsername(), dbId);
            return false;
        }

        // A count of 9998 still allows one more database; at 9999 creation is refused.
        final int limit = 9999;
        if(accS.getNumberOfDatabaseSlots() >= limit) {
            return false;
        }

        if(!ValidationUtil.isDatabaseIdValid(dbId)) {
            L.LOG.warn("{}: {} Database can NOT be created because name is not valid", accS.getUsername(), dbId);
            return false;
        }

        String databasePath = getPathForDatabaseSlot(accS.getUsername(), dbId);
        File databaseDir = new File(databasePath);
        // mkdir returns false if the directory already exists, so a leftover directory on disk
        // blocks creation even when the account has no slot for that id.
        if(!databaseDir.mkdir()) {
            L.LOG.warn("{}: {} Database folder can NOT be created ({})", accS.getUsername(), dbId, databasePath);
            return false;
        }

        // write the data file
        SR sr = createDatabaseFile(accS.getUsername(), dbId, dbName, templateId);
        if(sr.isFailure()) {
            L.LOG.error("{}: {} Cannot create database file: {}", accS.getUsername(), dbId, sr.getMessage());
            return false;
        }

        // Marks the account slot, not a DatabaseSlot, as confirmed on success.
        accS.setConfirmed(true);
        return true;
    }

    /**
     * Rename all files of a current database
     */
    public static boolean renameDatabaseSlot(AccountSlot accS, DatabaseSlot dbS, String newDbId, String newDatabaseName) {
        Preconditions.checkNotNull(accS);

        // if not stopped, return
        if( !dbS.isStopped() ) {
            L.LOG.warn("{}: {} Database must be stopped first to rename it.", accS.getUsername(), dbS.getDatabaseId());
            return false;
        }

        if (!ValidationUtil.isDatabaseIdValid(newDbId)) {
            L.LOG.warn("{}: {} Database can NOT be created because new Id is not valid", accS.getUsername(), newDbId);
            return false;
        }

        if (!ValidationUtil.isDatabaseNameValid(newDatabaseName)) {
            L.LOG.warn("{}: {} Database can NOT be created because new Name is not valid", accS.getUsername(), newDatabaseName);
            return false;
        }

        // When the id is unchanged, only the name file is rewritten.
        if(!dbS.getDatabaseId().equals(newDbId)) {
            // rename directory
            String oldPath = getPathForDatabaseSlot(accS.getUsername(), dbS.getDatabaseId());
            File oldDir = new File(oldPath);

            String newPath = getPathForDatabaseSlot(accS.getUsername(), newDbId);
            File newDir = new File(newPath);
            // Refusing an existing target keeps the move from clobbering another database's
            // directory; File.renameTo reports failure only through its return value.
            if (newDir.exists()) {
                L.LOG.warn("{}: {} Database folder exists already ({})", accS.getUsername(), dbS.getDatabaseId(), newPath);
                return false;
            }

            if (!oldDir.renameTo(newDir)) {
                L.LOG.warn("{}: {} New ID of database slot cannot be written ({} -> {})", accS.getUsername(), dbS.getDatabaseId(), oldPath, newPath);
                return false;
            }
        }

        // write new database name
        SR srWriteName = writeDatabaseName(accS.getUsername(), newDbId, newDatabaseName);
        dbS.setDatabaseName(newDatabaseName);

        if(srWriteName.isFailure()) {
            L.LOG.warn("{}: {} New name of database slot cannot be written ({} -> {})", accS.getUsername(), dbS.getDatabaseId(), dbS.getDatabaseName(), newDatabaseName);
            return false;
        }

        return true;
    }

    /**
     * Writes data.xml into the database directory, then name.txt. The template is the class
     * resource "data-<templateId>.xml", resolved relative to this class's package; for example,
     * templateId "shop" looks up data-shop.xml. An empty templateId or a missing resource falls
     * back to an empty import document.
     */
    public static SR createDatabaseFile(String accountId, String databaseId, String databaseName, String templateId) {
        Path toFile = Paths.get(getPathForDatabaseSlot(accountId, databaseId) + "/data.xml");
        URL fromFileUrl = DbSlotFileAccess.class.getResource("data-"+templateId+".xml");
        if(templateId.length() == 0 || fromFileUrl==null) {
            L.LOG.info("{}_{} Creating empty database.", accountId, databaseId);
            // The fallback document is an XML declaration plus an empty root import element in the
            // namespace currently reported by Versions.
            String text = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+System.lineSeparator()+"<import xmlns=\""+Versions.INSTANCE.getCurrentNamespace()+"\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"+System.lineSeparator()+"</import>";
            // Encoding the stream in UTF-8 matches the encoding the XML declaration announces;
            // try-with-resources closes the stream on every path.
            try(  PrintStream out = new PrintStream(toFile.toFile(),"UTF-8")  ){
                out.print(text);
            } catch (FileNotFoundException e) {
                L.LOG.error(e.getMessage());
                String msg = "Error creating database file.";
                return SR.failed(msg);
            } catch (UnsupportedEncodingException e) {
                L.LOG.error(e.getMessage());
                String msg = "Error creating database file.";
                return SR.failed(msg);
            }
        } else {
            L.LOG.info("{}_{} Creating new database with template file: {}", accountId, databaseId, templateId);
            try {
                // Copies the template bytes unchanged, so the template must already carry its own
                // namespace.
                FileUtils.copyURLToFile(fromFileUrl, toFile.toFile());
            } catch (IOException e) {
                String msg = "Cannot read file: " + e.getMessage();
                L.LOG.error(msg);
                return SR.failed(msg);
            }
        }

        // A failure writing the name is returned as is, with its own message.
        SR srWriteName = writeDatabaseName(accountId, databaseId, databaseName);
        if(srWriteName.isFailure()) {
            return srWriteName;
        }
        return SR.success();
    }

    /**
     * Moves the database directory to a sibling named "deleted_<millis>_<id>", e.g. "shop" becomes
     * "deleted_123456_shop". The data stays on disk and readDatabases ignores it.
     */
    public static boolean deleteDatabaseSlotByRenaming(AccountSlot accS, DatabaseSlot dbS) {
        Preconditions.checkNotNull(accS);
        Preconditions.checkNotNull(dbS);

        // rename the directory
        String accountPath =  ConfigProperties.INSTANCE.getDataAccountsPath() + File.separator + accS.getUsername();
        String dbId = dbS.getDatabaseId();
        File source = new File(accountPath + File.separator + dbId);
        File target = new File(accountPath + File.separator + "deleted_" + System.currentTimeMillis() + "_" + dbId);
        Path targetPath = null;
        try {
            // With ATOMIC_MOVE, Files.move throws an IOException when the move cannot be made
            // atomically, so it either completes in one step or leaves the source in place.
            targetPath = Files.move(source.toPath(), target.toPath(), StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            L.LOG.error("{}_{} Cannot delete database directory", accS.getUsername(), dbS.getDatabaseId());
            return false;
        }
        if(targetPath == null) {
            L.LOG.warn("{}_{} Cannot delete database directory", accS.getUsername(), dbS.getDatabaseId());
            return false;
        }
        return true;
    }

    /**
     * Instead of deleting the data file, it simply adds a special filename to it.
     */
    public static boolean deleteDatabaseDataFileByRenaming(AccountSlot accS, DatabaseSlot dbS) {
        Preconditions.checkNotNull(accS);
        Preconditions.checkNotNull(dbS);

        String dbPath = getPathForDatabaseSlot(accS.getUsername(), dbS.getDatabaseId());
        String file = "data.xml";
        String source = dbPath + File.separator + file;
        String target = dbPath + File.separator
                + "deleted_" + System.currentTimeMillis() + "_" + file;
        File sourceFile = new File(source);
        File targetFile = new File(target);
        if(!sourceFile.exists()) {
            L.LOG.warn("{}_{} Data file does not exist", accS.getUsername(), dbS.getDatabaseId());
            return false;
        }

        boolean isSuccessful = sourceFile.renameTo(targetFile);
        if(!isSuccessful) {
            L.LOG.warn("{}_{} Cannot delete/rename data file", accS.getUsername(), dbS.getDatabaseId());
            return false;
        }
        return isSuccessful;
    }

    /**
     * Throws NullPointerException for a null argument, but returns null rather than throwing when
     * the username or id fails validation.
     */
    public static String getPathForDatabaseSlot(String username, String dbId) {
        Preconditions.checkNotNull(username);
        Preconditions.checkNotNull(dbId);

        boolean valid = ValidationUtil.isUsernameValid(username) && ValidationUtil.isDatabaseIdValid(dbId);
        if(valid) {
            return AccountSlotFileAccess.getPathForAccountInstance(username) + File.separator + dbId;
        } else {
            L.LOG.warn("{}_{} Database path is not valid", username, dbId);
            return null;
        }
    }

    /**
     * Sets the flag both ways on each call, so a removed public.flag clears a previously public
     * slot.
     */
    public static void readPublicFile(AccountSlot accountS, DatabaseSlot dbS) {
        File f = new File(getPathForDatabaseSlot(accountS.getUsername(), dbS.getDatabaseId()) + File.separator + "public.flag");
        if(f.exists()) {
            dbS.setPublic(true);
        } else {
            dbS.setPublic(false);
        }
    }

    /**
     * Like readPublicFile, this overwrites the slot's stopped state from the file's presence.
     */
    protected static void readStoppedFlag(AccountSlot accountS, DatabaseSlot dbS) {
        File f = new File(getPathForDatabaseSlot(accountS.getUsername(), dbS.getDatabaseId()) + File.separator + FS_FLAG_STOPPED);
        if(f.exists()) {
            dbS.setStopped(true);
        } else {
            dbS.setStopped(false);
        }
    }

    /**
     * Does nothing when the flag already exists. Otherwise dbS is marked stopped once
     * createNewFile returns without throwing, and its boolean result is not checked.
     */
    public static void setStoppedFlag(AccountSlot accountS, DatabaseSlot dbS) {
        File f = new File(getPathForDatabaseSlot(accountS.getUsername(), dbS.getDatabaseId()) + File.separator + FS_FLAG_STOPPED);
        if(!f.exists()) {
            try {
                f.createNewFile();
                dbS.setStopped(true);
            } catch (IOException e) {
                L.LOG.error("Cannot create .stopped file", e);
            }
        }
    }

    /**
     * Returns false when there is no flag or it cannot be deleted; dbS is changed only after a
     * successful delete.
     */
    public static boolean removeStoppedFlag(AccountSlot accountS, DatabaseSlot dbS) {
        File f = new File(getPathForDatabaseSlot(accountS.getUsername(), dbS.getDatabaseId()) + File.separator + FS_FLAG_STOPPED);
        if(!f.exists()) {
            return false;
        }
        boolean success = f.delete();
        if(success) {
            dbS.setStopped(false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Files.write creates or truncates name.txt and writes the name as one line ending with the
     * platform line separator.
     */
    private static SR writeDatabaseName(String accountId, String databaseId, String databaseName) {
        Path toNameFile = Paths.get(getPathForDatabaseSlot(accountId, databaseId) + "/name.txt");
        try {
            Files.write(toNameFile, Arrays.asList(databaseName), StandardCharsets.UTF_8);
            return SR.success();
        } catch (IOException e) {
            L.LOG.error(e.getMessage());
            String msg = "Error creating database name file.";
            return SR.failed(msg);
        }
    }
}
