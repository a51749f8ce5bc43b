/*
 * Restarts long-running databases at night: run, called from the task loop's ten-minute batch,
 * does nothing outside 02:00 to 04:00 local time and otherwise stops and restarts each activated
 * database slot loaded at least 20 hours ago. stop and start work the same way: they set or remove
 * the slot's stopped flag, request an account reload, then poll DBM once a second for up to 20
 * seconds until the database is unloaded or loaded. A timeout is only logged as a warning, and run
 * calls start even after stop has timed out.
 */
package com.branora.server.core.tasks.task;

import com.google.common.base.Optional;
import com.branora.common.log.L;
import com.branora.server.accounts.slot.AccSlotHelper;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.accounts.slot.accounts.db.DatabaseSlot;
import com.branora.server.accounts.slot.accounts.db.DbSlotFileAccess;
import com.branora.server.cache.DB;
import com.branora.server.cache.DBM;
import com.branora.server.context.flags.FlagsAccountReload;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class DbDailyReloadTask {

	private static final int DO_NOT_RELOAD_WITHIN_MS = 72000000; // 72 000 000 = 20h
	
	/**
	 * Times are written as hour*100+minute, so 200 is 02:00 and 400 is 04:00, both ends included.
	 */
	private static final int RELOAD_TIME_FROM = 200;
	private static final int RELOAD_TIME_TO = 400;
	
	
	
	/**
	 * <p>All activated databases which are running for more than 20h are restarted 
	 * if this is called between 2h and 4h</p>
	 */
	public static void run() {
		
		if(!isReloadTime()) {
		
			L.LOG.debug("Skip reload because reload is only done at night");
			return;
		}
		
		for(AccountSlot accS : AccSlotHelper.getAccountSlots()) {
			
			Collection<DatabaseSlot> dbSlots = accS.getDatabaseSlots().values();

			for(DatabaseSlot dbS : dbSlots) {

				if(!dbS.isActivated()) {
					continue;
				}
				
				// The loaded timestamp is taken against currentTimeMillis; a database loaded 21
				// hours ago gives 75600000 ms, which is over the limit, so it is reloaded.
				long uptime = System.currentTimeMillis() - dbS.getTimestampLoaded();
				if(uptime < DO_NOT_RELOAD_WITHIN_MS) {

					L.LOG.debug("Skip reload because uptime is: {} {} {}", uptime, accS.getUsername(), dbS.getDatabaseId());

					continue;
				}

				L.LOG.debug("NOT Skip: {} {}", uptime, accS.getUsername(), dbS.getDatabaseId());
				
				
				try {
					// stop and start run one after the other on the task-loop thread, so one
					// reload can hold up the loop and its per-second checks for about 40 seconds.
					stop(accS, dbS);
					start(accS, dbS);
					
				} catch (InterruptedException e) {
					// An interrupt in stop skips start for that slot, and the loop goes on with
					// the next slot.
					e.printStackTrace();
				}
			}
		}
	}
	
	private static void stop(AccountSlot accS, DatabaseSlot dbS) throws InterruptedException {
	
		DbSlotFileAccess.setStoppedFlag(accS, dbS);
		FlagsAccountReload.requestAccountReload();
		
		long start = System.currentTimeMillis();
		final long SEC_20 = 20000;
		
		while(System.currentTimeMillis() < start + SEC_20) {
			
			Optional<DB> _db = DBM.getDB(accS.getUsername(), dbS.getDatabaseId());
			// Having no DB for the slot, or a DB whose state is not loaded, both count as stopped.
			if(!_db.isPresent() || !_db.get().getState().isLoaded()) {
				
				accS.updateLastModifiedAccounts();
				
				L.LOG.info("Database stopped for nightly reload {} {}", accS.getUsername(), dbS.getDatabaseId());
				return;
			}
			
			Thread.sleep(1000);
		}

		L.LOG.warn("FAILED Stopping database for nightly reload {} {}", accS.getUsername(), dbS.getDatabaseId());
	}


	private static void start(AccountSlot accS, DatabaseSlot dbS) throws InterruptedException {
		
		DbSlotFileAccess.removeStoppedFlag(accS, dbS);
		FlagsAccountReload.requestAccountReload();
		
		long start = System.currentTimeMillis();
		final long SEC_20 = 20000;
		
		while(System.currentTimeMillis() < start + SEC_20) {
			
			Optional<DB> _db = DBM.getDB(accS.getUsername(), dbS.getDatabaseId());
			// Unlike stop, this check needs both a DB present and a loaded state before it counts
			// the database as started.
			if(_db.isPresent() && _db.get().getState().isLoaded()) {
				
				accS.updateLastModifiedAccounts();
				
				L.LOG.info("Database started for nightly reload {} {}", accS.getUsername(), dbS.getDatabaseId());
				return;
			}
			
			Thread.sleep(1000);
		}

		L.LOG.warn("FAILED Starting database for nightly reload {} {}", accS.getUsername(), dbS.getDatabaseId());
	}

	
	private static boolean isReloadTime() {
		
		int from = RELOAD_TIME_FROM;
		int to = RELOAD_TIME_TO;
		
		Date date = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(date);

		// For example, 03:15 gives 315, which is within 200 to 400, while 04:01 gives 401 and is
		// outside.
		int t = c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE);

		// also handles ranges that wrap past midnight (to < from)
		boolean isBetween = to > from && t >= from && t <= to || to < from && (t >= from || t <= to);
		
		return isBetween;
	}
}
