package com.branora.server.cache;

import com.branora.common.log.L;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Functions to track the state of a database.
 * State example: locked for loading, unloading, saving, saved,...
 *
 */
public class DatabaseState {

    private static final Logger LOG = LoggerFactory.getLogger(DatabaseState.class);

    private DB pdb = null; 

    public enum Trigger {
        
        /**
         * A loading request will be executed
         */
        LOADING_REQUESTED,
        
        /**
         * Load task successful
         */
        LOAD_TASK_SUCCESSFUL,
        
        /**
         * Load task failed
         */
        LOAD_TASK_FAILED,
        
        /**
         * A deletion request will be executed
         */
        DATABASE_SLOT_DELETION_REQUESTED,
        
        /**
         * Deletion task failed
         */
        DATABASE_SLOT_DELETION_FAILED,
        
        /**
         * A unloading request will be executed
         */
        UNLOADING_REQUESTED,
        
        /**
         * A timeout or task failed events happend
         */
        UNLOADING_FAILED,
        
        /**
         * The database got removed from memory 
         */
        UNLOADED
        
    }
    
    
    /**
     * Database could be in read-only mode
     */
    private boolean readOnly = false;
        
    /**
     * Database got locked by a loading operation
     */
    private boolean isLockedForLoading = false;

    /**
     * Database was loaded at timestamp
     */
    private long timestampLoaded = 0;
    
    /**
     * Database got locked by a saving operation
     */
    private boolean isLockedForSaving = false;

    /**
     * Database has been loaded
     */
    private boolean isLoaded = false;
    
    /**
     * Database had any changes since the last saving
     */
    private boolean changed = false;
    
    /**
     * Database has been changed during the saving process
     */
    private boolean changedWhileSaving = false;
    
    /**
     * Timestamp of the first change made on the model since the last saving
     */
    private long changedTimestamp = System.currentTimeMillis();
    
    private long lastSavingTimestamp = System.currentTimeMillis();
    
    private DatabaseState() {    
    }

    /**
     * 
     * @param db has not been loaded yet
     * @return new instance initialized with the database
     */
    public static DatabaseState newInstance(DB db) {
    
        DatabaseState state = new DatabaseState();

        synchronized (state) {
            state.pdb = db;    
        }
    
        return state;
        
    }
   
    
    /**
     * Check if transition is allowed from the current state
     * @return true if transition is allowed, false if transition is not allowed
     */
    public boolean fire(Trigger t) {
        
        LOG.debug("Trigger: {}", t.name());        
        
        switch (t) {
        
            case LOADING_REQUESTED:
                return true;

            case LOAD_TASK_SUCCESSFUL:
                return true;
                
            case LOAD_TASK_FAILED:
                return true;
                
            case DATABASE_SLOT_DELETION_REQUESTED:
                return true;
                
            case DATABASE_SLOT_DELETION_FAILED:
                return true;
                
            case UNLOADING_REQUESTED:
                return true;
                
            case UNLOADING_FAILED:
                return true;
                
            case UNLOADED:
                return true;
                
            default:
                LOG.error("Trigger {} is not handled.", t.name());
                return false;
        }
        
    }
    
    
    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public boolean isChanged() {
        return changed;
    }

    /**
     * Set database state to changed
     */
    public void setChanged() {
        if (!changed) {
            changedTimestamp = System.currentTimeMillis();   
        }
        if (isLockedForSaving) {
            changedWhileSaving = true;
        }
        changed = true;
    }

    /**
     * Reset saving state
     */
    public void resetChanged() {
        changed = false;
        changedTimestamp = 0;
    }
    
    /**
     * Get timestamp of the first change since the last saving
     */
    public long getFirstChangeSinceLastSaveTimestamp() {
        return changedTimestamp;
    }
    
    public void setUpdateLastSaved() {
    
        L.LOG.trace("database has been saved");
        
        if (changedWhileSaving) {
            L.LOG.debug("database has been changed during the saving process");
            return;
        }
        
        if (getFirstChangeSinceLastSaveTimestamp() < System.currentTimeMillis()) {
            // no one edited the database after the saving process had begun
            changed = false;
        }
        
        lastSavingTimestamp = System.currentTimeMillis();
        
        // reset readOnly state if possible        
        if (isReadOnly()) {
            setReadOnly(false);
            L.LOG.info("read-only lock released again after database has been saved");
        }
        
    }
    
    public long getLastSavingTime() {
        return lastSavingTimestamp;
    }
    
    public void resetSavingBegin() {
        changedWhileSaving = false;
    }
    
    public boolean getChangedWhileSaving() {
        return changedWhileSaving;
    }

    public synchronized long getTimestampLoaded() {
        return timestampLoaded;
    }  
    
    /**
     * Set a database to loaded = true or false
     * @param isLoaded
     * @return true if successful, false if not
     */
    public synchronized boolean setLoaded(boolean isLoaded) {
        
        boolean successful = false;
        
        if (isLoaded) {
        
            if (isLockedForLoading == false && isLockedForSaving == false) {
                this.isLoaded = true;
                timestampLoaded = System.currentTimeMillis();               
                successful = true;
            } else {
                LOG.error("database cannot be set to loaded if it's currently locked for loading or saving");
            }
            
        } else {
            // unloaded
            
            if (pdb.getDatabase() == null) {
                this.isLoaded = false;
                successful = true;
                
            } else {
                LOG.error("database cannot be set to unloaded because it still exists in memory");
            }
        }
        
        return successful;
    }
    
    public synchronized boolean isLockedForLoading() {
        return isLockedForLoading;
    }
    
   /**
    * Lock database before a loading operation
    * @return true if database is locked successful, false if not
    */    
   public synchronized boolean acquireLoadingLock() {
            
       if (isLockedForLoading == false) {
           LOG.debug("load lock acquire OK ("+pdb.getUsername()+"."+pdb.getDatabaseId()+")" +
                   "(thread: "+Thread.currentThread().getName()+")");
           isLockedForLoading = true;
           return true;
           
       } else {
           LOG.debug("load lock acquire FAIL ("+pdb.getUsername()+"."+pdb.getDatabaseId()+")" +
                   "(thread: "+Thread.currentThread().getName()+")");
           return false;
       }
       
   }

   /**
    * release lock from a loading operation 
    * @return true if OK, false if FAIL
    */
   public synchronized boolean releaseLoadingLock() {
      
       if (isLockedForLoading == true) {
           LOG.debug("load lock release OK ("+pdb.getUsername()+"."+pdb.getDatabaseId()+")" +
                   "(thread: "+Thread.currentThread().getName()+")");
           isLockedForLoading = false;
           return true;   
           
       } else {
           LOG.debug("load lock release FAIL ("+pdb.getUsername()+"."+pdb.getDatabaseId()+")" +
                   "(thread: "+Thread.currentThread().getName()+")");       
           return false;
       }
       
   }
    
   public synchronized boolean isLockedForSaving() {
       return isLockedForSaving;
   }
   
   
    /**
     * Lock database before a saving operation
     * @return true if database is locked successful, false if not
     */    
    public synchronized boolean acquireSavingLock() {
             
        if (isLockedForSaving == false) {
            LOG.debug("save lock acquire OK ("+pdb.getUsername()+"."+pdb.getDatabaseId()+")" +
                    "(thread: "+Thread.currentThread().getName()+")");
            isLockedForSaving = true;
            return true;
            
        } else {
            LOG.debug("save lock acquire FAIL ("+pdb.getUsername()+"."+pdb.getDatabaseId()+")" +
                    "(thread: "+Thread.currentThread().getName()+")");
            return false;
        }
        
    }

    /**
     * release lock from a saving operation 
     * @return true if OK, false if FAIL
     */
    public synchronized boolean releaseSavingLock() {
        
        if (isLockedForSaving == true) {
            LOG.debug("save lock release OK ("+pdb.getUsername()+"."+pdb.getDatabaseId()+")" +
                    "(thread: "+Thread.currentThread().getName()+")");
            isLockedForSaving = false;
            return true;
            
        } else {
            LOG.debug("save lock release FAIL ("+pdb.getUsername()+"."+pdb.getDatabaseId()+")" +
                    "(thread: "+Thread.currentThread().getName()+")");
            return false;
        }
        
    }
    
}
