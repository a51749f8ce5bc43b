/*
 * Owns the pool that runs the database saving tasks: start creates one SaveTask per pool thread
 * (one here) and submits it, and stop later shuts them down. The state is static and shared: start
 * fills tasks and futures, and stop reads tasks. start may run only once; a second call logs an
 * error and exits the process. stop hands its work to a new thread and returns at once, and that
 * thread waits until saving is done before stopping the tasks and the executor.
 */
package com.branora.server.core.tasks;

import com.branora.server.cache.DBM;
import com.branora.server.core.control.databases.tasks.SaveTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public class SaveTaskManager {

	private static final Logger LOG = LoggerFactory.getLogger(SaveTaskManager.class);

	private static final int numberOfTreads = 1;
	
	private static ExecutorService executor = Executors.newFixedThreadPool(numberOfTreads);
	private static List<SaveTask> tasks = new ArrayList<SaveTask>(numberOfTreads);
	private static List<Future<?>> futures = new ArrayList<Future<?>>(numberOfTreads);

	private static boolean initialized = false;
	   
	/** starts the saving tasks */
	public static void start() { 
		
		if(!initialized) {

			// Task ids start at 1, so with one thread the only task is SaveTask(1).
			for(int i=1; i<=numberOfTreads; i++) {
				
				SaveTask t = new SaveTask(i);
				tasks.add(t);
				futures.add(executor.submit(t));
			}
			
			initialized = true;
			
			
		} else {
			
			LOG.error("Saving tasks can only be initialized once.");
			System.exit(0);
		}
    }
	

	/**
	 * Stops all database saving tasks in a separate thread, after waiting until all databases are saved. 
	 */
	public static void stop() {

		Thread stopThread = new Thread(new Runnable() {

			@Override
			public void run() {
				
				Thread.currentThread().setName("saving task - stop thread");
				
				if(DBM.unsavedDatabaseExist()) {

					LOG.info("Waiting until databases are saved.");
					
					// All databases are made read-only before the wait, and the loop then polls
					// every 100 ms until DBM reports none unsaved, with no time limit.
					DBM.setReadonlyForAllDatabases(true);

					while(DBM.unsavedDatabaseExist()) {

						try {
							Thread.sleep(100);

						} catch (InterruptedException e) {
							LOG.error(e.getMessage(), e);
						}					
					}
				}
				
				// stops the tasks directly
				LOG.debug("stopping " + tasks.size() + " saving tasks");

				// executor.shutdown only refuses new work and lets running tasks go on, so each
				// SaveTask is told to stop first.
				for(SaveTask st : tasks) {
					st.stop();
				}
				
				executor.shutdown();
			}
		});
		
		stopThread.start();
	}
}
