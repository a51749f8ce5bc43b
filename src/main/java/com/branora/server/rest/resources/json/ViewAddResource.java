/*
 * Handles a POST for the "view.add" service and follows the same order as the other JSON
 * resources: parse arguments, authenticate, parse the DtoView body, then run ServiceViewAdd.
 * Unlike the no-content services, the service result here holds a String. On success that string
 * is written back to the client as a plain-text body. Every other path reports its outcome only
 * through the response status set by ResponseHelper, and the method itself returns null.
 */
package com.branora.server.rest.resources.json;

import com.branora.api.database.data.ServicedataViewAdd;
import com.branora.api.database.dto.DtoView;
import com.branora.common.json.JsonContentHelper;
import com.branora.common.result.FR;
import com.branora.common.result.GR;
import com.branora.server.accounts.slot.accounts.DbSlotHelper;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.database.abstracts.AbstractViewAdd;
import com.branora.server.services.database.view.ServiceViewAdd;

import javax.annotation.Nullable;

import org.restlet.data.MediaType;
import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ViewAddResource extends ServerResource {
    private final static Logger LOG = LoggerFactory.getLogger(ViewAddResource.class);

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    protected Representation post(Representation entity) throws ResourceException {
        ServiceResult<String> sr = new ServiceResult<>();
        sr.setService("view.add");
        long startTime = System.currentTimeMillis();
        LOG.debug(ResourceUtility.listParameters(getRequest()));

        ServicedataViewAdd serviceData = new ServicedataViewAdd();
        // Parsing must come before authentication because the username, token and database id are
        // taken from serviceData. A non-empty message means the arguments were rejected.
        String errMsg = ArgumentProcessor.processViewAdd(serviceData, getRequest());
        if (errMsg.length() != 0) {
            sr.setException(AbstractViewAdd.E__ARGUMENTS_NOT_VALID, errMsg);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            return null;
        }

        FR<String> frAuthUsername = AuthHelper.isAccountAccessTokenValid(serviceData.getUsername(), serviceData.getAccessToken());
        // If the token fails validation, the request still passes only when two things hold. The
        // token must equal the fixed constant below, and DbSlotHelper must report the named user's
        // database as public. Either check failing refuses access.
        if (!frAuthUsername.isFound()) {
            // check if it's a public request
            if (!serviceData.getAccessToken().equals("00000000000000000000000000")
                    || !DbSlotHelper.isDatabasePublic(serviceData.getUsername(), serviceData.getDatabaseId()))
            {
                sr.setException(AbstractViewAdd.E__ACCESS_TOKEN_NOT_VALID);
                ResponseHelper.setResponseStatus(getResponse(), sr);
                return null;
            } else {
                // A public request is processed under the caller name "public".
                frAuthUsername = new FR<String>().foundElement("public");
            }
        }

        ServiceViewAdd sp = new ServiceViewAdd();
        String entityText = getRequest().getEntityAsText();
        // A null or empty body is answered with E__DATA_NOT_FOUND without calling the service.
        if (entityText != null && entityText.length() != 0) {
            GR<Object> gr = JsonContentHelper.processIncoming(entityText, DtoView.class);
            if (gr.isSet()) {
                DtoView dtoData = (DtoView) gr.getElement();

                serviceData.setDto(dtoData);
                // The service's result replaces the local one. From here on, the status and
                // content come from ServiceViewAdd.
                sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(), serviceData);
                if (sr.getException().getStatus().isSuccess())
                {
                    // The content is read only on success, where the service has supplied the
                    // String that is returned to the client.
                    String createdId = sr.getContent().get();
                    ResponseHelper.setResponseStatus(getResponse(), sr);
                    getResponse().setLocationRef(getResponse().getLocationRef());
                    // Concatenating with an empty string turns the value into its text form. That
                    // text becomes the response body, set directly on the response rather than
                    // returned.
                    getResponse().setEntity("" + createdId, MediaType.TEXT_ALL);
                }
                else if (sr.getException().getStatus() != Status.UNDEFINED)
                    ResponseHelper.setResponseStatus(getResponse(), sr);
                else {
                    sr.setException(AbstractViewAdd.E__INTERNAL_ERROR);
                    ResponseHelper.setResponseStatus(getResponse(), sr);
                    LOG.error("undefined service state");
                }

                LOG.debug("request processing time: " + (System.currentTimeMillis() - startTime) + " ms");
            }
            else {
                // The JSON parser's message is attached, so the client learns why the body was
                // rejected.
                sr.setException(AbstractViewAdd.E__DATA_JSON_UNVALID, gr.getMessage());
                ResponseHelper.setResponseStatus(getResponse(), sr);
            }
        }
        else {
            sr.setException(AbstractViewAdd.E__DATA_NOT_FOUND);
            ResponseHelper.setResponseStatus(getResponse(), sr);
        }

        return null;
    }
}
