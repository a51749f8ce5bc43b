/*
 * Handles a POST for the "user.set" service. Request arguments are read into a ServicedataUserSet,
 * then the caller is authenticated. The JSON body is parsed as DtoUsers and attached, and
 * ServiceUserSet processes it. Each failing step records an error code on the ServiceResult and
 * turns it into the response status through ResponseHelper. The method always returns null, so the
 * outcome reaches the client through the response status alone.
 */
package com.branora.server.rest.resources.json;

import com.branora.api.database.data.ServicedataUserSet;
import com.branora.api.database.dto.DtoUsers;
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
import com.branora.server.services.database.abstracts.AbstractUserSet;
import com.branora.server.services.database.user.ServiceUserSet;

import javax.annotation.Nullable;

import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserSetResource extends ServerResource {
    private final static Logger LOG = LoggerFactory.getLogger(UserSetResource.class);

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    protected Representation post(Representation entity) throws ResourceException {
        // This result carries the service name and any error set on an early exit. It is replaced
        // by ServiceUserSet's own result once the service runs.
        ServiceResult<NoContent> sr = new ServiceResult<>();
        sr.setService("user.set");
        long startTime = System.currentTimeMillis();
        LOG.debug(ResourceUtility.listParameters(getRequest()));

        ServicedataUserSet serviceData = new ServicedataUserSet();
        // Arguments must be parsed first because the username, access token and database id used
        // below are read from serviceData. A non-empty message means parsing failed, and that
        // message is sent on as the error detail.
        String errMsg = ArgumentProcessor.processUserSet(serviceData, getRequest());
        if (errMsg.length() != 0) {
            sr.setException(AbstractUserSet.E__ARGUMENTS_NOT_VALID, errMsg);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            return null;
        }

        FR<String> frAuthUsername = AuthHelper.isAccountAccessTokenValid(serviceData.getUsername(), serviceData.getAccessToken());
        // If the token does not validate for the username, the request may still pass. Both
        // conditions must hold: the token equals the fixed constant below, and DbSlotHelper
        // reports that user's database as public. Otherwise access is refused with
        // E__ACCESS_TOKEN_NOT_VALID.
        if (!frAuthUsername.isFound()) {
            // check if it's a public request
            if (!serviceData.getAccessToken().equals("00000000000000000000000000")
                    || !DbSlotHelper.isDatabasePublic(serviceData.getUsername(), serviceData.getDatabaseId()))
            {
                sr.setException(AbstractUserSet.E__ACCESS_TOKEN_NOT_VALID);
                ResponseHelper.setResponseStatus(getResponse(), sr);
                return null;
            } else {
                // An accepted public request runs under the caller name "public" rather than a
                // real account name, and that is the name the service receives.
                frAuthUsername = new FR<String>().foundElement("public");
            }
        }

        ServiceUserSet sp = new ServiceUserSet();
        String entityText = getRequest().getEntityAsText();
        // A null or empty body skips the service entirely and is answered with E__DATA_NOT_FOUND
        // in the final else branch.
        if (entityText != null && entityText.length() != 0) {
            GR<Object> gr = JsonContentHelper.processIncoming(entityText, DtoUsers.class);
            if (gr.isSet()) {
                DtoUsers dtoData = (DtoUsers) gr.getElement();

                serviceData.setDto(dtoData);
                sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(), serviceData);
                // Any defined status, success or failure, is passed through exactly as the service
                // set it. Only UNDEFINED is rewritten to E__INTERNAL_ERROR and logged.
                if (sr.getException().getStatus().isSuccess())
                    ResponseHelper.setResponseStatus(getResponse(), sr);
                else if (sr.getException().getStatus() != Status.UNDEFINED)
                    ResponseHelper.setResponseStatus(getResponse(), sr);
                else {
                    sr.setException(AbstractUserSet.E__INTERNAL_ERROR);
                    ResponseHelper.setResponseStatus(getResponse(), sr);
                    LOG.error("undefined service state");
                }

                LOG.debug("request processing time: " + (System.currentTimeMillis() - startTime) + " ms");
            }
            else {
                // The parser's message travels with the error, so the client can see why the JSON
                // was rejected.
                sr.setException(AbstractUserSet.E__DATA_JSON_UNVALID, gr.getMessage());
                ResponseHelper.setResponseStatus(getResponse(), sr);
            }
        }
        else {
            sr.setException(AbstractUserSet.E__DATA_NOT_FOUND);
            ResponseHelper.setResponseStatus(getResponse(), sr);
        }

        return null;
    }
}
