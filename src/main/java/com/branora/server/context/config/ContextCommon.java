/*
 * Holds one shared URL for an empty database file; it is null until the setter runs.
 */
package com.branora.server.context.config;

import java.net.URL;

public enum ContextCommon {
    INSTANCE;
    private URL emptyDatabaseFileURL;

    public URL getEmptyDatabaseFileUrl() {
        return emptyDatabaseFileURL;
    }

    public void setEmptyDatabaseFileUrl(URL url) {
        emptyDatabaseFileURL = url;
    }

}
