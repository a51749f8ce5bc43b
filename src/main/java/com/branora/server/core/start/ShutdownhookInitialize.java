/*
 * Registers a ShutDownHook with the JVM runtime, then calls ShutdownSignalTask.clear().
 */
package com.branora.server.core.start;

import com.branora.server.core.stop.ShutDownHook;
import com.branora.server.core.tasks.task.ShutdownSignalTask;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ShutdownhookInitialize {
	
	public static void init(){
		ShutDownHook shutdownHook = new ShutDownHook();
		Runtime.getRuntime().addShutdownHook(shutdownHook);
		
		ShutdownSignalTask.clear();
	}
}
