/*
 * Holds a filename, a path and a string-to-string map, each starting empty, with no-argument load
 * and save methods.
 */
package com.branora.common.files;

import java.util.HashMap;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class FileDBOneToMany {

	String filename = "";
	String path = "";
	HashMap<String,String> list = new HashMap<>();
	
	public void load() 
	{
		
	}
	
	public void save() 
	{
		
	}
	
	
}
