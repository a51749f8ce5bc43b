/*
 * Stores the account list as pretty-printed JSON in accounts.json under the data path from
 * ApplicationArguments. When the file is missing, read creates it and seeds it with an empty list;
 * otherwise read parses it with Gson. write first copies the current file to a timestamped backup
 * and only then overwrites it, and it gives up if the backup fails.
 */
package com.branora.server.accounts.registration.sub;

import com.google.common.base.Charsets;
import com.google.common.io.CharSink;
import com.google.common.io.CharSource;
import com.google.common.io.FileWriteMode;
import com.google.common.io.Files;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.branora.common.log.L;
import com.branora.common.result.GR;
import com.branora.common.result.SR;
import com.branora.server.context.config.ApplicationArguments;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AccountRegistrationPersistence {

    public static final String FILE_ACCOUNTS = "accounts.json";
    /**
     * Shared by every backup name; with this pattern a copy is named accounts- followed by year,
     * month, day, hour, minute and second joined by hyphens.
     */
    private static final DateFormat FORMATTER = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    @Nonnull
    public static GR<List<AccountRegistration>> read() {
        GR<List<AccountRegistration>> gr = new GR<>();
        List<AccountRegistration> accounts = null;

        File f = getJsonFile();
        if (!f.exists()) {
            L.LOG.info("Accounts file not found! Creating new file.");
            try {
                // The empty file must exist before write runs, because write's backup step copies
                // the current file and copying a missing file throws IOException.
                f.createNewFile();
                L.LOG.info("New accounts file created at: " + f.getAbsolutePath());
                // start with an empty account list
                accounts = new ArrayList<>();
                write(accounts);
                gr.setElement(accounts);
                return gr;
            } catch (IOException e) {
                gr.noElement("New accounts file cannot be created at: " + f.getAbsolutePath());
                L.LOG.error(gr.getMessage());
                return gr;
            }
        }

        String json = null;
        CharSource source = Files.asCharSource(f, Charsets.UTF_8);
        try {
            json = source.read();
        } catch (IOException e) {
            gr.noElement("Accounts file cannot be read at: " + f.getAbsolutePath());
            L.LOG.error(gr.getMessage());
            return gr;
        }

        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<AccountRegistration>>() {
        }.getType();
        // Malformed JSON raises Gson's unchecked JsonSyntaxException, which is not caught here and
        // passes on to the caller.
        accounts = gson.fromJson(json, listType);
        gr.setElement(accounts);
        return gr;
    }

    @Nonnull
    public static SR write(@Nonnull List<AccountRegistration> accounts) {
        // serializeNulls keeps null fields in the file as JSON null instead of dropping them.
        Gson gson = new GsonBuilder().setPrettyPrinting().serializeNulls().create();

        String json = gson.toJson(accounts);
        if (createBackupFile().isFailure()) {
            SR sr = SR.failed("Cannot write accounts file because can't create backup file");
            L.LOG.error(sr.getMessage());
            return sr;
        }

        File f = getJsonFile();
        // No FileWriteMode is given, so the file is truncated and replaced rather than appended
        // to.
        CharSink sink = Files.asCharSink(f, Charsets.UTF_8, new FileWriteMode[] {});
        try {
            sink.write(json);
        } catch (IOException e) {
            SR sr = SR.failed("Failed writing account file: " + f.getAbsolutePath());
            L.LOG.error(sr.getMessage());
            return sr;
        }

        return SR.success();
    }

    @Nullable
    private static File getJsonFile() {
        File f = new File(ApplicationArguments.INSTANCE.getDataPath() + File.separator + FILE_ACCOUNTS);
        return f;
    }

    private static SR createBackupFile() {
        // create backup file
        String date = FORMATTER.format(System.currentTimeMillis());
        File currentFile = new File(ApplicationArguments.INSTANCE.getDataPath() + File.separator + FILE_ACCOUNTS);
        // Cutting the last five characters (".json") from the 13-character "accounts.json" leaves
        // "accounts", to which the hyphen, timestamp and ".json" are added.
        File backupFile = new File(ApplicationArguments.INSTANCE.getDataPath() + File.separator
            + FILE_ACCOUNTS.substring(0, FILE_ACCOUNTS.length() - 5) + "-" + date + ".json");
        try {
            Files.copy(currentFile, backupFile);
        } catch (IOException e) {
            SR sr = SR.failed("Cannot create accounts backup file: " + backupFile.getAbsolutePath());
            L.LOG.error(sr.getMessage());
            return sr;
        }
        return SR.success();
    }

}
