/*
 * Uses a file named shutdown.sig in the data path as a stop signal between processes: set creates
 * it, check finds it, sets the task loop's stop flag and deletes it, and clear removes a leftover
 * file. check runs on every pass of the task loop. The path is built once, when the class is
 * loaded, from the data path in ApplicationArguments.
 */
package com.branora.server.core.tasks.task;

import com.branora.common.log.L;
import com.branora.server.context.config.ApplicationArguments;
import com.branora.server.core.tasks.ApplicationTaskLoop;

import java.io.File;
import java.io.IOException;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ShutdownSignalTask {

	private static final String NAME_OF_SHUTDOWN_FILE = ApplicationArguments.INSTANCE.getDataPath() + File.separator + "shutdown.sig";
	

	public static void check() {
	
		File f = new File(NAME_OF_SHUTDOWN_FILE);

		if(f.exists()) {
			
			L.LOG.info("shutdown signal received via file");

			// The flag is set before the delete, so the loop stops even if the delete fails; the
			// file then stays until clear removes it.
			ApplicationTaskLoop.shutdownApplication();
			
			if (!f.delete()) {
				L.LOG.warn("cannot delete file:" + f.getAbsolutePath());
			}
		}
	}

	/** 
	 * Removes an existing shutdown file, if there is one 
	 **/
	public static void clear() {
		
		File f = new File(NAME_OF_SHUTDOWN_FILE);

		if(f.exists()) {
			
			L.LOG.warn("clearing shutdown file");
			
			if (!f.delete()) {
				L.LOG.warn("cannot delete file:" + f.getAbsolutePath());
			}
		}
	}

	public static void set() {
		
		System.out.println("setting shutdown signal via file: " + NAME_OF_SHUTDOWN_FILE);

		
		File f = new File(NAME_OF_SHUTDOWN_FILE);
		
		try {
			// createNewFile returns false without an error if the file already exists, and that
			// result is ignored, so calling set again has no further effect.
			f.createNewFile();
			
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}
	
	
}
