/*
 * Runs a polling loop that picks the next database due for saving and writes it through the
 * persistence layer, pausing two seconds between attempts. The saving lock on the database's state
 * guards each write and is released even when saving throws. An exception escaping a save switches
 * every database to read-only, and the loop keeps going until stop sets the shutdown flag.
 */
package com.branora.server.core.control.databases.tasks;

import com.branora.server.cache.DB;
import com.branora.server.cache.DBM;
import com.branora.server.persistence.PersistenceControl;

import java.lang.management.ManagementFactory;

import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public class SaveTask implements Runnable {
	private static final Logger LOG = LoggerFactory.getLogger(SaveTask.class);
	
	/**
	 * Set by stop and read before each loop iteration.
	 */
	private boolean shutdown = false;
	
	private int id;
	
	public SaveTask(int pId){
		this.id = pId;
		LOG.debug("init: " + this.id);
	}
		
	@Override
	public void run(){
		Thread.currentThread().setName("save task " + id );
		LOG.debug("Started: " + Thread.currentThread().getName());
		
		while (!shutdown) 
		{
			//try to process the saving task
			try {
				process();
				try {
					Thread.sleep(2L * 1000 );
				} catch (InterruptedException e) {
					SaveTask.LOG.error("Exception in saving task loop occured.", e);
				}
			} catch (Exception e) {
				LOG.error(e.getMessage(), e);
				DBM.setReadonlyForAllDatabases(true); //set all databases readonly, if an exception in write occured
				LOG.error("All databases set to read-only, because an exception occured");
			}
		}
		LOG.debug("Stopped: " + Thread.currentThread().getName());
	}
	
	private void process(){
		DB db = null;
		db = DBM.getNextDatabaseToSave();
		// A null result means nothing is due, and a failed lock skips this database until a later
		// round.
		if ( db != null && db.getState().acquireSavingLock()) 
		{
			//start timer
			long start = ManagementFactory.getThreadMXBean().getCurrentThreadCpuTime();
			
			//save database to persistence
			try {
				PersistenceControl.saveDatabase(db);
			} finally {
				//remove saving lock
				db.getState().releaseSavingLock();
			}
			
			//check time
			long diff = (ManagementFactory.getThreadMXBean().getCurrentThreadCpuTime() - start) / 1000000;
			if(diff > (10L * 1000)){
				LOG.warn("{}_{} Saving database took very long time.", db.getUsername(), db.getDatabaseId() );
			}
		}
	}
	
	/**
	 * Ends the saving loop after the current iteration.
	 */
	public void stop(){
		shutdown = true;
	}

}
