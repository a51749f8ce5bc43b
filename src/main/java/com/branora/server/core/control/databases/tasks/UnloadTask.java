/*
 * Unloads one database on its own thread: it marks the database state read-only, waits up to ten
 * seconds for the state to stop reporting changes, then clears the in-memory database and removes
 * it from DBM. On success it fires UNLOADED. Any exception fires UNLOADING_FAILED instead.
 * Instances come from newInstance, which sets the database before run can be called.
 */
package com.branora.server.core.control.databases.tasks;

import com.google.common.base.Preconditions;
import com.branora.server.cache.DB;
import com.branora.server.cache.DBM;
import com.branora.server.cache.DatabaseState;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnloadTask implements Runnable{
	
	private static final Logger LOG = LoggerFactory.getLogger(UnloadTask.class);
	
	private DB db = null;

	/**
	 * Returns a new instance of this class
	 * @param pDB the database to unload, must not be null
	 * @return new instance
	 */
	public static UnloadTask newInstance(@Nonnull DB pDB){
		Preconditions.checkNotNull(pDB, "parameter cannot be null");
		UnloadTask result = new UnloadTask();
		result.db = pDB;
		LOG.debug("init: "+ result.db.getUsername() +"."+ result.db.getDatabaseId());
		return result;
	}
	
	@Override
	public void run() {
		try{
			Preconditions.checkNotNull(db, "cannot be null");
			
			Thread.currentThread().setName("Unload task for database:"+ db.getUsername() +"."+ db.getDatabaseId());
			LOG.debug("Started: " + Thread.currentThread().getName());
			
			long timestampBegin = System.currentTimeMillis();
			// The deadline is ten seconds after the start. For example, a start at 1000 ms gives a
			// deadline of 11000 ms.
			long endAfterTtime = timestampBegin + (10L * 1000);
			
			// Read-only is set before the wait loop, which then polls isChanged every 500 ms.
			db.getState().setReadOnly(true);
			while(db.getState().isChanged()) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					// An interrupted sleep is only logged and the loop keeps polling, so only a
					// clean state or the deadline ends the wait.
					LOG.error("Exception in saving task loop",e);
				}
				// Past the deadline the loop breaks and unloading goes ahead even though the state
				// still reports changes.
				if(System.currentTimeMillis() > endAfterTtime){
					LOG.warn("Database should be unloaded but is after 10 seconds still in changed-state. Changes will be ignored.");
					break;
				}
			}
			// Only the in-memory database is cleared and the entry removed from DBM; the DB object
			// itself stays usable below for logging and for firing the trigger.
			db.setDatabase(null);
			DBM.removeDB(db.getUsername(), db.getDatabaseId());
			
			long timestampDiff = System.currentTimeMillis() - timestampBegin;
			LOG.info("{}_{} database unloading took {} ms", db.getUsername(), db.getDatabaseId(), timestampDiff);
			
			db.getState().fire(DatabaseState.Trigger.UNLOADED);
			LOG.debug("finished: "+ Thread.currentThread().getName());
		}catch(Exception e){
			db.getState().fire(DatabaseState.Trigger.UNLOADING_FAILED);
			LOG.error(e.getMessage(),e);
		}
	}

}
