/*
 * Serves a GET that asks ServiceDbSlotExport for a slot export and returns the resulting DtoFileId
 * as a UTF-8 JSON body. The request arguments must be parsed first, because the username and
 * access token that AuthHelper checks are read from the filled service data. An argument or token
 * failure returns null at once with an error status. Otherwise the service runs with the
 * token-confirmed username and the EXTERNAL call marker.
 */
package com.branora.server.rest.resources.json;

import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.branora.api.account.data.ServicedataDbSlotExport;
import com.branora.api.account.dto.DtoFileId;
import com.branora.common.result.FR;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.account.abstracts.AbstractDbSlotExport;
import com.branora.server.services.account.dbslot.ServiceDbSlotExport;

import org.restlet.data.CharacterSet;
import org.restlet.ext.json.JsonRepresentation;
import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DbSlotExportResource extends ServerResource {
	private static final Logger LOG = LoggerFactory.getLogger(DbSlotExportResource.class);

	@Override
	protected Representation get() throws ResourceException {
		// The service name is set here so that early errors carry it; after processing, the result
		// returned by the service is used instead.
		ServiceResult<DtoFileId> sr = new ServiceResult<DtoFileId>();
		sr.setService("dbSlot.export");

		long startTime = java.lang.System.currentTimeMillis();
		LOG.debug(ResourceUtility.listParameters(getRequest()));

		// 1. Step: Set servicedata
		ServicedataDbSlotExport serviceData = new ServicedataDbSlotExport();
		String errMsg = ArgumentProcessor.processDbSlotExport(serviceData, getRequest());
		if (errMsg.length() != 0) {
			sr.setException(AbstractDbSlotExport.E__ARGUMENTS_NOT_VALID, errMsg);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}
		FR<String> frAuthUsername = AuthHelper.isAccountAccessTokenValid(
				serviceData.getUsername(), serviceData.getAccessToken());
		if(frAuthUsername.isNotFound()) {
			sr.setException(AbstractDbSlotExport.E__ACCESS_TOKEN_NOT_VALID);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}

		// 2. Step: Process service
		ServiceDbSlotExport sp = new ServiceDbSlotExport();
		sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(), serviceData);
		
		// The content is read before the status check but dereferenced only on success, where it
		// is expected to be present.
		Optional<DtoFileId> dtoData = sr.getContent();

		// 3. Step: Write back processed data
		JsonRepresentation rep = null;
		if (sr.getException().getStatus().isSuccess()){
			ResponseHelper.setResponseStatus(getResponse(), sr);
			Gson gson = new Gson();
			rep = new JsonRepresentation(gson.toJson(dtoData.get()));
			rep.setCharacterSet(CharacterSet.UTF_8);
		} else {
			// A defined failure status from the service is forwarded unchanged; only UNDEFINED is
			// rewritten to an internal error.
			if (sr.getException().getStatus() != Status.UNDEFINED) {
				ResponseHelper.setResponseStatus(getResponse(), sr);
			} else {
				sr.setException(AbstractDbSlotExport.E__INTERNAL_ERROR);
				ResponseHelper.setResponseStatus(getResponse(), sr);
				LOG.error("undefined service state");
			}
		}

		// 4. Step: Clean up
		serviceData = null;
		// Only requests that reach the service are timed in this log, because the early returns
		// skip it.
		LOG.debug("request processing time: " +
				(System.currentTimeMillis() - startTime) + " ms");

		return rep;
	}
}
