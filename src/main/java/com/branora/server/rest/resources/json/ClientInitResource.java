/*
 * Handles a GET for client.init. Arguments are parsed and the account access token is checked
 * against the supplied username. The name returned by that check is passed, with the arguments, to
 * ServiceClientInit as an external call. On success the DtoInitRoot content is serialized with
 * Gson and returned as UTF-8 JSON; on any failure only the response status is set and null is
 * returned.
 */
package com.branora.server.rest.resources.json;

import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.branora.api.account.data.ServicedataClientInit;
import com.branora.api.account.dto.DtoInitRoot;
import com.branora.common.result.FR;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.account.abstracts.AbstractClientInit;
import com.branora.server.services.account.client.ServiceClientInit;

import org.restlet.data.CharacterSet;
import org.restlet.ext.json.JsonRepresentation;
import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** resource for service client.init */
public class ClientInitResource extends ServerResource
{
    /** logger */
    private static final Logger LOG = LoggerFactory.getLogger(ClientInitResource.class);

    @Override
    protected Representation get() throws ResourceException
    {
        ServiceResult<DtoInitRoot> sr = new ServiceResult<>();
        sr.setService("client.init");

        final long startTime = System.currentTimeMillis();
        LOG.debug(ResourceUtility.listParameters(getRequest()));

        ServicedataClientInit serviceData = new ServicedataClientInit();
        // An empty message means parsing succeeded. This must run first because the username and
        // token checked next are read from serviceData.
        final String errMsg = ArgumentProcessor.processClientInit(serviceData, getRequest());
        if (errMsg.length() != 0)
        {
            sr.setException(AbstractClientInit.E__ARGUMENTS_NOT_VALID, errMsg);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            return null;
        }

        /**
         * check access token from request
         */
        final FR<String> frAuthUsername = AuthHelper.isAccountAccessTokenValid(serviceData.getUsername(), serviceData.getAccessToken());
        // When found, the FR holds the authenticated name. That element, not the raw request
        // argument, is what the service receives as the acting user.
        if (frAuthUsername.isNotFound())
        {
            sr.setException(AbstractClientInit.E__ACCESS_TOKEN_NOT_VALID);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            return null;
        }

        final ServiceClientInit sp = new ServiceClientInit();
        sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(), serviceData);
        // The content is fetched before the status is known; it is used only in the success
        // branch.
        final Optional<DtoInitRoot> dtoData = sr.getContent();
        JsonRepresentation rep = null;

        if (sr.getException().getStatus().isSuccess())
        {
            ResponseHelper.setResponseStatus(getResponse(), sr);
            final Gson gson = new Gson();
            // The success branch requires the service to supply content, because Guava's
            // Optional.get throws IllegalStateException when the value is absent.
            rep = new JsonRepresentation(gson.toJson(dtoData.get()));
            rep.setCharacterSet(CharacterSet.UTF_8);
        }
        else if (sr.getException().getStatus() != Status.UNDEFINED)
        {
            ResponseHelper.setResponseStatus(getResponse(), sr);
        }
        else
        {
            // An UNDEFINED status is replaced by an internal error and logged, so the client gets
            // a defined status instead.
            sr.setException(AbstractClientInit.E__INTERNAL_ERROR);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            LOG.error("undefined service state");
        }

        serviceData = null;
        LOG.debug("request processing time: " + (System.currentTimeMillis() - startTime) + " ms");
        // rep stays null unless the service succeeded, so failures carry a status but no body.
        return rep;
    }

}
