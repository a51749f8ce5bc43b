/*
 * Starts the server parts in a fixed order: event handlers, then the database platform through
 * AccountControl, then the REST server and the save task manager, and finally hands the calling
 * thread to ApplicationTaskLoop.loop().
 */
package com.branora.server.core.start;

import com.branora.common.log.L;
import com.branora.server.core.control.AccountControl;
import com.branora.server.core.tasks.ApplicationTaskLoop;
import com.branora.server.core.tasks.SaveTaskManager;
import com.branora.server.eventhandler.EventHandlerRegister;
import com.branora.server.rest.RestServer;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class StartupSequence {
	
	public static void startup(){
		//init event handler
		EventHandlerRegister.init();

		//init database platform
		if(AccountControl.start().isFailure()){
			L.LOG.error("Multi-database platform can not be initialized.");
			// A failed platform start ends the process with status 0 before the REST server or the
			// save task manager are started.
			System.exit(0);
		}
		
		//init rest server
		RestServer.start();
		
		//init save task manager
		SaveTaskManager.start();
		
		ApplicationTaskLoop.loop();
	}
}
