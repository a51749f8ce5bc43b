/*
 * Loads one database on a worker thread, moving its state object through loading triggers.
 * newInstance binds the database, then run takes the state's loading lock, calls the persistence
 * layer, releases the lock and fires a success or failure trigger before setting the loaded and
 * changed flags. When the loading lock cannot be acquired, run skips loading.
 */
package com.branora.server.core.control.databases.tasks;

import com.google.common.base.Preconditions;
import com.branora.common.log.L;
import com.branora.server.cache.DB;
import com.branora.server.cache.DatabaseState;
import com.branora.server.persistence.PersistenceControl;

import java.lang.management.ManagementFactory;

import javax.annotation.Nonnull;

public class LoadTask implements Runnable{
	
	/**
	 * Set only by newInstance; run checks it before use.
	 */
	private DB db = null;

	/**
	 * returns a new instance of this class
	 * @param pDB the database to load, must not be null
	 * @return a new instance for run
	 */
	public static LoadTask newInstance(@Nonnull DB pDB){
		Preconditions.checkNotNull(pDB, "parameter cannot be null");
		LoadTask result = new LoadTask();
		result.db = pDB;
		L.LOG.debug("init {}_{}",  result.db.getUsername(), result.db.getDatabaseId());
		return result;
	}

	@Override
	public void run() {
		try{
			Preconditions.checkNotNull(db, "cannot be null");
			
			Thread.currentThread().setName(String.format("Load task for database %s_%s", db.getUsername(), db.getDatabaseId()));
			
			// A false result means the lock is held elsewhere, so this run returns without loading
			// or logging.
			if(db.getState().acquireLoadingLock()){
				db.getState().fire(DatabaseState.Trigger.LOADING_REQUESTED);
				long start = ManagementFactory.getThreadMXBean().getCurrentThreadUserTime();
				boolean successful;
				try{
					successful = PersistenceControl.loadDatabase(db);
				}catch(Exception e){
					L.LOG.error("{}_{} Error loading database", db.getUsername(), db.getDatabaseId(), e);
					successful = false;
				}
				// Reached whether or not the load succeeded, because exceptions from loadDatabase
				// are caught above.
				db.getState().releaseLoadingLock();; //release
				
				if(successful){
					db.getState().fire(DatabaseState.Trigger.LOAD_TASK_SUCCESSFUL);
					
					//save changes in database, when loaded xml version is older than the current version 
					db.getState().setLoaded(true);
					if(db.isLoadedXMLCurrentVersion()){
						db.getState().resetChanged();
					}else{
						L.LOG.info("DB will be saved in current XML version: {}_{}", db.getUsername(), db.getDatabaseId());
						db.getState().setChanged();
					}
				}else{
					db.getState().fire(DatabaseState.Trigger.LOAD_TASK_FAILED);
					db.getState().setLoaded(false); 
				}
				
				// CPU user time is in nanoseconds, so dividing by 1,000,000 gives milliseconds;
				// for example 25,000,000,000 ns becomes 25000 ms, which is over the 20000 ms
				// warning limit.
				long diff = (ManagementFactory.getThreadMXBean().getCurrentThreadUserTime() - start) / 1000000;
				if(diff > (20L * 1000)){
					L.LOG.warn("{}_{} Loading database took very long time",  db.getUsername(), db.getDatabaseId());
				}
				L.LOG.info("{}_{} Loading database took {} ms", new Object[] {
						db.getUsername(),
						db.getDatabaseId(),
						diff
				});
			}
		}catch(Exception e){
			L.LOG.error("{}_{} Error loading database", db.getUsername(), db.getDatabaseId(), e);
		}
	}
}
