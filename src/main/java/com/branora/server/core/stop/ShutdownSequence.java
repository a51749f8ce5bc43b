/*
 * Stops the server's parts in a fixed order: account control, database loading and saving, then
 * the task loop's stop flag, the REST server, sessions, logging, and last the single-instance
 * marker. shutdown returns once each step has been called.
 */
package com.branora.server.core.stop;

import com.branora.server.auth.SessionManager;
import com.branora.server.core.control.AccountControl;
import com.branora.server.core.control.databases.LoadTaskManager;
import com.branora.server.core.start.SingleApplicationInstanceTask;
import com.branora.server.core.tasks.ApplicationTaskLoop;
import com.branora.server.core.tasks.SaveTaskManager;
import com.branora.server.logging.LogHelper;
import com.branora.server.rest.RestServer;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ShutdownSequence {

	public static void shutdown() {
		
	    AccountControl.stop(); 
		LoadTaskManager.stop();
		// SaveTaskManager.stop returns at once and waits for unsaved databases on its own thread,
		// so the steps after it here may run before saving has finished.
		SaveTaskManager.stop(); // save all dbs and shutdown
		ApplicationTaskLoop.shutdownApplication();
		
		RestServer.stop();
		
		SessionManager.INSTANCE.stop();
	    LogHelper.INSTANCE.shutdownLogging();
	    
	    SingleApplicationInstanceTask.clear();
	}
}
