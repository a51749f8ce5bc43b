/*
 * Handles a POST that checks the request arguments into a ServicedataServerAuth, parses the JSON
 * body into a DtoServerPassword and passes both to ServiceServerAuth, writing the service's string
 * content back as plain text on success. Every outcome, including bad arguments, a missing body or
 * invalid JSON, is reported by setting an error code on the ServiceResult and letting
 * ResponseHelper turn it into the HTTP status. The method returns null on every path, so any body
 * comes only from setEntity.
 */
package com.branora.server.rest.resources.json;

import com.branora.api.server.data.ServicedataServerAuth;
import com.branora.api.server.dto.DtoServerPassword;
import com.branora.common.json.JsonContentHelper;
import com.branora.common.result.GR;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.server.abstracts.AbstractServerAuth;
import com.branora.server.services.server.server.ServiceServerAuth;

import javax.annotation.Nullable;

import org.restlet.data.MediaType;
import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerAuthResource extends ServerResource {

    private static final Logger LOG = LoggerFactory.getLogger(ServerAuthResource.class);

    @Nullable
    @Override
    protected Representation post(Representation entity) throws ResourceException {
        // The result object exists before any validation so that early exits can carry an error
        // code under the "server.auth" service name.
        ServiceResult<String> sr = new ServiceResult<>();
        sr.setService("server.auth");
        final long t0 = System.currentTimeMillis();

        LOG.debug(ResourceUtility.listParameters(getRequest()));

        ServicedataServerAuth serviceData = new ServicedataServerAuth();
        // ArgumentProcessor fills serviceData from the request and returns an empty string when
        // the arguments pass; any other text is the error detail sent with E__ARGUMENTS_NOT_VALID.
        String errMsg = ArgumentProcessor.processServerAuth(serviceData, getRequest());
        if (errMsg.length() != 0) {
            sr.setException(AbstractServerAuth.E__ARGUMENTS_NOT_VALID, errMsg);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            return null;
        }

        ServiceServerAuth sp = new ServiceServerAuth();

        String entityText = getRequest().getEntityAsText();
        // A null or empty body skips the service and ends in E__DATA_NOT_FOUND.
        if (entityText != null && entityText.length() != 0) {
            GR<Object> gr = JsonContentHelper.processIncoming(entityText, DtoServerPassword.class);
            if (gr.isSet()) {
                DtoServerPassword dtoData = (DtoServerPassword) gr.getElement();
                serviceData.setDto(dtoData);

                // sr is replaced by the service's own result, so the status and content checked
                // below come from the service, not from the result built above.
                sr = sp.process(Called.EXTERNAL, serviceData);

                // There are three outcomes: a success status with a token, a non-success status
                // the service set itself, or UNDEFINED, meaning no status was set, which is mapped
                // to E__INTERNAL_ERROR.
                if (sr.getException().getStatus().isSuccess()) {
                    // service call executed successfully
                    String token = sr.getContent().get();

                    // get the updated service status (can be success or failure)
                    ResponseHelper.setResponseStatus(getResponse(), sr);

                    getResponse().setEntity("" + token, MediaType.TEXT_ALL);

                } else if (sr.getException().getStatus() != Status.UNDEFINED) {
                    // service call decided to not executed the service

                    // get the updated service status (can be success or failure)
                    ResponseHelper.setResponseStatus(getResponse(), sr);

                } else {
                    // service not executed, invalid definition of service
                    sr.setException(AbstractServerAuth.E__INTERNAL_ERROR);
                    ResponseHelper.setResponseStatus(getResponse(), sr);

                    LOG.error("undefined service state");
                }
                // Timing is logged only when the body parsed and the service ran.
                LOG.debug("request processing time: " + (System.currentTimeMillis() - t0) + " ms");

            } else {
                // JSON content invalid
                sr.setException(AbstractServerAuth.E__DATA_JSON_UNVALID, gr.getMessage());
                ResponseHelper.setResponseStatus(getResponse(), sr);
            }
        } else {
            // JSON content required
            sr.setException(AbstractServerAuth.E__DATA_NOT_FOUND);
            ResponseHelper.setResponseStatus(getResponse(), sr);
        }
        return null;
    }

}
