/*
 * Runs the server's periodic work on the calling thread: each pass sleeps one second, runs the
 * per-second checks, and advances three counters that trigger the slower batches. The loop ends
 * only when the static flag is set through shutdownApplication, which ShutdownSignalTask,
 * ShutDownHook and ShutdownSequence call. The flag is read at the top of each pass, so the loop
 * exits only after the current pass, including any batch it started, has finished.
 */
package com.branora.server.core.tasks;

import com.branora.common.log.L;
import com.branora.server.accounts.SystemStateReport;
import com.branora.server.auth.SessionManager;
import com.branora.server.context.config.EnvironmentSettings;
import com.branora.server.core.control.databases.LoadTaskManager;
import com.branora.server.core.start.SingleApplicationInstanceTask;
import com.branora.server.core.tasks.task.CleanDataTmpTask;
import com.branora.server.core.tasks.task.DbDailyReloadTask;
import com.branora.server.core.tasks.task.ShutdownSignalTask;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ApplicationTaskLoop {

	private static boolean shutdownApplication = false;
	private static boolean startupLicenseLogExecuted = false;
	
	public static void loop() {
		
		int counter_10sec = 0;
		int counter_10min = 0;
		int counter_60min = 0;
		
		while (!shutdownApplication) {
			try {
				Thread.sleep(1000);
				
				secondLoop();
				
				counter_10sec++;
				counter_10min++;
				counter_60min++;
				
				// The counters are compared with >, so each batch runs one pass later than its
				// name suggests: every 11 passes for counter_10sec, 601 for counter_10min and 3601
				// for counter_60min, each pass being one second plus the time its work takes.
				if(counter_10sec > 10) {
					loop10seconds();
					counter_10sec = 0;
				}
				
				if(counter_10min > 600) {
					loop10minutes();
					counter_10min = 0;
				}
				
				if(counter_60min > 3600) {
					loop60minutes();
					counter_60min = 0;
				}
			
			} catch (InterruptedException e) {
				// An interrupt only ends the current sleep early; it is logged and the loop goes
				// on until the flag is set.
				L.LOG.error("Exception in task loop: ", e);
			}
		}
	}
	
	private static void secondLoop() {
		
		ShutdownSignalTask.check();
		
		if(EnvironmentSettings.INSTANCE.isOneJar()) {
			
			// In one-jar mode the single-instance marker is set again on every pass.
			SingleApplicationInstanceTask.set();
		}
	}

	private static void loop10seconds() {
		
		if(LoadTaskManager.allLoaded()) {
			// The state report runs only after LoadTaskManager reports that all databases are
			// loaded.
			SystemStateReport.run();
			
			if(!startupLicenseLogExecuted) {
				startupLicenseLogExecuted = true;
			}
		}
	}
	
	private static void loop10minutes() {
		
		CleanDataTmpTask.run();

		DbDailyReloadTask.run();
		
		SessionManager.INSTANCE.clean();
	}

	private static void loop60minutes() {
	}
	
	public static void shutdownApplication() {
		
		shutdownApplication = true;
	}
}
