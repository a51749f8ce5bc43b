/*
 * Handles a POST that creates a table. The arguments are checked into ServicedataTableAdd and the
 * caller is authenticated, falling back to "public" under the same token literal and
 * public-database check as the other database resources. The JSON body is then parsed into a
 * DtoTable and ServiceTableAdd is run. On success the new table's id is written as plain text;
 * failures surface only as the status ResponseHelper derives from the ServiceResult, and the
 * method returns null on every path.
 */
package com.branora.server.rest.resources.json;

import com.branora.api.database.data.ServicedataTableAdd;
import com.branora.api.database.dto.DtoTable;
import com.branora.common.json.JsonContentHelper;
import com.branora.common.result.FR;
import com.branora.common.result.GR;
import com.branora.server.accounts.slot.accounts.DbSlotHelper;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.database.abstracts.AbstractTableAdd;
import com.branora.server.services.database.table.ServiceTableAdd;

import javax.annotation.Nullable;

import org.restlet.data.MediaType;
import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TableAddResource extends ServerResource {

    private static final Logger LOG = LoggerFactory.getLogger(TableAddResource.class);

    @Nullable
    @Override
    protected Representation post(Representation entity) throws ResourceException {
        ServiceResult<String> sr = new ServiceResult<>();
        sr.setService("table.add");
        final long t0 = System.currentTimeMillis();

        LOG.debug(ResourceUtility.listParameters(getRequest()));

        ServicedataTableAdd serviceData = new ServicedataTableAdd();
        // An empty message means the arguments are valid; anything else ends the request with
        // E__ARGUMENTS_NOT_VALID before authentication.
        String errMsg = ArgumentProcessor.processTableAdd(serviceData, getRequest());
        if (errMsg.length() != 0) {
            sr.setException(AbstractTableAdd.E__ARGUMENTS_NOT_VALID, errMsg);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            return null;
        }

        // Authentication runs before the body is read, so an unmatched token is rejected even if
        // the JSON is also invalid.
        FR<String> frAuthUsername = AuthHelper.isAccountAccessTokenValid(serviceData.getUsername(), serviceData.getAccessToken());
        if (!frAuthUsername.isFound()) {
            // The public-database lookup happens only when the token equals the literal, because
            // || short-circuits on a mismatch.
            if (!serviceData.getAccessToken().equals("00000000000000000000000000") ||
                    !DbSlotHelper.isDatabasePublic(serviceData.getUsername(), serviceData.getDatabaseId())) {
                sr.setException(AbstractTableAdd.E__ACCESS_TOKEN_NOT_VALID);
                ResponseHelper.setResponseStatus(getResponse(), sr);
                return null;
            }
            frAuthUsername = new FR<String>().foundElement("public");
        }

        ServiceTableAdd sp = new ServiceTableAdd();

        String entityText = getRequest().getEntityAsText();
        // A null or empty body gives E__DATA_NOT_FOUND; non-empty text that JsonContentHelper
        // cannot map to DtoTable gives E__DATA_JSON_UNVALID with the parser's message.
        if (entityText != null && entityText.length() != 0) {
            GR<Object> gr = JsonContentHelper.processIncoming(entityText, DtoTable.class);
            if (gr.isSet()) {
                DtoTable dtoData = (DtoTable) gr.getElement();
                // The parsed table joins the already validated arguments in serviceData, so the
                // service receives both in one object.
                serviceData.setDto(dtoData);

                // The second argument is either the account name AuthHelper found or "public".
                sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(), serviceData);

                // There are three outcomes: success with a created id, a failure status set by the
                // service, or UNDEFINED, where no status was set, mapped to E__INTERNAL_ERROR and
                // logged as an error.
                if (sr.getException().getStatus().isSuccess()) {
                    // service call executed successfully
                    String createdId = sr.getContent().get();

                    // get the updated service status (can be success or failure)
                    ResponseHelper.setResponseStatus(getResponse(), sr);

                    getResponse().setLocationRef(getResponse().getLocationRef());
                    // The body is the created id as plain text; the status was already set from
                    // the service result just above.
                    getResponse().setEntity("" + createdId, MediaType.TEXT_ALL);

                } else if (sr.getException().getStatus() != Status.UNDEFINED) {
                    // service call decided to not executed the service

                    // get the updated service status (can be success or failure)
                    ResponseHelper.setResponseStatus(getResponse(), sr);

                } else {
                    // service not executed, invalid definition of service
                    sr.setException(AbstractTableAdd.E__INTERNAL_ERROR);
                    ResponseHelper.setResponseStatus(getResponse(), sr);

                    LOG.error("undefined service state");
                }
                // Timing is logged only when the body parsed and the service ran.
                LOG.debug("request processing time: " + (System.currentTimeMillis() - t0) + " ms");

            } else {
                // JSON content invalid
                sr.setException(AbstractTableAdd.E__DATA_JSON_UNVALID, gr.getMessage());
                ResponseHelper.setResponseStatus(getResponse(), sr);
            }
        } else {
            // JSON content required
            sr.setException(AbstractTableAdd.E__DATA_NOT_FOUND);
            ResponseHelper.setResponseStatus(getResponse(), sr);
        }
        return null;
    }

}
