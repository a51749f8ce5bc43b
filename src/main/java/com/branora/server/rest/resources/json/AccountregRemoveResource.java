/*
 * Handles a POST for the accountreg.remove service. Request arguments are parsed into a
 * ServicedataAccountregRemove, the server access token they carry is checked, and
 * ServiceAccountregRemove runs as an external call. The outcome becomes the HTTP status through
 * ResponseHelper. No body is ever returned: every path sets the status on the response and returns
 * null.
 */
package com.branora.server.rest.resources.json;

import com.branora.api.server.data.ServicedataAccountregRemove;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.server.abstracts.AbstractAccountregRemove;
import com.branora.server.services.server.accountreg.ServiceAccountregRemove;

import javax.annotation.Nullable;

import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** resource for service accountreg.remove */
public class AccountregRemoveResource extends ServerResource
{
    /** logger */
    private static final Logger LOG = LoggerFactory.getLogger(AccountregRemoveResource.class);

    /**
     * Each failure branch records its error on sr, sets the status and returns early, so only
     * requests that reach the service get a processing-time log entry.
     */
    @Nullable
    @Override
    protected Representation post(final Representation entity) throws ResourceException
    {
        ServiceResult<NoContent> sr = new ServiceResult<>();
        sr.setService("accountreg.remove");

        final long startTime = System.currentTimeMillis();
        LOG.debug(ResourceUtility.listParameters(getRequest()));

        ServicedataAccountregRemove serviceData = new ServicedataAccountregRemove();
        // An empty message means the arguments parsed; any other text is passed to the client as
        // the error detail. Parsing must come before the token check because the token is read
        // from serviceData.
        final String errMsg = ArgumentProcessor.processAccountregRemove(serviceData, getRequest());
        if (errMsg.length() != 0)
        {
            sr.setException(AbstractAccountregRemove.E__ARGUMENTS_NOT_VALID, errMsg);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            return null;
        }

        /**
         * check access token from request
         */
        if (!AuthHelper.isServerAccessTokenValid(serviceData.getAccessToken()))
        {
            sr.setException(AbstractAccountregRemove.E__ACCESS_TOKEN_NOT_VALID);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            return null;
        }

        final ServiceAccountregRemove sp = new ServiceAccountregRemove();
        // The service's own result replaces sr, so the status checks below judge what the service
        // reported, not the local object built above.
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
            // A status left UNDEFINED means the service finished without classifying its outcome.
            // It is turned into an internal error and logged, so the client never receives an
            // undefined status.
            sr.setException(AbstractAccountregRemove.E__INTERNAL_ERROR);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            LOG.error("undefined service state");
        }

        LOG.debug("request processing time: " + (System.currentTimeMillis() - startTime) + " ms");
        return null;
    }

}
