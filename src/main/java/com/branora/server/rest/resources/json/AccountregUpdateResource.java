/*
 * Handles a POST for accountreg.update. Request arguments are parsed and the server access token
 * in them is checked. The request body is then read as JSON into a DtoAccountRegistry, attached to
 * the service data and handed to ServiceAccountregUpdate as an external call. Each stage that
 * fails sets its own error code and stops processing. The service outcome is mapped to the
 * response status, and no body is returned.
 */
package com.branora.server.rest.resources.json;

import com.branora.api.server.data.ServicedataAccountregUpdate;
import com.branora.api.server.dto.DtoAccountRegistry;
import com.branora.common.json.JsonContentHelper;
import com.branora.common.result.GR;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.server.abstracts.AbstractAccountregUpdate;
import com.branora.server.services.server.accountreg.ServiceAccountregUpdate;

import javax.annotation.Nullable;

import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** resource for service accountreg.update */
public class AccountregUpdateResource extends ServerResource
{
    /** logger */
    private static final Logger LOG = LoggerFactory.getLogger(AccountregUpdateResource.class);

    @Nullable
    @Override
    protected Representation post(final Representation entity) throws ResourceException
    {
        ServiceResult<NoContent> sr = new ServiceResult<>();
        sr.setService("accountreg.update");

        final long startTime = System.currentTimeMillis();
        LOG.debug(ResourceUtility.listParameters(getRequest()));

        ServicedataAccountregUpdate serviceData = new ServicedataAccountregUpdate();
        // An empty string signals valid arguments; a non-empty one is forwarded as the error text.
        // This must run before authentication because the token comes from the parsed serviceData.
        final String errMsg = ArgumentProcessor.processAccountregUpdate(serviceData, getRequest());
        if (errMsg.length() != 0)
        {
            sr.setException(AbstractAccountregUpdate.E__ARGUMENTS_NOT_VALID, errMsg);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            return null;
        }

        /**
         * check access token from request
         */
        if (!AuthHelper.isServerAccessTokenValid(serviceData.getAccessToken()))
        {
            sr.setException(AbstractAccountregUpdate.E__ACCESS_TOKEN_NOT_VALID);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            return null;
        }

        final ServiceAccountregUpdate sp = new ServiceAccountregUpdate();
        // The body is read only after authentication, so a request with both a bad token and no
        // body reports the token error.
        final String entityText = getRequest().getEntityAsText();

        /**
         * process entity of request
         */
        if (entityText == null || entityText.length() == 0)
        {
            sr.setException(AbstractAccountregUpdate.E__DATA_NOT_FOUND);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            return null;
        }

        // processIncoming wraps parsing in a GR. When the GR is not set, its message describes the
        // JSON failure and goes to the client together with E__DATA_JSON_UNVALID.
        final GR<Object> gr = JsonContentHelper.processIncoming(entityText, DtoAccountRegistry.class);
        if (!gr.isSet())
        {
            sr.setException(AbstractAccountregUpdate.E__DATA_JSON_UNVALID, gr.getMessage());
            ResponseHelper.setResponseStatus(getResponse(), sr);
            return null;
        }
        // The cast relies on processIncoming returning an instance of the class it was given.
        final DtoAccountRegistry dtoData = (DtoAccountRegistry) gr.getElement();
        serviceData.setDto(dtoData);

        // sr is replaced by the service's own result, so the checks below judge only what the
        // service reported.
        sr = sp.process(Called.EXTERNAL, serviceData);

        if (sr.getException().getStatus().isSuccess())
        {
            ResponseHelper.setResponseStatus(getResponse(), sr);
        }
        else if (sr.getException().getStatus() != Status.UNDEFINED)
        {
            ResponseHelper.setResponseStatus(getResponse(), sr);
        }
        else
        {
            // An UNDEFINED status means the service left its outcome unclassified. It becomes an
            // internal error and is logged, so the client always gets a defined status.
            sr.setException(AbstractAccountregUpdate.E__INTERNAL_ERROR);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            LOG.error("undefined service state");
        }

        // Reached only when the service ran; every early return skips this timing entry.
        LOG.debug("request processing time: " + (System.currentTimeMillis() - startTime) + " ms");
        return null;
    }

}
