/*
 * Handles a POST that copies a table. The arguments are checked into ServicedataTableCopy, the
 * caller is authenticated with the same fallback to "public" for a public database and the fixed
 * token literal, and ServiceTableCopy is run. Unlike table creation, no request body is read; the
 * service gets everything from the validated arguments. On success the new id is written as plain
 * text, failures surface only as the status set by ResponseHelper, and the method returns null on
 * every path.
 */
package com.branora.server.rest.resources.json;

import com.branora.api.database.data.ServicedataTableCopy;
import com.branora.common.result.FR;
import com.branora.server.accounts.slot.accounts.DbSlotHelper;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.database.abstracts.AbstractTableCopy;
import com.branora.server.services.database.table.ServiceTableCopy;

import javax.annotation.Nullable;

import org.restlet.data.MediaType;
import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TableCopyResource extends ServerResource {

    private static final Logger LOG = LoggerFactory.getLogger(TableCopyResource.class);

    @Nullable
    @Override
    protected Representation post(Representation entity) throws ResourceException {
        ServiceResult<String> sr = new ServiceResult<>();
        sr.setService("table.copy");
        final long t0 = System.currentTimeMillis();

        LOG.debug(ResourceUtility.listParameters(getRequest()));

        ServicedataTableCopy serviceData = new ServicedataTableCopy();
        // A non-empty message means invalid arguments and ends the request before any
        // authentication or copy.
        String errMsg = ArgumentProcessor.processTableCopy(serviceData, getRequest());
        if (errMsg.length() != 0) {
            sr.setException(AbstractTableCopy.E__ARGUMENTS_NOT_VALID, errMsg);
            ResponseHelper.setResponseStatus(getResponse(), sr);
            return null;
        }

        // When no account matches, the copy proceeds as "public" only if the token equals the
        // literal and the database is public.
        FR<String> frAuthUsername = AuthHelper.isAccountAccessTokenValid(serviceData.getUsername(), serviceData.getAccessToken());
        if (!frAuthUsername.isFound()) {
            if (!serviceData.getAccessToken().equals("00000000000000000000000000") ||
                    !DbSlotHelper.isDatabasePublic(serviceData.getUsername(), serviceData.getDatabaseId())) {
                sr.setException(AbstractTableCopy.E__ACCESS_TOKEN_NOT_VALID);
                ResponseHelper.setResponseStatus(getResponse(), sr);
                return null;
            }
            frAuthUsername = new FR<String>().foundElement("public");
        }

        ServiceTableCopy sp = new ServiceTableCopy();

        // sr is replaced by the service's result, whose status drives the branches below.
        sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(), serviceData);

        // A success status must carry the created id; a non-success status set by the service is
        // passed through; UNDEFINED becomes E__INTERNAL_ERROR.
        if (sr.getException().getStatus().isSuccess()) {
            // service call executed successfully
            String createdId = sr.getContent().get();

            // get the updated service status (can be success or failure)
            ResponseHelper.setResponseStatus(getResponse(), sr);

            getResponse().setLocationRef(getResponse().getLocationRef());
            // The created id goes out as plain text after the status is set from the service
            // result.
            getResponse().setEntity("" + createdId, MediaType.TEXT_ALL);

        } else if (sr.getException().getStatus() != Status.UNDEFINED) {
            // service call decided to not executed the service

            // get the updated service status (can be success or failure)
            ResponseHelper.setResponseStatus(getResponse(), sr);

        } else {
            // service not executed, invalid definition of service
            sr.setException(AbstractTableCopy.E__INTERNAL_ERROR);
            ResponseHelper.setResponseStatus(getResponse(), sr);

            LOG.error("undefined service state");
        }
        // Unlike the body-reading resources, timing is logged on every path that reached the
        // service call.
        LOG.debug("request processing time: " + (System.currentTimeMillis() - t0) + " ms");
        return null;
    }

}
