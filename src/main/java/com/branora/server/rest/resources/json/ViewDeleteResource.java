/*
 * Handles a POST for the "view.delete" service. The request arguments alone identify what to
 * delete, so no request body is read. The flow is: parse the arguments into a
 * ServicedataViewDelete, authenticate the caller (allowing a public request on a public database),
 * then run ServiceViewDelete. The outcome reaches the client only through the response status set
 * by ResponseHelper, and the method returns null.
 */
package com.branora.server.rest.resources.json;

import com.branora.api.database.data.ServicedataViewDelete;
import com.branora.common.result.FR;
import com.branora.server.accounts.slot.accounts.DbSlotHelper;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.database.abstracts.AbstractViewDelete;
import com.branora.server.services.database.view.ServiceViewDelete;

import javax.annotation.Nullable;

import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ViewDeleteResource extends ServerResource {
    private final static Logger LOG = LoggerFactory.getLogger(ViewDeleteResource.class);

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    protected Representation post(Representation entity) throws ResourceException {
        ServiceResult<NoContent> sr = new ServiceResult<>();
        sr.setService("view.delete");
        long startTime = System.currentTimeMillis();
        LOG.debug(ResourceUtility.listParameters(getRequest()));

        ServicedataViewDelete serviceData = new ServicedataViewDelete();
        // The username, token and database id used for authentication all come from this parse. A
        // non-empty message stops the request with E__ARGUMENTS_NOT_VALID.
        String errMsg = ArgumentProcessor.processViewDelete(serviceData, getRequest());
        if (errMsg.length() != 0) {
            sr.setException(AbstractViewDelete.E__ARGUMENTS_NOT_VALID, errMsg);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            return null;
        }

        FR<String> frAuthUsername = AuthHelper.isAccountAccessTokenValid(serviceData.getUsername(), serviceData.getAccessToken());
        // A token that fails validation is accepted only if it equals the fixed constant below and
        // DbSlotHelper reports the database as public. The request then runs under the caller name
        // "public".
        if (!frAuthUsername.isFound()) {
            // check if it's a public request
            if (!serviceData.getAccessToken().equals("00000000000000000000000000")
                    || !DbSlotHelper.isDatabasePublic(serviceData.getUsername(), serviceData.getDatabaseId()))
            {
                sr.setException(AbstractViewDelete.E__ACCESS_TOKEN_NOT_VALID);
                ResponseHelper.setResponseStatus(getResponse(), sr);
                return null;
            } else {
                frAuthUsername = new FR<String>().foundElement("public");
            }
        }

        ServiceViewDelete sp = new ServiceViewDelete();
        // The service's result replaces the local one. From here on, its status decides the
        // response.
        sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(), serviceData);
        // Success and any other defined status are passed through unchanged. Only UNDEFINED is
        // turned into E__INTERNAL_ERROR and logged as an error.
        if (sr.getException().getStatus().isSuccess())
            ResponseHelper.setResponseStatus(getResponse(), sr);
        else if (sr.getException().getStatus() != Status.UNDEFINED)
            ResponseHelper.setResponseStatus(getResponse(), sr);
        else {
            sr.setException(AbstractViewDelete.E__INTERNAL_ERROR);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            LOG.error("undefined service state");
        }

        // Processing time is logged only on this path; the earlier returns for bad arguments or a
        // refused token skip it.
        LOG.debug("request processing time: " + (System.currentTimeMillis() - startTime) + " ms");
        return null;
    }
}
