/*
 * Serves a GET by checking the request arguments into a ServicedataServerConfig, running
 * ServiceServerConfig and serializing the returned DtoServerConfiguration to UTF-8 JSON with Gson.
 * Errors are signalled only through the ServiceResult status that ResponseHelper applies. In those
 * cases the method returns null and no JSON body is sent.
 */
package com.branora.server.rest.resources.json;

import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.branora.api.server.data.ServicedataServerConfig;
import com.branora.api.server.dto.DtoServerConfiguration;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.server.abstracts.AbstractServerConfig;
import com.branora.server.services.server.server.ServiceServerConfig;

import org.restlet.data.CharacterSet;
import org.restlet.ext.json.JsonRepresentation;
import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerConfigResource extends ServerResource {

    private static final Logger LOG = LoggerFactory.getLogger(ServerConfigResource.class);

    @Override
    protected Representation get() throws ResourceException {
        ServiceResult<DtoServerConfiguration> sr = new ServiceResult<>();
        sr.setService("server.config");
        final long t0 = System.currentTimeMillis();

        LOG.debug(ResourceUtility.listParameters(getRequest()));

        ServicedataServerConfig serviceData = new ServicedataServerConfig();
        String errMsg = ArgumentProcessor.processServerConfig(serviceData, getRequest());
        // An empty message from ArgumentProcessor means the arguments passed; otherwise the
        // message goes out with E__ARGUMENTS_NOT_VALID and the service is not called.
        if (errMsg.length() != 0) {
            sr.setException(AbstractServerConfig.E__ARGUMENTS_NOT_VALID, errMsg);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            return null;
        }

        ServiceServerConfig sp = new ServiceServerConfig();

        // No access token check is made here, unlike the sharing and table resources; the service
        // receives only the argument data.
        sr = sp.process(Called.EXTERNAL, serviceData);

        Optional<DtoServerConfiguration> dtoData = sr.getContent();
        // Stays null on every non-success branch, which leaves the response without a body.
        JsonRepresentation rep = null;

        if (sr.getException().getStatus().isSuccess()) {
            // service call executed successfully

            // get the updated service status (can be success or failure)
            ResponseHelper.setResponseStatus(getResponse(), sr);

            Gson gson = new Gson();
            // Guava's Optional.get throws if the content is absent, so this relies on a successful
            // result carrying a configuration.
            rep = new JsonRepresentation(gson.toJson(dtoData.get()));
            // Declares UTF-8 as the character set of the JSON representation.
            rep.setCharacterSet(CharacterSet.UTF_8);

        } else if (sr.getException().getStatus() != Status.UNDEFINED) {
            // service call decided to not executed the service

            // get the updated service status (can be success or failure)
            ResponseHelper.setResponseStatus(getResponse(), sr);

        } else {
            // service not executed, invalid definition of service
            sr.setException(AbstractServerConfig.E__INTERNAL_ERROR);
            ResponseHelper.setResponseStatus(getResponse(), sr);

            LOG.error("undefined service state");
        }

        serviceData = null;

        LOG.debug("request processing time: " + (System.currentTimeMillis() - t0) + " ms");
        return rep;
    }

}
