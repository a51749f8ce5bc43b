/*
 * Detects a second instance by means of an instance.sig file in the data path. check deletes an
 * existing file, waits 20 seconds, and exits if the file has reappeared, taking that as another
 * instance's heartbeat. set creates the file and clear removes it.
 */
package com.branora.server.core.start;

import com.branora.common.log.L;
import com.branora.server.context.config.ApplicationArguments;

import java.io.File;
import java.io.IOException;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class SingleApplicationInstanceTask {
	
	/**
	 * The path is fixed once when the class loads, so the data path must already be set before
	 * this class is first used.
	 */
	private final static String nameOfInstanceFile = ApplicationArguments.INSTANCE.getDataPath() + File.separator + "instance.sig";
	
	public static void check(){
		File f = new File(nameOfInstanceFile);
		if(f.exists()){
			L.LOG.warn("Another application instance is maybe running - waiting 20 seconds for heartbeat.");
			if(!f.delete()){
				L.LOG.warn("Cannot delete file:" + f.getAbsolutePath());
			}
			try { Thread.sleep(20L * 1000); } catch (InterruptedException e) {
				L.LOG.error(e.getMessage(), e);
			}
			if(f.exists()){
				L.LOG.warn("Heartbeat detected - application stops to prevent damage.");
				// Exits with status 0 when another instance is detected.
				System.exit(0);
			}
			else{
				L.LOG.warn("No heartbeat detected - application starts up.");
			}
		}
	}
	
	public static void clear(){
		File f = new File(nameOfInstanceFile);
		if(f.exists()){
			if(!f.delete()){
				L.LOG.warn("Cannot delete file:" + f.getAbsolutePath());
			}
		}
	}
	
	public static void set(){
		File f = new File(nameOfInstanceFile);
		if(!f.exists()){
			try {
				f.createNewFile();
			} catch (IOException e) {
				L.LOG.error(e.getMessage(), e);
			}
		}
	}
}
