/*
 * Handles a POST for column.delete. Arguments are parsed, then the caller is authenticated in one
 * of two ways: by a valid account token, or by a fixed literal token for a database that
 * DbSlotHelper reports as public, which makes the acting name "public". ServiceColumnDelete then
 * runs as an external call. The outcome appears only in the response status; no body is read or
 * returned.
 */
package com.branora.server.rest.resources.json;

import com.branora.api.database.data.ServicedataColumnDelete;
import com.branora.common.result.FR;
import com.branora.server.accounts.slot.accounts.DbSlotHelper;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.database.abstracts.AbstractColumnDelete;
import com.branora.server.services.database.column.ServiceColumnDelete;

import javax.annotation.Nullable;

import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** resource for service column.delete */
public class ColumnDeleteResource extends ServerResource
{
    /** logger */
    private static final Logger LOG = LoggerFactory.getLogger(ColumnDeleteResource.class);

    @Nullable
    @Override
    protected Representation post(final Representation entity) throws ResourceException
    {
        ServiceResult<NoContent> sr = new ServiceResult<>();
        sr.setService("column.delete");

        final long startTime = System.currentTimeMillis();
        LOG.debug(ResourceUtility.listParameters(getRequest()));

        /**
         * process arguments
         */
        ServicedataColumnDelete serviceData = new ServicedataColumnDelete();
        // This must come before authentication because the username, token and database id checked
        // below come from serviceData. An empty message means the arguments are valid.
        final String errMsg = ArgumentProcessor.processColumnDelete(serviceData, getRequest());
        if (errMsg.length() != 0)
        {
            sr.setException(AbstractColumnDelete.E__ARGUMENTS_NOT_VALID, errMsg);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            return null;
        }

        /**
         * check access token from request
         */
        FR<String> frAuthUsername = AuthHelper.isAccountAccessTokenValid(serviceData.getUsername(), serviceData.getAccessToken());
        // When the account token does not validate, both the literal-token match and the
        // public-database check must pass; otherwise the request ends with the token error.
        if (!frAuthUsername.isFound())
        {
            // if not valid, check for public database
            if (serviceData.getAccessToken().equals("00000000000000000000000000")
             && DbSlotHelper.isDatabasePublic(serviceData.getUsername(), serviceData.getDatabaseId()))
            {
                // A synthetic found result, so the service receives "public" as the acting name.
                frAuthUsername = new FR<String>().foundElement("public");
            }
            else
            {
                sr.setException(AbstractColumnDelete.E__ACCESS_TOKEN_NOT_VALID);
                ResponseHelper.setResponseStatus(getResponse(), sr);
                return null;
            }
        }

        final ServiceColumnDelete sp = new ServiceColumnDelete();

        // The service's result replaces sr. No body is parsed here, so everything the service gets
        // comes from the request arguments.
        sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(), serviceData);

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
            // An UNDEFINED status is turned into an internal error and logged, so the client
            // always sees a defined status.
            sr.setException(AbstractColumnDelete.E__INTERNAL_ERROR);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            LOG.error("undefined service state");
        }

        // Reached only when the service ran; early returns skip this timing entry.
        LOG.debug("request processing time: " + (System.currentTimeMillis() - startTime) + " ms");
        return null;
    }

}
