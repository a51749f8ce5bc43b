/*
 * Answers a GET for a database's permissions. The arguments are checked, the caller is
 * authenticated, ServiceSharingGet runs on behalf of the resolved user name, and the resulting
 * DtoPermissions is returned as UTF-8 JSON. If AuthHelper finds no matching account, the request
 * still proceeds as the user "public" when the token equals a fixed literal and DbSlotHelper
 * reports the database as public. Failures set an error code on the ServiceResult, ResponseHelper
 * turns it into the HTTP status, and the method returns null.
 */
package com.branora.server.rest.resources.json;

import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.branora.api.database.data.ServicedataSharingGet;
import com.branora.api.database.dto.DtoPermissions;
import com.branora.common.result.FR;
import com.branora.server.accounts.slot.accounts.DbSlotHelper;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.database.abstracts.AbstractSharingGet;
import com.branora.server.services.database.sharing.ServiceSharingGet;

import org.restlet.data.CharacterSet;
import org.restlet.ext.json.JsonRepresentation;
import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SharingGetResource extends ServerResource {

    private static final Logger LOG = LoggerFactory.getLogger(SharingGetResource.class);

    @Override
    protected Representation get() throws ResourceException {
        ServiceResult<DtoPermissions> sr = new ServiceResult<>();
        sr.setService("sharing.get");
        final long t0 = System.currentTimeMillis();

        LOG.debug(ResourceUtility.listParameters(getRequest()));

        ServicedataSharingGet serviceData = new ServicedataSharingGet();
        String errMsg = ArgumentProcessor.processSharingGet(serviceData, getRequest());
        if (errMsg.length() != 0) {
            sr.setException(AbstractSharingGet.E__ARGUMENTS_NOT_VALID, errMsg);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            return null;
        }

        // isFound is false when the username and token do not match; when found, the element is
        // the user name passed to the service.
        FR<String> frAuthUsername = AuthHelper.isAccountAccessTokenValid(serviceData.getUsername(), serviceData.getAccessToken());
        if (!frAuthUsername.isFound()) {
            // Both conditions must hold to continue: the token must equal this literal and the
            // database must be public. Failing either gives E__ACCESS_TOKEN_NOT_VALID, and because
            // || short-circuits, the database lookup runs only when the token matches.
            if (!serviceData.getAccessToken().equals("00000000000000000000000000") ||
                    !DbSlotHelper.isDatabasePublic(serviceData.getUsername(), serviceData.getDatabaseId())) {
                sr.setException(AbstractSharingGet.E__ACCESS_TOKEN_NOT_VALID);
                ResponseHelper.setResponseStatus(getResponse(), sr);
                return null;
            }
            // From here the service runs as "public" rather than under an authenticated account
            // name.
            frAuthUsername = new FR<String>().foundElement("public");
        }

        ServiceSharingGet sp = new ServiceSharingGet();

        // The resolved name is passed separately from serviceData, so the service can act as
        // "public" even though serviceData still holds the requested username.
        sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(), serviceData);

        Optional<DtoPermissions> dtoData = sr.getContent();
        JsonRepresentation rep = null;

        // A success status serializes the content; a service-set failure only sets the status;
        // UNDEFINED means no status was set and becomes E__INTERNAL_ERROR.
        if (sr.getException().getStatus().isSuccess()) {
            // service call executed successfully

            // get the updated service status (can be success or failure)
            ResponseHelper.setResponseStatus(getResponse(), sr);

            Gson gson = new Gson();
            // Guava's Optional.get throws if absent, so a successful result must carry
            // permissions.
            rep = new JsonRepresentation(gson.toJson(dtoData.get()));
            rep.setCharacterSet(CharacterSet.UTF_8);

        } else if (sr.getException().getStatus() != Status.UNDEFINED) {
            // service call decided to not executed the service

            // get the updated service status (can be success or failure)
            ResponseHelper.setResponseStatus(getResponse(), sr);

        } else {
            // service not executed, invalid definition of service
            sr.setException(AbstractSharingGet.E__INTERNAL_ERROR);
            ResponseHelper.setResponseStatus(getResponse(), sr);

            LOG.error("undefined service state");
        }

        serviceData = null;

        LOG.debug("request processing time: " + (System.currentTimeMillis() - t0) + " ms");
        return rep;
    }

}
