/*
 * Serves a classpath resource as HTML: the constructor limits the resource to GET, and get opens
 * the stream and wraps it unread.
 */
package com.branora.server.rest.resources.main;

import com.branora.common.log.L;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import org.restlet.data.MediaType;
import org.restlet.data.Method;
import org.restlet.representation.InputRepresentation;
import org.restlet.representation.Representation;
import org.restlet.resource.Get;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;

public class BranoraMainRes extends ServerResource {

    /**
     * With only GET allowed, Restlet rejects other methods before they reach this class.
     */
    public BranoraMainRes() {
        Set<Method> allowed = new HashSet<Method>();
        allowed.add(Method.GET);
        setAllowedMethods(allowed);
    }

    @Get
    public Representation get() throws ResourceException {
        URL mainURL = null;
        InputRepresentation inputRep = null;

        // The leading slash resolves the path from the classpath root, not this class's package.
        mainURL = getClass().getResource("/web/client/app");
        try {
            InputStream is = mainURL.openStream();
            // A size of -1 marks the length as unknown.
            inputRep = new InputRepresentation(is, MediaType.TEXT_HTML, -1);
        } catch (IOException e) {
            // If opening fails, the error is logged and get returns null.
            L.LOG.error("Error reading stream.", e);
        }
        return inputRep;
    }
}
