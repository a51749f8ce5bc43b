/*
 * Handles a POST that stops a database slot, following the same sequence as the rename resource
 * but without reading a request body. Arguments are parsed into ServicedataDbSlotStop, the
 * username and token are checked, and ServiceDbSlotStop runs under the authenticated name. Every
 * exit sets only the response status and returns null.
 */
package com.branora.server.rest.resources.json;

import com.branora.api.account.data.ServicedataDbSlotStop;
import com.branora.common.result.FR;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.account.abstracts.AbstractDbSlotStop;
import com.branora.server.services.account.dbslot.ServiceDbSlotStop;

import javax.annotation.Nullable;

import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DbSlotStopResource extends ServerResource {
	private static final Logger	LOG	= LoggerFactory.getLogger(DbSlotStopResource.class);

	@Override
	@Nullable
	protected Representation post(Representation entity) throws ResourceException {
		ServiceResult<NoContent> sr = new ServiceResult<NoContent>();
		sr.setService("dbSlot.stop");
		long startTime = System.currentTimeMillis();
		LOG.debug(ResourceUtility.listParameters(getRequest()));

		ServicedataDbSlotStop serviceData = new ServicedataDbSlotStop();

		// ================= get arguments from REST request in order to start
		// the service
		String errMsg = ArgumentProcessor.processDbSlotStop(serviceData, getRequest());
		// A non-empty message from ArgumentProcessor aborts before authentication, since the
		// username and token come from those same arguments.
		if (errMsg.length() != 0) {
			sr.setException(AbstractDbSlotStop.E__ARGUMENTS_NOT_VALID, errMsg);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}

		// ================= authentication
		FR<String> frAuthUsername = AuthHelper.isAccountAccessTokenValid(serviceData.getUsername(),
			serviceData.getAccessToken());
		// Only a not-found result is rejected here; unlike the query resources, this operation has
		// no public-database fallback.
		if (frAuthUsername.isNotFound()) {
			sr.setException(AbstractDbSlotStop.E__ACCESS_TOKEN_NOT_VALID);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}

		// ================= start service
		ServiceDbSlotStop sp = new ServiceDbSlotStop();
		// The service's own result replaces sr, so the status mapped below always comes from the
		// service.
		sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(), serviceData);
		if (sr.getException().getStatus().isSuccess()) {
			ResponseHelper.setResponseStatus(getResponse(), sr);
		} else {
			// A defined failure status is passed through unchanged; only UNDEFINED is turned into
			// an internal error and logged.
			if (sr.getException().getStatus() != Status.UNDEFINED) {
				ResponseHelper.setResponseStatus(getResponse(), sr);
			} else {
				sr.setException(AbstractDbSlotStop.E__INTERNAL_ERROR);
				ResponseHelper.setResponseStatus(getResponse(), sr);
				LOG.error("undefined service state");
			}
		}

		LOG.debug("request processing time: " + (System.currentTimeMillis() - startTime) + " ms");
		return null;
	}
}
