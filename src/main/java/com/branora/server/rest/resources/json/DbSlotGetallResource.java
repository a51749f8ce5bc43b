/*
 * Serves a GET that returns, as a JSON array, the database slots that ServiceDbSlotGetall produces
 * for the authenticated username. The request is parsed into service data, its access token is
 * verified, and the confirmed username is passed to the service. A successful result's list is
 * serialized with Gson into a UTF-8 JSON representation. Every other outcome sets only the
 * response status and returns null.
 */
package com.branora.server.rest.resources.json;

import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.branora.api.account.data.ServicedataDbSlotGetall;
import com.branora.api.account.dto.DtoDbSlot;
import com.branora.common.result.FR;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.account.abstracts.AbstractDbSlotGetall;
import com.branora.server.services.account.dbslot.ServiceDbSlotGetall;

import java.util.List;

import org.restlet.data.CharacterSet;
import org.restlet.ext.json.JsonRepresentation;
import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DbSlotGetallResource extends ServerResource {
	private static final Logger LOG = LoggerFactory.getLogger(DbSlotGetallResource.class);

	@Override
	protected Representation get() throws ResourceException {
		ServiceResult<List<DtoDbSlot>> sr = new ServiceResult<List<DtoDbSlot>>();
		sr.setService("dbSlot.getall");

		long startTime = java.lang.System.currentTimeMillis();
		LOG.debug(ResourceUtility.listParameters(getRequest()));

		// 1. Step: Check for access token
		ServicedataDbSlotGetall serviceData = new ServicedataDbSlotGetall();
		// An empty return string means the arguments were accepted; anything else becomes the
		// error detail sent back to the client.
		String errMsg = ArgumentProcessor.processDbSlotGetall(serviceData, getRequest());
		if (errMsg.length() != 0) {
			sr.setException(AbstractDbSlotGetall.E__ARGUMENTS_NOT_VALID, errMsg);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}
		FR<String> frAuthUsername = AuthHelper.isAccountAccessTokenValid(
				serviceData.getUsername(), serviceData.getAccessToken());
		// A not-found FR means the token did not validate for that username, so the request ends
		// before the service is created.
		if(frAuthUsername.isNotFound()) {
			sr.setException(AbstractDbSlotGetall.E__ACCESS_TOKEN_NOT_VALID);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}

		// 2. Step: Process service
		ServiceDbSlotGetall sp = new ServiceDbSlotGetall();
		sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(), serviceData);
		
		Optional<List<DtoDbSlot>> dtoData = sr.getContent();

		// 3. Step: Write back processed data
		JsonRepresentation rep = null;
		if (sr.getException().getStatus().isSuccess()){
			ResponseHelper.setResponseStatus(getResponse(), sr);
			Gson gson = new Gson();
			// Gson writes the list as a JSON array, so an empty result gives "[]" rather than no
			// body. get() throws if a success comes without content.
			rep = new JsonRepresentation(gson.toJson(dtoData.get()));
			rep.setCharacterSet(CharacterSet.UTF_8);
		} else {
			if (sr.getException().getStatus() != Status.UNDEFINED) {
				ResponseHelper.setResponseStatus(getResponse(), sr);
			} else {
				// An UNDEFINED status means the service set no outcome, so it is reported as an
				// internal error and logged.
				sr.setException(AbstractDbSlotGetall.E__INTERNAL_ERROR);
				ResponseHelper.setResponseStatus(getResponse(), sr);
				LOG.error("undefined service state");
			}
		}

		// 4. Step: Clean up
		serviceData = null;
		LOG.debug("request processing time: " +
				(System.currentTimeMillis() - startTime) + " ms");

		return rep;
	}
}
