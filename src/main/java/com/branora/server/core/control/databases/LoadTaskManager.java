package com.branora.server.core.control.databases;

import com.branora.server.cache.DB;
import com.branora.server.core.control.databases.tasks.LoadTask;
import com.branora.server.core.control.databases.tasks.UnloadTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public class LoadTaskManager {

    private static final Logger LOG = LoggerFactory.getLogger(LoadTaskManager.class);


    /** Define max numbers of threads for load tasks. */
    private static final int numberOfMaxTreads = 3;

    private static ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(numberOfMaxTreads);


    /**
     * Schedules a load for a database. If the number of active tasks is
     * less than the max. nr. of parallel tasks, the task is started
     * immediately.
     *
     * @param db the database
     */
    public static void load(final DB db) {
        final LoadTask t = LoadTask.newInstance(db);
        executor.submit(t);
        LOG.debug("{} Load/Unload tasks waiting in the queue.", executor.getQueue().size());
    }


    /**
     * Schedules an unload for a database. If the number of active tasks is
     * less than the max. nr. of parallel tasks, the task is started
     * immediately.
     *
     * @param db the database
     */
    public static void unload(final DB db) {
        final UnloadTask t = UnloadTask.newInstance(db);
        executor.submit(t);
        LOG.debug("{} Load/Unload tasks waiting in the queue.", executor.getQueue().size());
    }


    /**
     * Stops all threads
     */
    public static void stop() {
        final Thread stopThread =  new Thread(new Runnable() {
            public void run() {
                Thread.currentThread().setName("Thread to stop the Loading Task threads.");
                executor.shutdown();
                try {
                    LOG.debug("Trying to stop the thread pool for loading tasks");
                    if (!executor.awaitTermination(60, TimeUnit.SECONDS)) {
                        LOG.warn("Trying again to stop the thread pool for loading tasks");
                        executor.shutdownNow();
                        if (!executor.awaitTermination(60, TimeUnit.SECONDS)) {
                            LOG.error("Cannot terminate thread pool for loading tasks");
                        } else {
                            LOG.debug("Thread pool for loading tasks terminated");
                        }
                    } else {
                        LOG.debug("Thread pool for loading tasks terminated");
                    }
                } catch (final InterruptedException ie) {
                    LOG.error("Exception while trying to terminate the thread pool for loading tasks");
                    executor.shutdownNow();
                    // Preserve interrupt status
                    Thread.currentThread().interrupt();
                }
            }
        });

        stopThread.start();

    }



    public static boolean allLoaded() {
        return executor.getActiveCount() == 0;
    }

}
