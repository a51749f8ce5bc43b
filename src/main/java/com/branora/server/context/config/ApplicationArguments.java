/*
 * Parses the startup arguments once and keeps the outcome in a single enum instance.
 * checkAndProcess hands the array to validate, which accepts only "-shutdown" and "-datadir", each
 * at most once, in the form "name" or "name=value". It then requires -datadir to name an existing
 * directory that can be read and written. Only a fully successful run stores the data path; until
 * then getDataPath returns null and getShutdownInstance returns false.
 */
package com.branora.server.context.config;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public enum ApplicationArguments {
    INSTANCE;
    private String dataPath;
    private boolean shutdownInstance=false;
    private ArrayList<String> validArguments = new ArrayList<>();
    /**
     * Maps each flag seen so far to its value, or to null when the argument had no "=".
     */
    private HashMap<String, String> currentArguments = new HashMap<>();

    public String getDataPath() {
        return dataPath;
    }

    public boolean getShutdownInstance()   {
        return shutdownInstance;
    }

    private boolean validate(String[] args) {
        String SHUTDOWN = "-shutdown";
        String DATADIR = "-datadir";

        validArguments.add(SHUTDOWN);
        validArguments.add(DATADIR);

        for (int i = 0; i < args.length; i++) {
            // For example "-datadir=data" gives two parts and "-datadir=a=b" gives three and is
            // refused. "-datadir=" gives one part, because split drops trailing empty strings.
            String[] splitParts = args[i].split("=");

            if (splitParts.length > 2) {
                System.out.println("invalid Argument: " + args[i]);
                return false;
            }

            String arg = splitParts[0];
            String value = null;
            if (splitParts.length == 2) {
                value = splitParts[1];
            }

            if (arg == null || arg.length() == 0) {
                System.out.println("invalid Argument: " + args[i]);
                return false;
            }

            if (!validArguments.contains(arg)) {
                System.out.println("invalid Argument: " + args[i]);
                return false;
            }

            // A flag given twice is refused here, even when both copies carry the same value.
            if (currentArguments.containsKey(arg)) {
                System.out.println("invalid Argument: " + args[i]);
                return false;
            }
            currentArguments.put(arg, value);
        }

        // A bare "-datadir" and "-datadir=" both leave the value null, so the run stops here.
        if (!currentArguments.containsKey(DATADIR) || currentArguments.get(DATADIR) == null || currentArguments.get(DATADIR).length() == 0) {
            System.out.println("argument -datadir must be set, e.g. -datadir=\"/var/lib/branora\"");
            return false;
        }
        File dataDir = new File(currentArguments.get(DATADIR));
        if (!dataDir.exists() || !dataDir.isDirectory()) {
            System.out.println("data path cannot be found: " + dataDir.getAbsolutePath());
            return false;
        }
        if (!dataDir.canRead()) {
            System.out.println("cannot read from data path: " + dataDir.getAbsolutePath());
            return false;
        }
        if (!dataDir.canWrite()) {
            System.out.println("cannot write to data path" + dataDir.getAbsolutePath());
            return false;
        }
        // getPath keeps the path as given, possibly relative, while the messages print the
        // absolute form.
        this.dataPath = dataDir.getPath();
        System.out.println("data path: " + dataDir.getAbsolutePath());

        // -shutdown is set by its presence alone; any value after "=" is ignored.
        if(currentArguments.containsKey(SHUTDOWN)) {
            shutdownInstance=true;}

        return true;
    }

    /**
     * Returns false on the first failing check, after printing the reason to standard output.
     */
    public boolean checkAndProcess(String[] args) {
        return validate(args);
    }
}
