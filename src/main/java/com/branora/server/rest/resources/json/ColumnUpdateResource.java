/*
 * Handles a POST that changes one column of a database. It reads the query arguments into a
 * ServicedataColumnUpdate and checks the caller's access token. It then parses the request body as
 * a DtoColumn and hands both to ServiceColumnUpdate. Each failing step sets an error on the result
 * and returns at once, so a later step runs only after every earlier check has passed.
 */
package com.branora.server.rest.resources.json;

import com.branora.api.database.data.ServicedataColumnUpdate;
import com.branora.api.database.dto.DtoColumn;
import com.branora.common.json.JsonContentHelper;
import com.branora.common.result.FR;
import com.branora.common.result.GR;
import com.branora.server.accounts.slot.accounts.DbSlotHelper;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.database.abstracts.AbstractColumnUpdate;
import com.branora.server.services.database.column.ServiceColumnUpdate;

import javax.annotation.Nullable;

import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * column.update service <br>
 * <br>
 * response format: json <br>
 * request method: POST <br>
 * 
 */
public class ColumnUpdateResource extends ServerResource {

    private static final Logger LOG = LoggerFactory.getLogger(ColumnUpdateResource.class);


    /**
     * 
     * @param entity the representation of the entity
     * @return null
     * @throws ResourceException
     * @see NoContent
     */
    @Nullable
    @Override
    protected Representation post(Representation entity) throws ResourceException {
        // This result reaches the client only on the early-exit paths below, because sr is
        // replaced by the result the service returns.
        ServiceResult<NoContent> sr = new ServiceResult<>();
        sr.setService("column.update");
        final long startTime = System.currentTimeMillis();
        LOG.debug(ResourceUtility.listParameters(getRequest()));

        // --- validate parameters
        final ServicedataColumnUpdate serviceData = new ServicedataColumnUpdate();
        // The processor fills serviceData from the request. An empty message means the arguments
        // are valid; any other text is forwarded as the error detail.
        String errMsg = ArgumentProcessor.processColumnUpdate(serviceData, getRequest());
        if (errMsg.length() != 0) {
            sr.setException(AbstractColumnUpdate.E__ARGUMENTS_NOT_VALID, errMsg);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            return null;
        }

        // --- authentication, falling back to the public token for public databases
        FR<String> frAuthUsername =
            AuthHelper.isAccountAccessTokenValid(serviceData.getUsername(), serviceData.getAccessToken());
        // A failed account check is forgiven only when the token equals the literal compared below
        // and the addressed database is public. Both conditions must hold.
        if (!frAuthUsername.isFound()) {
            if (serviceData.getAccessToken().equals("00000000000000000000000000")
                && DbSlotHelper.isDatabasePublic(serviceData.getUsername(), serviceData.getDatabaseId())) {
                // The service then runs under the fixed name "public" instead of an account name.
                frAuthUsername = new FR<String>().foundElement("public");
            } else {
                sr.setException(AbstractColumnUpdate.E__ACCESS_TOKEN_NOT_VALID);
                ResponseHelper.setResponseStatus(getResponse(), sr);
                return null;
            }
        }

        // --- start service
        final ServiceColumnUpdate sp = new ServiceColumnUpdate();

        // --- read entity
        String entityText = getRequest().getEntityAsText();
        // The body is read from the request as text rather than through the entity parameter. A
        // missing or empty body ends the request before any JSON parsing.
        if (entityText == null || entityText.length() == 0) {
            sr.setException(AbstractColumnUpdate.E__DATA_NOT_FOUND);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            return null;
        }

        // --- parse json entity
        GR<Object> gr = JsonContentHelper.processIncoming(entityText, DtoColumn.class);
        if (!gr.isSet()) {
            sr.setException(AbstractColumnUpdate.E__DATA_JSON_UNVALID, gr.getMessage());
            ResponseHelper.setResponseStatus(getResponse(), sr);
            return null;
        }

        // The cast holds because the parser was asked for DtoColumn. Attaching the column to
        // serviceData lets the service receive the arguments and the body together.
        DtoColumn dtoData = (DtoColumn) gr.getElement();
        serviceData.setDto(dtoData);
        sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(), serviceData);

        // A success or any defined error status passes through as the service set it. Only
        // UNDEFINED is rewritten, into an internal error with a log entry.
        if (sr.getException().getStatus().isSuccess()) {
            ResponseHelper.setResponseStatus(getResponse(), sr);
        } else if (sr.getException().getStatus() != Status.UNDEFINED) {
            ResponseHelper.setResponseStatus(getResponse(), sr);
        } else {
            sr.setException(AbstractColumnUpdate.E__INTERNAL_ERROR);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            LOG.error("undefined service state");
        }

        // Timing is logged only for requests that reached the service; the early returns skip it.
        LOG.debug("request processing time: " + (System.currentTimeMillis() - startTime) + " ms");
        return null;
    }
}
