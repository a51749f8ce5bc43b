/*
 * Handles a GET for column.get. Arguments are parsed, then the caller is authenticated either by a
 * valid account token or, for a database DbSlotHelper reports as public, by a fixed literal token
 * that sets the acting name to "public". ServiceColumnGet then runs as an external call. On
 * success the returned DtoColumn is serialized with Gson into UTF-8 JSON; on failure only the
 * response status is set and null is returned.
 */
package com.branora.server.rest.resources.json;

import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.branora.api.database.data.ServicedataColumnGet;
import com.branora.api.database.dto.DtoColumn;
import com.branora.common.result.FR;
import com.branora.server.accounts.slot.accounts.DbSlotHelper;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.database.abstracts.AbstractColumnGet;
import com.branora.server.services.database.column.ServiceColumnGet;

import org.restlet.data.CharacterSet;
import org.restlet.ext.json.JsonRepresentation;
import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** resource for service column.get */
public class ColumnGetResource extends ServerResource
{
    /** logger */
    private static final Logger LOG = LoggerFactory.getLogger(ColumnGetResource.class);

    @Override
    protected Representation get() throws ResourceException
    {
        ServiceResult<DtoColumn> sr = new ServiceResult<>();
        sr.setService("column.get");

        final long startTime = System.currentTimeMillis();
        LOG.debug(ResourceUtility.listParameters(getRequest()));

        /**
         * process arguments
         */
        ServicedataColumnGet serviceData = new ServicedataColumnGet();
        // Parsing comes first because the username, token and database id used in the checks below
        // are read from serviceData. An empty message means success.
        final String errMsg = ArgumentProcessor.processColumnGet(serviceData, getRequest());
        if (errMsg.length() != 0)
        {
            sr.setException(AbstractColumnGet.E__ARGUMENTS_NOT_VALID, errMsg);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            return null;
        }

        /**
         * check access token from request
         */
        FR<String> frAuthUsername = AuthHelper.isAccountAccessTokenValid(serviceData.getUsername(), serviceData.getAccessToken());
        // The fallback requires both the exact literal token and a database marked public; if
        // either fails, the token error is returned.
        if (!frAuthUsername.isFound())
        {
            // if not valid, check for public database
            if (serviceData.getAccessToken().equals("00000000000000000000000000")
                    && DbSlotHelper.isDatabasePublic(serviceData.getUsername(), serviceData.getDatabaseId()))
            {
                // The service then receives "public" as the acting name instead of an account
                // username.
                frAuthUsername = new FR<String>().foundElement("public");
            }
            else
            {
                sr.setException(AbstractColumnGet.E__ACCESS_TOKEN_NOT_VALID);
                ResponseHelper.setResponseStatus(getResponse(), sr);
                return null;
            }
        }

        final ServiceColumnGet sp = new ServiceColumnGet();
        // sr is replaced by the service's result. Its content is read right away but used only
        // when the status is a success.
        sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(), serviceData);
        final Optional<DtoColumn> dtoData = sr.getContent();
        JsonRepresentation rep = null;

        if (sr.getException().getStatus().isSuccess())
        {
            ResponseHelper.setResponseStatus(getResponse(), sr);
            final Gson gson = new Gson();
            // Success requires content to be present, because Guava's Optional.get throws
            // IllegalStateException when the value is absent.
            rep = new JsonRepresentation(gson.toJson(dtoData.get()));
            rep.setCharacterSet(CharacterSet.UTF_8);
        }
        else if (sr.getException().getStatus() != Status.UNDEFINED)
            ResponseHelper.setResponseStatus(getResponse(), sr);
        else
        {
            // An UNDEFINED status means the service left its outcome unclassified. It is reported
            // as an internal error and logged.
            sr.setException(AbstractColumnGet.E__INTERNAL_ERROR);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            LOG.error("undefined service state");
        }

        serviceData = null;
        LOG.debug("request processing time: " + (System.currentTimeMillis() - startTime) + " ms");
        // rep is null on every non-success path, so those responses carry only a status.
        return rep;
    }

}
