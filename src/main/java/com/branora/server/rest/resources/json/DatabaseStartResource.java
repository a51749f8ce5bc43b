/*
 * Answers a GET with a DtoStatus serialized as JSON. Arguments are read into a
 * ServicedataDatabaseStart, and the caller must present a valid account token, with no public
 * fallback. ServiceDatabaseStart then produces the status object. Each failed check returns null
 * right away, leaving only the response status set.
 */
package com.branora.server.rest.resources.json;

import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.branora.api.database.data.ServicedataDatabaseStart;
import com.branora.api.database.dto.DtoStatus;
import com.branora.common.result.FR;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.database.abstracts.AbstractDatabaseStart;
import com.branora.server.services.database.database.ServiceDatabaseStart;

import org.restlet.data.CharacterSet;
import org.restlet.ext.json.JsonRepresentation;
import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * database.start service <br>
 * <br>
 * response format: json <br>
 * request method: GET <br>
 * 
 */
public class DatabaseStartResource extends ServerResource {

    private static final Logger LOG = LoggerFactory.getLogger(DatabaseStartResource.class);


    /**
     * 
     * @return the representation of the DtoStatus
     * @throws ResourceException
     * @see DtoStatus
     */
    @Override
    protected Representation get() throws ResourceException {
        // The service name labels errors raised before the service call; after that call, sr holds
        // the service's own result.
        ServiceResult<DtoStatus> sr = new ServiceResult<>();
        sr.setService("database.start");
        final long startTime = System.currentTimeMillis();
        LOG.debug(ResourceUtility.listParameters(getRequest()));

        // --- validate parameters
        ServicedataDatabaseStart serviceData = new ServicedataDatabaseStart();
        String errMsg = ArgumentProcessor.processDatabaseStart(serviceData, getRequest());
        // A non-empty message names the invalid arguments and is forwarded with the error.
        if (errMsg.length() != 0) {
            sr.setException(AbstractDatabaseStart.E__ARGUMENTS_NOT_VALID, errMsg);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            return null;
        }

        // --- authentication
        FR<String> frAuthUsername =
            AuthHelper.isAccountAccessTokenValid(serviceData.getUsername(), serviceData.getAccessToken());
        // Unlike the init resource, this one has no public fallback, so an invalid token always
        // ends the request here.
        if (frAuthUsername.isNotFound()) {
            sr.setException(AbstractDatabaseStart.E__ACCESS_TOKEN_NOT_VALID);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            return null;
        }

        // --- start service
        final ServiceDatabaseStart sp = new ServiceDatabaseStart();
        sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(), serviceData);
        // Optional.get is called only on success; empty content at that point would make Guava
        // throw IllegalStateException.
        Optional<DtoStatus> dtoData = sr.getContent();

        JsonRepresentation rep = null;
        if (sr.getException().getStatus().isSuccess()) {
            ResponseHelper.setResponseStatus(getResponse(), sr);
            Gson gson = new Gson();
            // The JSON text comes from Gson and is tagged UTF-8. On failure rep stays null, so
            // this method supplies no body.
            rep = new JsonRepresentation(gson.toJson(dtoData.get()));
            rep.setCharacterSet(CharacterSet.UTF_8);
        } else if (sr.getException().getStatus() != Status.UNDEFINED) {
            ResponseHelper.setResponseStatus(getResponse(), sr);
        } else {
            // An UNDEFINED status means no definite outcome was recorded. It becomes an internal
            // error and is logged.
            sr.setException(AbstractDatabaseStart.E__INTERNAL_ERROR);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            LOG.error("undefined service state");
        }

        serviceData = null;
        // Timing is logged only when the service was reached; the early returns skip it.
        LOG.debug("request processing time: " + (System.currentTimeMillis() - startTime) + " ms");

        return rep;
    }
}
