/*
 * Serves a JavaScript snippet that stores the server's client settings in the browser's
 * localStorage. The constructor limits the resource to GET. The get method reads the shared
 * configuration, version and license singletons, builds the client URL from scheme, host and port,
 * then writes one setItem call per setting into a text/javascript response.
 */
package com.branora.server.rest.resources.main;

import com.branora.server.context.config.ConfigProperties;
import com.branora.server.context.config.VersionNumbersSingleton;
import com.branora.server.context.license.LicenseProperties;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.ParametersAreNonnullByDefault;

import org.restlet.data.MediaType;
import org.restlet.data.Method;
import org.restlet.representation.Representation;
import org.restlet.representation.StringRepresentation;
import org.restlet.resource.Get;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;

@ParametersAreNonnullByDefault
public class ClientConfigRes extends ServerResource {

    public ClientConfigRes() {
        Set<Method> allowed = new HashSet<Method>();
        allowed.add(Method.GET);
        setAllowedMethods(allowed);
    }

    @Get
    @Override
    public Representation get() throws ResourceException {
        String protocol = ConfigProperties.INSTANCE.getSsl() ? "https" : "http";
        String serverAddress = ConfigProperties.INSTANCE.getServerAddress();
        String port = ConfigProperties.INSTANCE.getPortNumber()+"";

        // Create client URL
        StringBuilder clientUrl = new StringBuilder();
        clientUrl.append(protocol+"://");
        clientUrl.append(serverAddress);

        if (!port.equals("80") && !port.equals("443")) {
            clientUrl.append(":"+port);
        }
        clientUrl.append("/app");

        // Retrieve config
        StringBuffer content = new StringBuffer();
        // Each value sits in double quotes inside the single-quoted argument, so localStorage
        // holds a JSON string literal such as "https" rather than the bare text.
        content.append("localStorage.setItem('branora::CONFIG_VERSION', '\"" + VersionNumbersSingleton.INSTANCE.applicationVersion + "\"');");
        content.append("localStorage.setItem('branora::CONFIG_EDITION', '\"" + LicenseProperties.INSTANCE.getEdition().name() + "\"');");
        content.append("localStorage.setItem('branora::CONFIG_CLIENT_URL', '\"" + clientUrl + "\"');");
        content.append("localStorage.setItem('branora::CONFIG_SERVER_SCHEME', '\"" + protocol + "\"');");
        content.append("localStorage.setItem('branora::CONFIG_SERVER_HOST', '\"" + serverAddress + "\"');");
        content.append("localStorage.setItem('branora::CONFIG_SERVER_PORT', '\"" + port + "\"');");
        content.append("localStorage.setItem('branora::CONFIG_SERVER_SAAS', '\"false\"');");

        StringRepresentation sr = new StringRepresentation(content);
        sr.setMediaType(MediaType.TEXT_JAVASCRIPT);
        return sr;
    }
}
