/*
 * Answers a GET with a DtoInit serialized as JSON. The query arguments are read into a
 * ServicedataDatabaseInit, and the caller is authenticated with a fallback for public databases.
 * ServiceDatabaseInit then returns the DtoInit, which Gson turns into the response body. On any
 * failure this method returns no representation, and the outcome is conveyed by the status
 * ResponseHelper sets.
 */
package com.branora.server.rest.resources.json;

import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.branora.api.database.data.ServicedataDatabaseInit;
import com.branora.api.database.dto.DtoInit;
import com.branora.common.result.FR;
import com.branora.server.accounts.slot.accounts.DbSlotHelper;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.database.abstracts.AbstractDatabaseInit;
import com.branora.server.services.database.database.ServiceDatabaseInit;

import org.restlet.data.CharacterSet;
import org.restlet.ext.json.JsonRepresentation;
import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * database.init service <br>
 * <br>
 * response format: json <br>
 * request method: GET <br>
 * 
 */
public class DatabaseInitResource extends ServerResource {

    private static final Logger LOG = LoggerFactory.getLogger(DatabaseInitResource.class);


    /**
     * 
     * @return the representation of the DtoInit
     * @throws ResourceException
     * @see DtoInit
     */
    @Override
    protected Representation get() throws ResourceException {
        // Covers the early-exit errors only; sr is replaced by the result of the service call
        // below.
        ServiceResult<DtoInit> sr = new ServiceResult<>();
        sr.setService("database.init");
        final long startTime = System.currentTimeMillis();
        LOG.debug(ResourceUtility.listParameters(getRequest()));

        // --- validate parameters
        ServicedataDatabaseInit serviceData = new ServicedataDatabaseInit();
        String errMsg = ArgumentProcessor.processDatabaseInit(serviceData, getRequest());
        if (errMsg.length() != 0) {
            sr.setException(AbstractDatabaseInit.E__ARGUMENTS_NOT_VALID, errMsg);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            return null;
        }

        // --- authentication, falling back to the public token for public databases
        FR<String> frAuthUsername =
            AuthHelper.isAccountAccessTokenValid(serviceData.getUsername(), serviceData.getAccessToken());
        // Without a valid account token, access is still granted when the token matches the
        // literal compared below and DbSlotHelper reports the database as public. The service is
        // then called with the name "public".
        if (!frAuthUsername.isFound()) {
            if (serviceData.getAccessToken().equals("00000000000000000000000000")
                && DbSlotHelper.isDatabasePublic(serviceData.getUsername(), serviceData.getDatabaseId())) {
                frAuthUsername = new FR<String>().foundElement("public");
            } else {
                sr.setException(AbstractDatabaseInit.E__ACCESS_TOKEN_NOT_VALID);
                ResponseHelper.setResponseStatus(getResponse(), sr);
                return null;
            }
        }

        // --- start service
        final ServiceDatabaseInit sp = new ServiceDatabaseInit();
        sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(), serviceData);
        // The content is read before the status is checked. It is unwrapped only on success,
        // because Guava's Optional.get throws when no value is present.
        Optional<DtoInit> dtoData = sr.getContent();

        // Stays null on every failure path, so this method then supplies no body.
        JsonRepresentation rep = null;
        if (sr.getException().getStatus().isSuccess()) {
            ResponseHelper.setResponseStatus(getResponse(), sr);
            Gson gson = new Gson();
            // Gson serializes the DtoInit fields into a JSON string. The representation is marked
            // UTF-8 so that non-ASCII text is encoded consistently.
            rep = new JsonRepresentation(gson.toJson(dtoData.get()));
            rep.setCharacterSet(CharacterSet.UTF_8);
        } else if (sr.getException().getStatus() != Status.UNDEFINED) {
            ResponseHelper.setResponseStatus(getResponse(), sr);
        } else {
            // Only an UNDEFINED status is replaced, with an internal error; defined error statuses
            // pass through unchanged.
            sr.setException(AbstractDatabaseInit.E__INTERNAL_ERROR);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            LOG.error("undefined service state");
        }

        serviceData = null;
        LOG.debug("request processing time: " + (System.currentTimeMillis() - startTime) + " ms");

        return rep;
    }
}
