/*
 * Starts and stops a Restlet web component that serves App. start first blocks until
 * LoadTaskManager reports that everything is loaded. It then builds the component and adds one
 * server on the configured port, HTTPS with keystore settings when SSL is enabled, otherwise plain
 * HTTP. The component sits in a static field that stop later shuts down.
 */
package com.branora.server.rest;

import com.branora.common.log.L;
import com.branora.server.context.config.ConfigProperties;
import com.branora.server.core.control.databases.LoadTaskManager;

import java.util.logging.Level;

import org.restlet.Component;
import org.restlet.Context;
import org.restlet.Server;
import org.restlet.data.Parameter;
import org.restlet.data.Protocol;
import org.restlet.util.Series;

public class RestServer {

    /**
     * Null until start assigns it; stop uses this same instance.
     */
    private static Component component = null;

    public static void start() {
        // Polls every 100 ms, so start does not return before every load reports done.
        waitUntilDatabasesLoaded();
        component = new Component();
        try {
            component.getClients().add(Protocol.FILE);
            component.getClients().add(Protocol.JAR);
            Context context = null;
            App app = new App(context);
            app.getEncoderService().setEnabled(true);
            // Attach the application to the component.
            component.getDefaultHost().attach(app);
            // only log warnings and above from the component
            component.getContext().getLogger().setLevel(Level.WARNING);
        } catch (Exception e) {
            // Setup errors are only logged; execution still goes on to add a server and start the
            // component.
            L.LOG.error("exception starting REST application", e);
        }

        Server server;
        if (ConfigProperties.INSTANCE.getSsl()) {
            // use ssl
            server = component.getServers().add(Protocol.HTTPS, ConfigProperties.INSTANCE.getPortNumber());
            Series<Parameter> parameters = server.getContext().getParameters();
            // These keystore parameters are read by the HTTPS connector; the type is JKS and
            // clients need no certificate.
            parameters.add("keystorePath", ConfigProperties.INSTANCE.getSslJksPath());
            parameters.add("keystorePassword", ConfigProperties.INSTANCE.getSslJksPassword());
            parameters.add("keyPassword", ConfigProperties.INSTANCE.getSslKeyPassword());
            parameters.add("keystoreType", "JKS");
            parameters.add("needClientAuthentication", "false");
        } else {
            server = component.getServers().add(Protocol.HTTP, ConfigProperties.INSTANCE.getPortNumber());
        }
        server.getLogger().setLevel(Level.WARNING);
        L.LOG.info("trying to starting web server on port " + ConfigProperties.INSTANCE.getPortNumber());
        try {

            component.start();
            L.LOG.info("server started");
        } catch (Exception e) {
            L.LOG.error("cannot start server", e);
            // A failed start ends the whole process with exit status 1.
            System.exit(1);
        }

    }

    public static void waitUntilDatabasesLoaded() {
        while (!LoadTaskManager.allLoaded()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                L.LOG.error("database thread interrupted", e);
                // Interruption aborts the wait with an unchecked exception that propagates out of
                // start.
                throw new RuntimeException(e);
            }
        }
    }

    public static void stop() {
        L.LOG.debug("stopping webservice");
        try {
            component.stop();
        } catch (Exception e) {
            // Stop errors are swallowed, so the "webservice stopped" line below is logged either
            // way.
            L.LOG.error("exception while stopping webservice", e);
        }
        L.LOG.debug("webservice stopped");
    }
}
