/*
 * Handles a POST that triggers a database slot import for the authenticated user and returns no
 * body. This method does not read the request entity itself; ArgumentProcessor fills the service
 * data from the request. After the token check, ServiceDbSlotImport runs, and only its status is
 * copied into the response, with UNDEFINED mapped to an internal error.
 */
package com.branora.server.rest.resources.json;

import com.branora.api.account.data.ServicedataDbSlotImport;
import com.branora.common.result.FR;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.account.abstracts.AbstractDbSlotImport;
import com.branora.server.services.account.dbslot.ServiceDbSlotImport;

import javax.annotation.Nullable;

import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DbSlotImportResource extends ServerResource {
	private static final Logger LOG = LoggerFactory.getLogger(DbSlotImportResource.class);

	@Override
	@Nullable
	protected Representation post(Representation entity) throws ResourceException {
		// NoContent marks a result with no payload, so success is signalled by the status alone.
		ServiceResult<NoContent> sr = new ServiceResult<NoContent>();
		sr.setService("dbSlot.import");

		long startTime = java.lang.System.currentTimeMillis();
		LOG.debug(ResourceUtility.listParameters(getRequest()));

		// 1. Step: Set servicedata
		ServicedataDbSlotImport serviceData = new ServicedataDbSlotImport();
		String errMsg = ArgumentProcessor.processDbSlotImport(serviceData, getRequest());
		if (errMsg.length() != 0) {
			sr.setException(AbstractDbSlotImport.E__ARGUMENTS_NOT_VALID, errMsg);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}
		FR<String> frAuthUsername = AuthHelper.isAccountAccessTokenValid(
				serviceData.getUsername(), serviceData.getAccessToken());
		// The username and token come from the parsed arguments, so this check must come after the
		// argument step.
		if(frAuthUsername.isNotFound()) {
			sr.setException(AbstractDbSlotImport.E__ACCESS_TOKEN_NOT_VALID);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}

		// 2. Step: Process service
		ServiceDbSlotImport sp = new ServiceDbSlotImport();
		sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(), serviceData);

		// 3. Step: Write back processed data
		if (sr.getException().getStatus().isSuccess()){
			// Nothing is serialized on success; the client learns the outcome only from the
			// status.
			ResponseHelper.setResponseStatus(getResponse(), sr);
		} else {
			if (sr.getException().getStatus() != Status.UNDEFINED) {
				ResponseHelper.setResponseStatus(getResponse(), sr);
			} else {
				sr.setException(AbstractDbSlotImport.E__INTERNAL_ERROR);
				ResponseHelper.setResponseStatus(getResponse(), sr);
				LOG.error("undefined service state");
			}
		}

		LOG.debug("request processing time: " +
				(System.currentTimeMillis() - startTime) + " ms");

		// Null is returned on every path, so the response carries no entity.
		return null;
	}
}
