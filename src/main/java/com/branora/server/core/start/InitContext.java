/*
 * Looks up the empty-database template data-empty.xml through the ServiceDatabaseCreate class
 * loader and stores its URL in ContextCommon; init throws a RuntimeException if the resource is
 * not on the classpath.
 */
package com.branora.server.core.start;

import com.branora.server.context.config.ContextCommon;
import com.branora.server.services.database.database.ServiceDatabaseCreate;

import java.net.URL;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class InitContext {

	private static final String FILE_EMPTY = "data-empty.xml";
	
	public static void init(){
		ClassLoader classLoader = ServiceDatabaseCreate.class.getClassLoader();
		URL urlEmptyDatabaseFile = classLoader.getResource(FILE_EMPTY);
		if(urlEmptyDatabaseFile == null){
			throw new RuntimeException("File not found: " + FILE_EMPTY);
		}
		ContextCommon.INSTANCE.setEmptyDatabaseFileUrl(urlEmptyDatabaseFile);
	}
}
