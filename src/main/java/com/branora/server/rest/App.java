/*
 * Builds the application's inbound chain. A router gets the routes from RestServices plus five
 * fixed routes for the client page, its config script and file transfer, and every request reaches
 * that router only after passing a RestletAuth instance.
 */
package com.branora.server.rest;

import com.branora.server.rest.resources.fileupload.FileDownloadResource;
import com.branora.server.rest.resources.fileupload.FileUploadCsvResource;
import com.branora.server.rest.resources.fileupload.FileUploadResource;
import com.branora.server.rest.resources.main.BranoraMainRes;
import com.branora.server.rest.resources.main.ClientConfigRes;
import com.branora.server.rest.resources.main.RestletAuth;

import org.restlet.Application;
import org.restlet.Context;
import org.restlet.Restlet;
import org.restlet.routing.Router;

/**
 * The REST application: the JSON APIs, the web client page with its configuration script, and file upload and download,
 * all behind the client IP filter.
 */
public class App extends Application {

    public App(Context context) {
        super(context);
    }

    @Override
    public Restlet createInboundRoot() {
        Router router = new Router(getContext());
        RestServices.createServices(router);
        router.attach("/app", BranoraMainRes.class);
        router.attach("/app/config.js", ClientConfigRes.class);
        router.attach("/upload", FileUploadResource.class);
        router.attach("/uploadCsv", FileUploadCsvResource.class);
        // The {filename} segment becomes a request attribute named filename, which the download
        // resource can read.
        router.attach("/download/{filename}", FileDownloadResource.class);

        // The filter is returned as the root with the router as its next Restlet. A request it
        // stops never reaches any route.
        RestletAuth auth = new RestletAuth();
        auth.setNext(router);
        return auth;
    }
}
