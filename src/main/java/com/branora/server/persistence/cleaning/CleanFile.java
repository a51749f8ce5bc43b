/*
 * Holds what the cleaner learns about one backup file: its name, byte size and parsed timestamp,
 * plus the delete and keep flags set while it is analysed.
 */
package com.branora.server.persistence.cleaning;

/**
 * Class for collecting information about data file, especially for clean processing.
 */
public class CleanFile {

    private String name   = null;
    /**
     * -1 means not yet read; CleanHelper fills size and timestamp when it lists the directory.
     */
    private long   size   = -1;
    private long timestamp = -1;
    private boolean largerThanNext = false;
    /**
     * CleanHelper removes a file only when this is set and markedToKeep is not.
     */
    private boolean markedToDelete = false;
    /**
     * Set for the newest files and for older files larger than a newer one, and it blocks a delete
     * mark from the interval pass.
     */
    private boolean markedToKeep = false;






    public long getTimestamp() {
        return timestamp;
    }



    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isMarkedToDelete() {
        return markedToDelete;
    }


    public void setMarkedToDelete(boolean markedToDelete) {
        this.markedToDelete = markedToDelete;
    }


    public boolean isMarkedToKeep() {
        return markedToKeep;
    }


    public void setMarkedToKeep(boolean markedToKeep) {
        this.markedToKeep = markedToKeep;
    }


    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }


    public void setSize(long size) {
        this.size = size;
    }


    public boolean isLargerThanNext() {
        return largerThanNext;
    }


    public void setLargerThanNext(boolean largerThanNext) {
        this.largerThanNext = largerThanNext;
    }
}
