/*
 * Serves a file from the configured temporary data directory as a download for a GET request. The
 * name comes from the request attribute "filename". It is checked, resolved against the temp path
 * and tested for existence. Each failed check sets a 400 status with a reason, logs a warning and
 * returns no body. Otherwise the file is streamed with an attachment disposition.
 */
package com.branora.server.rest.resources.fileupload;

import com.branora.server.context.config.ConfigProperties;

import java.io.File;

import org.restlet.data.Disposition;
import org.restlet.data.MediaType;
import org.restlet.data.Status;
import org.restlet.representation.FileRepresentation;
import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileDownloadResource extends ServerResource {

    private static final Logger LOG = LoggerFactory.getLogger(FileDownloadResource.class);

    @Override
    public Representation get() throws ResourceException {
        String filename = (String) getRequest().getAttributes().get("filename");

        // The empty string is rejected here because the pattern below uses "*" and would accept
        // it.
        if (filename == null || filename.length() == 0) {
            setStatus(Status.CLIENT_ERROR_BAD_REQUEST, "filename attribute not set");
            LOG.warn("filename attribute not set");
            return null;
        }

        // Allow letters, numbers, dashes, underscores and dots
        if (!filename.matches("[A-Za-z0-9-_\\.]*")) {
            setStatus(Status.CLIENT_ERROR_BAD_REQUEST, "filename attribute contains invalid characters");
            LOG.warn("filename attribute contains invalid characters: " + filename);
            return null;
        }

        // The name is joined to the temp path with the platform separator. Files written by
        // FileUploadCsvResource under their generated id plus ".csv" are found this way.
        File file = new File(ConfigProperties.INSTANCE.getDataTmpPath() + File.separator + filename);

        // A missing file is reported as 400, not 404, like the other failures.
        if (!file.exists()) {
            setStatus(Status.CLIENT_ERROR_BAD_REQUEST, "file not found");
            LOG.warn("file not found: " + filename);
            return null;
        }

        LOG.info("file download: " + filename);

        MediaType mt = MediaType.MULTIPART_ALL;
        FileRepresentation rep = new FileRepresentation(file, mt);
        Disposition disp = new Disposition(Disposition.TYPE_ATTACHMENT);
        disp.setFilename(file.getName());
        disp.setSize(file.length());
        rep.setDisposition(disp);
        return rep;
    }
}
