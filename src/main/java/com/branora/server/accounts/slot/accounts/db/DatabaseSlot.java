/*
 * Holds the in-memory state of one database belonging to an account: its id, which is fixed at
 * construction, a display name, status flags, optional counts, an admin password hash and the time
 * it was loaded. The class only stores values through plain getters and setters with no checks or
 * synchronization. DbSlotFileAccess keeps the stopped and public flags in step with flag files on
 * disk.
 */
package com.branora.server.accounts.slot.accounts.db;

/**
 * Contains information about a database
 */
public class DatabaseSlot {
    /**
     * resetConfirmed and setConfirmed(false) have the same effect on this flag.
     */
    private boolean confirmed = false;
    private boolean activated = false;
    /**
     * Milliseconds since the epoch; the constructor overwrites the initial 0, so callers never see
     * it.
     */
    private long timestampLoaded = 0l;
    /**
     * Assigned only in the constructor and there is no setter, so a slot always keeps the id it
     * was created with.
     */
    private String dbId = null;
    private String dbName = null;
    private boolean dataFileExisting = false;
    /**
     * Mirrors the presence of the .stopped file as read and written by DbSlotFileAccess.
     */
    private boolean isStopped = false;

    /**
     * Set from the existence of public.flag by DbSlotFileAccess.readPublicFile.
     */
    private boolean isPublic = false;

    /**
     * Both counts stay null until a setter assigns them, so null means no value has been recorded.
     */
    private Integer numberOfUsers = null;
    private Integer numberOfRows = null;
    /**
     * Stored as given; nothing in this class computes or checks the hash.
     */
    private String adminPasswordHash = null;

    public DatabaseSlot(String dbId) {
        this.dbId = dbId;
        this.timestampLoaded = System.currentTimeMillis();
    }

    /**
     * Resets the confirmed flag.
     */
    public void resetConfirmed() {
        confirmed = false;
    }

    public void setConfirmed(boolean flag) {
        confirmed = flag;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public Integer getNumberOfUsers() {
        return numberOfUsers;
    }

    public void setNumberOfUsers(Integer numberOfUsers) {
        this.numberOfUsers = numberOfUsers;
    }

    public Integer getNumberOfRows() {
        return numberOfRows;
    }

    public void setNumberOfRows(Integer numberOfRows) {
        this.numberOfRows = numberOfRows;
    }

    public void setDataFileExisting(boolean dataFileExisting) {
        this.dataFileExisting = dataFileExisting;
    }

    public boolean isDataFileExisting() {
        return dataFileExisting;
    }

    public void setStopped(boolean isStopped) {
        this.isStopped = isStopped;
    }

    public boolean isStopped() {
        return isStopped;
    }

    public String getDatabaseId() {
        return dbId;
    }

    public String getDatabaseName() {
        return dbName;
    }

    public void setDatabaseName(String v) {
        this.dbName = v;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public long getTimestampLoaded() {
        return this.timestampLoaded;
    }

    /**
     * Refreshes the timestamp to the current time, the same way the constructor sets it.
     */
    public void setTimestampLoadedNow() {
        this.timestampLoaded = System.currentTimeMillis();
    }

    public String getAdminPasswordHash() {
        return adminPasswordHash;
    }

    public void setAdminPasswordHash(String adminPasswordHash) {
        this.adminPasswordHash = adminPasswordHash;
    }
}
