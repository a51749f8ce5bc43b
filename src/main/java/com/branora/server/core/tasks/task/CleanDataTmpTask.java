/*
 * Deletes each entry in the configured data tmp directory whose last-modified time is more than
 * 600000 ms (ten minutes) old; the task loop calls it in its ten-minute batch.
 */
package com.branora.server.core.tasks.task;

import com.branora.common.log.L;
import com.branora.server.context.config.ConfigProperties;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class CleanDataTmpTask {

	private static final int REMOVE_FILES_OLDER_THAN_MS = 600000;
	
	public static void run() {

		File dataTmpDir = new File(ConfigProperties.INSTANCE.getDataTmpPath());
		
		String[] fileList = dataTmpDir.list();
		
		// directory missing or not readable
		if(fileList == null) {
			return;
		}
		
		for(String name : fileList) {
			
			File file = new File(dataTmpDir.getAbsolutePath() + File.separator + name);
		
			// lastModified returns 0 for an entry that has vanished or cannot be read, which gives
			// a huge age, so that entry is tried for deletion and deleteIfExists does nothing if
			// it is gone.
			long timePassed = System.currentTimeMillis() - file.lastModified();
			
			if(timePassed > REMOVE_FILES_OLDER_THAN_MS) {

				try {
					// A non-empty subdirectory makes deleteIfExists throw an IOException, which is
					// logged, and the loop moves on to the next entry.
					Files.deleteIfExists(file.toPath());
					
				} catch (IOException e) {
					L.LOG.warn("Cannot delete file (" + file.getPath() + "): " + e.getMessage());
				}
			}
		}
	}
}
