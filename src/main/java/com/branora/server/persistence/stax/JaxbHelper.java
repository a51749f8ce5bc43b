/*
 * Lazily builds one JAXBContext per XML namespace version and caches it in a map on the single
 * enum instance, so the reader and the writer share contexts. A context is created on the first
 * request for a version and reused after that.
 */
package com.branora.server.persistence.stax;

import java.util.HashMap;

import javax.annotation.ParametersAreNonnullByDefault;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public enum JaxbHelper {
	INSTANCE;

    private static final String ROOT_PACKAGE = "com.branora.api.xml.";

    private static final Logger logger = LoggerFactory.getLogger(JaxbHelper.class);

    /**
     * Read and written only inside getContext, which is synchronized.
     */
    HashMap<String, JAXBContext> mapJAXBContext = new HashMap<String, JAXBContext>();

	/////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized JAXBContext getContext(String xmlnsVersion) {
		JAXBContext ctx = mapJAXBContext.get(xmlnsVersion);
		if (ctx == null) {
			try {
				// The context path is the root package plus the version, so "v10" gives
				// com.branora.api.xml.v10. On failure nothing is put in the map, so a later call
				// tries again.
				ctx = JAXBContext.newInstance(ROOT_PACKAGE + xmlnsVersion);
				mapJAXBContext.put(xmlnsVersion, ctx);
			} catch (JAXBException e) {
				logger.error("cannot init JAXBContext", e);
				throw new RuntimeException("cannot init JAXBContext");
			}
		}
		return ctx;
	}

}
