/*
 * Finds branora.properties inside the data path given by ApplicationArguments, creates a default
 * file there if it is absent, and stores the file's absolute path in EnvironmentSettings. It
 * returns false only when the file is still missing after the creation attempt.
 */
package com.branora.server.core.start;

import com.branora.server.context.config.ApplicationArguments;
import com.branora.server.context.config.ConfigProperties;
import com.branora.server.context.config.EnvironmentSettings;

import java.io.File;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class DirectoryChecker {

	private static final String DEFAULT_CONFIG_FILE_NAME = "branora.properties"; 
	
	/**
	 * 
	 * @return false if the missing default configuration file could not be created; the location is stored in EnvironmentSettings.
	 */
	public static boolean checkAndInit()
	{
		EnvironmentSettings env = EnvironmentSettings.INSTANCE;
		
		File configFile = new File(ApplicationArguments.INSTANCE.getDataPath() + File.separator + DEFAULT_CONFIG_FILE_NAME );
		
		if(!configFile.exists()){
			System.out.println("configuration file not found: " + configFile.getAbsolutePath());
			ConfigProperties.INSTANCE.createDefaultFile(configFile);
			// The path is stored before the recheck, so it is recorded even when creation fails.
			env.setConfigFile(configFile.getAbsolutePath());
			// Creation success is judged only by whether the file exists afterwards.
			if(!configFile.exists()){
				System.out.println("cannot create default configuration file");
				return false;
			}else{
				System.out.println("default configuration file created: " + env.getConfigFile());
			}
		}else{
			env.setConfigFile(configFile.getAbsolutePath());
			System.out.println("config file: " + env.getConfigFile());
		}
		
		return true;
	}
}
