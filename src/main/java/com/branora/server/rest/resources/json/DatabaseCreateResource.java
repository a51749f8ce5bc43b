/*
 * Handles a POST that creates a database and answers with the new id as plain text. Arguments are
 * read into a ServicedataDatabaseCreate, and the caller must hold a valid account token.
 * ServiceDatabaseCreate then produces the id. Unlike the clear and init resources, this one has no
 * fallback for public access.
 */
package com.branora.server.rest.resources.json;

import com.branora.api.database.data.ServicedataDatabaseCreate;
import com.branora.common.result.FR;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.database.abstracts.AbstractDatabaseCreate;
import com.branora.server.services.database.database.ServiceDatabaseCreate;

import javax.annotation.Nullable;

import org.restlet.data.MediaType;
import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * database.create service <br>
 * <br>
 * response format: text (the created id) <br>
 * request method: POST <br>
 * 
 */
public class DatabaseCreateResource extends ServerResource {

    private static final Logger LOG = LoggerFactory.getLogger(DatabaseCreateResource.class);


    /**
     * 
     * @param entity the representation of the entity
     * @return null
     * @throws ResourceException
     * @see String
     */
    @Nullable
    @Override
    protected Representation post(Representation entity) throws ResourceException {
        // The content type is String because a successful service result carries the created id.
        ServiceResult<String> sr = new ServiceResult<>();
        sr.setService("database.create");
        final long startTime = System.currentTimeMillis();
        LOG.debug(ResourceUtility.listParameters(getRequest()));

        // --- validate parameters
        final ServicedataDatabaseCreate serviceData = new ServicedataDatabaseCreate();
        String errMsg = ArgumentProcessor.processDatabaseCreate(serviceData, getRequest());
        if (errMsg.length() != 0) {
            sr.setException(AbstractDatabaseCreate.E__ARGUMENTS_NOT_VALID, errMsg);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            return null;
        }

        // --- authentication
        FR<String> frAuthUsername =
            AuthHelper.isAccountAccessTokenValid(serviceData.getUsername(), serviceData.getAccessToken());
        // Only a valid account token is accepted here; there is no public-token path.
        if (frAuthUsername.isNotFound()) {
            sr.setException(AbstractDatabaseCreate.E__ACCESS_TOKEN_NOT_VALID);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            return null;
        }

        // --- start service
        final ServiceDatabaseCreate sp = new ServiceDatabaseCreate();
        sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(), serviceData);

        if (sr.getException().getStatus().isSuccess()) {
            // Guava's Optional.get throws IllegalStateException when the value is absent, so a
            // successful result must carry an id.
            final String createdId = sr.getContent().get();
            ResponseHelper.setResponseStatus(getResponse(), sr);
            getResponse().setLocationRef(getResponse().getLocationRef());
            // The id is written directly as the response body, after the status is set. So the
            // client gets content on success even though the method returns null.
            getResponse().setEntity("" + createdId, MediaType.TEXT_ALL);
        } else if (sr.getException().getStatus() != Status.UNDEFINED) {
            ResponseHelper.setResponseStatus(getResponse(), sr);
        } else {
            // An UNDEFINED status means the service finished without a definite outcome. It is
            // reported as an internal error and logged.
            sr.setException(AbstractDatabaseCreate.E__INTERNAL_ERROR);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            LOG.error("undefined service state");
        }

        LOG.debug("request processing time: " + (System.currentTimeMillis() - startTime) + " ms");
        return null;
    }
}
