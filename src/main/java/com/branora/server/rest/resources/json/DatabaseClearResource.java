/*
 * Handles a POST that clears a database and reads no request body. It reads the query arguments
 * into a ServicedataDatabaseClear, authenticates the caller, runs ServiceDatabaseClear and maps
 * its result onto the response status. Each failed check sets an error on the local result and
 * returns at once, so the service runs only with valid arguments and an accepted token.
 */
package com.branora.server.rest.resources.json;

import com.branora.api.database.data.ServicedataDatabaseClear;
import com.branora.common.result.FR;
import com.branora.server.accounts.slot.accounts.DbSlotHelper;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.database.abstracts.AbstractDatabaseClear;
import com.branora.server.services.database.database.ServiceDatabaseClear;

import javax.annotation.Nullable;

import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * database.clear service <br>
 * <br>
 * response format: json <br>
 * request method: POST <br>
 * 
 */
public class DatabaseClearResource extends ServerResource {

    private static final Logger LOG = LoggerFactory.getLogger(DatabaseClearResource.class);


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
        // The service name set here labels only errors raised before the service runs, because sr
        // is then replaced by the service's own result.
        ServiceResult<NoContent> sr = new ServiceResult<>();
        sr.setService("database.clear");
        final long startTime = System.currentTimeMillis();
        LOG.debug(ResourceUtility.listParameters(getRequest()));

        // --- validate parameters
        final ServicedataDatabaseClear serviceData = new ServicedataDatabaseClear();
        String errMsg = ArgumentProcessor.processDatabaseClear(serviceData, getRequest());
        // An empty message from the argument processor means the arguments are valid; any other
        // text is passed on as the error detail.
        if (errMsg.length() != 0) {
            sr.setException(AbstractDatabaseClear.E__ARGUMENTS_NOT_VALID, errMsg);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            return null;
        }

        // --- authentication, falling back to the public token for public databases
        FR<String> frAuthUsername =
            AuthHelper.isAccountAccessTokenValid(serviceData.getUsername(), serviceData.getAccessToken());
        // A failed account check is forgiven only for the exact literal token below together with
        // a database that DbSlotHelper reports as public. The service then runs as the user
        // "public".
        if (!frAuthUsername.isFound()) {
            if (serviceData.getAccessToken().equals("00000000000000000000000000")
                && DbSlotHelper.isDatabasePublic(serviceData.getUsername(), serviceData.getDatabaseId())) {
                frAuthUsername = new FR<String>().foundElement("public");
            } else {
                sr.setException(AbstractDatabaseClear.E__ACCESS_TOKEN_NOT_VALID);
                ResponseHelper.setResponseStatus(getResponse(), sr);
                return null;
            }
        }

        // --- start service
        final ServiceDatabaseClear sp = new ServiceDatabaseClear();
        sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(), serviceData);

        // Only an UNDEFINED status is rewritten, to an internal error with a log entry. Every
        // other status, successful or not, is passed to the response unchanged.
        if (sr.getException().getStatus().isSuccess()) {
            ResponseHelper.setResponseStatus(getResponse(), sr);
        } else if (sr.getException().getStatus() != Status.UNDEFINED) {
            ResponseHelper.setResponseStatus(getResponse(), sr);
        } else {
            sr.setException(AbstractDatabaseClear.E__INTERNAL_ERROR);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            LOG.error("undefined service state");
        }

        LOG.debug("request processing time: " + (System.currentTimeMillis() - startTime) + " ms");
        // This method returns no representation; the outcome is carried by what ResponseHelper set
        // on the response.
        return null;
    }
}
