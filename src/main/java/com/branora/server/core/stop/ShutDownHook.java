/*
 * A Thread whose run only sets the task loop's stop flag and logs that the application closed; it
 * does not wait for the loop to end.
 */
package com.branora.server.core.stop;

import com.branora.server.core.tasks.ApplicationTaskLoop;

import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public class ShutDownHook extends Thread {

	private static final Logger LOG = LoggerFactory.getLogger(ShutDownHook.class);

	@Override
    public void run() {
    	
    	ApplicationTaskLoop.shutdownApplication();

    	LOG.info("Application closed.");
    }
	
}
