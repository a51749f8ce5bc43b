/*
 * Thins out timestamped XML backups in a data directory. One call runs a fixed chain over shared
 * static state: it lists the backups newest first, flags them by size, by recency and by age
 * interval, and finally removes the files flagged to delete and not flagged to keep. A static flag
 * and a five-minute gap between runs stop overlapping or too frequent passes. Files are deleted
 * only when at least twenty would remain.
 */
package com.branora.server.persistence.cleaning;

import com.branora.common.log.L;

import java.io.File;
import java.io.FilenameFilter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

public class CleanHelper {

    /**
     * keepFirstFiles breaks only when the count exceeds this value, so up to six files are kept.
     */
    private static final int NUMBER_OF_FILES_TO_KEEP = 5;

    /**
     * Cleaning is skipped unless at least this many files would survive it.
     */
    private static final int MINIMAL_NUMBER_OF_FILES_TO_START_CLEANING = 20;

    /**
     * Filled by readFiles and read by every later step, so readFiles must run first in each pass.
     */
    private static ArrayList<CleanFile> listFiles = null;

    private static File dataDir = null;

    /**
     * Start of the last pass in milliseconds; the initial 0 lets the first call run.
     */
    private static long last_run = 0;

    private static final long MIN5 = 5 * 60 * 1000;

    /**
     * Set at entry and cleared before each normal return, so a second call during a pass returns
     * at once.
     */
    private static boolean running = false;



    /**
     * Deletes files from data directory based on cleaning rules.
     *
     * @param pDataDir The data directory
     */
    public static void cleanDataDirectory(final File pDataDir) {

        if (running) {
            L.LOG.warn("cleaning cancelled because process is already running");
            return;
        } else {
            running = true;
        }

        // intentional delay before cleaning
        try {
            Thread.sleep(10 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


        // The check follows the sleep, so a call made three minutes after the last pass still
        // returns without cleaning once its ten seconds are up.
        if ((CleanHelper.last_run + CleanHelper.MIN5) > System.currentTimeMillis()) {
            // do not run too early again
            running = false;
            return;
        }

        L.LOG.debug("cleaning data directory");

        CleanHelper.last_run = System.currentTimeMillis();

        CleanHelper.dataDir = pDataDir;

        CleanHelper.readFiles();

        CleanHelper.analyzeFilesize();

        CleanHelper.keepFirstFiles();

        CleanHelper.analyzeInterval();

        CleanHelper.deleteFiles();

        running = false;
    }


    /**
     * Lookup timestamp from filename.
     *
     * @param filename The name of the file without extension
     * @return The timestamp: value 0 means that the given string could not be parsed to a valid timestamp
     */
    private static long getTimestampFromFilename(final String filename) {

        // The live data.xml yields 0, so readFiles skips it just as it skips a name it cannot
        // parse.
        if (filename.equalsIgnoreCase("data"))
            return 0;

        final SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyy-MM-dd-HH-mm-ss");

        long ts;

        try {
            // DateFormat.parse reads from the start of the string and ignores what follows, so
            // readFiles can pass a full name that still has the .xml extension.
            ts = sdf.parse(filename).getTime();
        } catch (ParseException e) {
            ts = 0;
            L.LOG.debug("filename could not be parsed: " + filename, e);
        }
        return ts;
    }




    /* ====================================================================================
     *
     * Logic
     *
     */



    private static void readFiles() {

        CleanHelper.listFiles = new ArrayList<>();

        final String[] fileList = CleanHelper.dataDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File d, String name) {
                if (name.endsWith(".xml")) {
                    String timestr = name.replaceAll(".xml", "");

                    final long ts = CleanHelper.getTimestampFromFilename(timestr);
                    // Only names whose stem parses as a timestamp are listed; all other files are
                    // left alone.
                    if (ts == 0)
                        return false;
                    return true;
                }
                return false;
            }
        });

        if (fileList != null) {

            //
            // skip cleaning if the list contains null elements
            //
            for (String name : fileList) {
                if (name == null) {
                    L.LOG.warn("unexpected null element. cleaning skipped.");
                    // Returning here leaves listFiles empty, so deleteFiles finds zero remaining
                    // files and deletes nothing.
                    return;
                }
            }


            // The yyyy-MM-dd-HH-mm-ss names sort lexicographically in time order, so reverse order
            // puts the newest backup first, which the later passes rely on.
            Arrays.sort(fileList, Collections.reverseOrder());

            for (String name : fileList) {
                File file = new File(CleanHelper.dataDir.getAbsolutePath() + File.separator + name);
                CleanFile cleanFile = new CleanFile();
                cleanFile.setName(file.getName());
                cleanFile.setSize(file.length());
                cleanFile.setTimestamp(getTimestampFromFilename(file.getName()));
                CleanHelper.listFiles.add(cleanFile);
                file = null;
            }

            L.LOG.debug("number of files found: " + CleanHelper.listFiles.size());

        } else {
            L.LOG.warn("unexpected null array. cleaning skipped.");
        }

    }



    /**
     * Check file length.
     * <p>
     * - If file size is 0, then set file to delete.
     * - If file size increases, then set file to keep.
     */
    private static void analyzeFilesize() {

        //
        // Delete File of size 0.
        // If file size increases, then set keep flag.
        //
        long sizeLast = 0;

        boolean firstIter = true;
        for (CleanFile cf : CleanHelper.listFiles) {
            // Empty files are marked and skipped without updating sizeLast, so the next file is
            // compared with the last non-empty one.
            if (cf.getSize() == 0L) {
                cf.setMarkedToDelete(true);
                L.LOG.debug("file of size 0 found");
                continue;
            }
            if (!firstIter) {
                // Example, newest first: for sizes 100, 0 and 120, the empty file is marked for
                // deletion and the 120-byte file is kept because it is larger than the 100-byte
                // one.
                if (cf.getSize() > sizeLast) {
                    cf.setMarkedToKeep(true);
                    L.LOG.debug("older file larger size than newer file");
                }
            }
            firstIter = false;
            sizeLast = cf.getSize();
        }

    }



    /**
     * Keep newest files.
     */
    private static void keepFirstFiles() {
        int count = 0;
        for (CleanFile cf : CleanHelper.listFiles) {
            // The check comes before marking, so counts 0 to 5 pass and the six newest non-deleted
            // files get the keep flag.
            if (count > CleanHelper.NUMBER_OF_FILES_TO_KEEP)
                break;
            if (!cf.isMarkedToDelete()) {
                cf.setMarkedToKeep(true);
                count++;
            }
        }
    }


    /**
     * Search for files of same interval. If found, set file to delete.
     */
    private static void analyzeInterval() {

        final HashSet<Integer> foundIntervalFile = new HashSet<>();

        for (CleanFile cf : CleanHelper.listFiles) {

            if (cf.isMarkedToDelete())
                continue;

            // Integer division truncates, so a file 3 hours 59 minutes old counts as 3 hours.
            final long ageInHours = ((System.currentTimeMillis() - cf.getTimestamp()) / 1000 / 60 / 60);

            // check for file for an interval

            for (int intervalNo=1;intervalNo<CleanInterval.maxinterval;intervalNo++) {

                // An interval matches when its minimum hours are at most the age and its maximum
                // hours exceed it; interval numbers run from 1 up to below maxinterval.
                if ((CleanInterval.getMinHours(intervalNo) <= ageInHours) && (CleanInterval.getMaxHours(intervalNo) > ageInHours)) {
                    // Because the list is newest first, the first file seen in an interval is its
                    // newest one and survives, while later files in that interval are marked
                    // unless they carry the keep flag.
                    if (!foundIntervalFile.contains(intervalNo)) {
                        foundIntervalFile.add(intervalNo);
                        L.LOG.debug("first file of interval found: " + cf.getName());
                    } else {
                        if (!cf.isMarkedToKeep()) {
                            cf.setMarkedToDelete(true);
                            L.LOG.debug("file is marked to be deleted: " + cf.getName());
                        } else {
                            L.LOG.debug("file is NOT marked to be deleted because keep flag is set: " + cf.getName());
                        }
                    }
                }
            }
        }
    }


    /**
     * Delete files.
     */
    private static void deleteFiles() {

        //
        // Count files for deletion
        //
        int countFilesToDelete = 0;
        for (CleanFile cf : CleanHelper.listFiles) {
            if (cf.isMarkedToDelete() && !cf.isMarkedToKeep())
                countFilesToDelete++;
            else if (cf.isMarkedToDelete() && cf.isMarkedToKeep()) {
                L.LOG.error("invalid state");
            }
        }
        L.LOG.debug("number of files found for deletion: " + countFilesToDelete);


        //
        // Calculate number of remaining files
        //
        int remainingFiles = CleanHelper.listFiles.size() - countFilesToDelete;
        L.LOG.debug("number of remaining files: " + remainingFiles);


        //
        // Check for minimal number of files to keep before running cleaning
        //
        if (remainingFiles >= CleanHelper.MINIMAL_NUMBER_OF_FILES_TO_START_CLEANING) {

            for (CleanFile cf : CleanHelper.listFiles) {
                if (cf.isMarkedToDelete() && !cf.isMarkedToKeep()) {
                    File f = new File(dataDir.getAbsolutePath() + File.separator + cf.getName());
                    // A failed delete is only logged; the file stays and is considered again on a
                    // later pass.
                    if (f.delete())
                        L.LOG.info("cleaning data directory: " + cf.getName() + " removed");
                    else
                        L.LOG.warn("cleaning data directory: " + cf.getName() + " could not be removed");
                }
            }
        } else {
            L.LOG.debug("cleaning of data directory canceled because less than " + CleanHelper.MINIMAL_NUMBER_OF_FILES_TO_START_CLEANING + " files would remain");
        }
    }

}
