/*
 * Handles a POST for column.add. It parses arguments, authenticates the caller, reads a DtoColumn
 * from the JSON body and runs ServiceColumnAdd as an external call. Authentication accepts either
 * a valid account token for the username, or a fixed literal token for a database that
 * DbSlotHelper reports as public; in the second case the service runs under the name "public". On
 * success the id of the created column is sent back as a plain-text entity; otherwise only the
 * status is set.
 */
package com.branora.server.rest.resources.json;

import com.branora.api.database.data.ServicedataColumnAdd;
import com.branora.api.database.dto.DtoColumn;
import com.branora.common.json.JsonContentHelper;
import com.branora.common.result.FR;
import com.branora.common.result.GR;
import com.branora.server.accounts.slot.accounts.DbSlotHelper;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.database.abstracts.AbstractColumnAdd;
import com.branora.server.services.database.column.ServiceColumnAdd;

import javax.annotation.Nullable;

import org.restlet.data.MediaType;
import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** resource for service column.add */
public class ColumnAddResource extends ServerResource
{
    /** logger */
    private static final Logger LOG = LoggerFactory.getLogger(ColumnAddResource.class);

    @Nullable
    @Override
    protected Representation post(final Representation entity) throws ResourceException
    {
        ServiceResult<String> sr = new ServiceResult<>();
        sr.setService("column.add");

        final long startTime = System.currentTimeMillis();
        LOG.debug(ResourceUtility.listParameters(getRequest()));

        /**
         * process arguments
         */
        ServicedataColumnAdd serviceData = new ServicedataColumnAdd();
        // Arguments are parsed first because the username, token and database id used by the
        // checks below all come from serviceData. An empty message means they are valid.
        final String errMsg = ArgumentProcessor.processColumnAdd(serviceData, getRequest());
        if (errMsg.length() != 0)
        {
            sr.setException(AbstractColumnAdd.E__ARGUMENTS_NOT_VALID, errMsg);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            return null;
        }

        /**
         * check access token from request
         */
        FR<String> frAuthUsername = AuthHelper.isAccountAccessTokenValid(serviceData.getUsername(), serviceData.getAccessToken());
        // The public fallback needs both conditions: an exact match on the literal token and a
        // public database. If either fails, the request ends with the token error.
        if (!frAuthUsername.isFound())
        {
            // if not valid, check for public database
            if (serviceData.getAccessToken().equals("00000000000000000000000000")
             && DbSlotHelper.isDatabasePublic(serviceData.getUsername(), serviceData.getDatabaseId()))
            {
                // Replacing the FR makes the service see "public" as the acting name instead of an
                // account username.
                frAuthUsername = new FR<String>().foundElement("public");
            }
            else
            {
                sr.setException(AbstractColumnAdd.E__ACCESS_TOKEN_NOT_VALID);
                ResponseHelper.setResponseStatus(getResponse(), sr);
                return null;
            }
        }

        final ServiceColumnAdd sp = new ServiceColumnAdd();
        // The body is read only after authentication, so missing or malformed JSON is reported
        // only to callers who passed the token check.
        final String entityText = getRequest().getEntityAsText();

        /**
         * process entity of request
         */
        if (entityText == null || entityText.length() == 0)
        {
            sr.setException(AbstractColumnAdd.E__DATA_NOT_FOUND);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            return null;
        }

        // When the GR is not set, its message describes the parse failure and is returned with
        // E__DATA_JSON_UNVALID. The cast below relies on processIncoming yielding the requested
        // class.
        final GR<Object> gr = JsonContentHelper.processIncoming(entityText, DtoColumn.class);
        if (!gr.isSet())
        {
            sr.setException(AbstractColumnAdd.E__DATA_JSON_UNVALID, gr.getMessage());
            ResponseHelper.setResponseStatus(getResponse(), sr);
            return null;
        }
        final DtoColumn dtoData = (DtoColumn) gr.getElement();
        serviceData.setDto(dtoData);

        sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(), serviceData);

        if (sr.getException().getStatus().isSuccess())
        {
            // Success requires the service to provide the new id, because Guava's Optional.get
            // throws IllegalStateException on an absent value.
            final String createdId = sr.getContent().get();
            ResponseHelper.setResponseStatus(getResponse(), sr);
            getResponse().setLocationRef(getResponse().getLocationRef());
            // The id is written directly onto the response, which is why the method still returns
            // null here.
            getResponse().setEntity("" + createdId, MediaType.TEXT_ALL);
        }
        else if (sr.getException().getStatus() != Status.UNDEFINED)
            ResponseHelper.setResponseStatus(getResponse(), sr);
        else
        {
            // An UNDEFINED status means the service did not classify its outcome. It is reported
            // as an internal error and logged.
            sr.setException(AbstractColumnAdd.E__INTERNAL_ERROR);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            LOG.error("undefined service state");
        }

        // Only requests that reached the service are timed; the early returns above skip this
        // entry.
        LOG.debug("request processing time: " + (System.currentTimeMillis() - startTime) + " ms");
        return null;
    }

}
