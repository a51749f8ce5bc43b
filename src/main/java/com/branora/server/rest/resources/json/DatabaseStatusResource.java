/*
 * Serves a GET that reports database status as JSON. Request parameters are parsed into a
 * ServicedataDatabaseStatus, and the username and access token from them are checked by
 * AuthHelper. Only then is ServiceDatabaseStatus run for the confirmed user. On success its
 * DtoStatus content is serialized with Gson into a UTF-8 JSON body; otherwise only the response
 * status is set and null is returned.
 */
package com.branora.server.rest.resources.json;

import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.branora.api.database.data.ServicedataDatabaseStatus;
import com.branora.api.database.dto.DtoStatus;
import com.branora.common.result.FR;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.database.abstracts.AbstractDatabaseStatus;
import com.branora.server.services.database.database.ServiceDatabaseStatus;

import org.restlet.data.CharacterSet;
import org.restlet.ext.json.JsonRepresentation;
import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseStatusResource extends ServerResource {
	private static final Logger LOG = LoggerFactory.getLogger(DatabaseStatusResource.class);

	@Override
	protected Representation get() throws ResourceException {
		// This result reaches the client only on the early error paths; once the service runs, the
		// result it returns replaces this one.
		ServiceResult<DtoStatus> sr = new ServiceResult<DtoStatus>();
		sr.setService("database.status");

		long startTime = java.lang.System.currentTimeMillis();
		LOG.debug(ResourceUtility.listParameters(getRequest()));

		// 1. Step: Check for access token
		ServicedataDatabaseStatus serviceData = new ServicedataDatabaseStatus();
		String errMsg = ArgumentProcessor.processDatabaseStatus(serviceData, getRequest());
		// A non-empty message means argument parsing failed, and the message is passed on so the
		// client sees why.
		if (errMsg.length() != 0) {
			sr.setException(AbstractDatabaseStatus.E__ARGUMENTS_NOT_VALID, errMsg);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}
		FR<String> frAuthUsername = AuthHelper.isAccountAccessTokenValid(
				serviceData.getUsername(), serviceData.getAccessToken());
		// When the token is valid, the FR holds the username, and that value is what the service
		// receives rather than the raw request parameter.
		if(frAuthUsername.isNotFound()) {
			sr.setException(AbstractDatabaseStatus.E__ACCESS_TOKEN_NOT_VALID);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}

		// 2. Step: Process service
		ServiceDatabaseStatus sp = new ServiceDatabaseStatus();
		sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(), serviceData);
		
		Optional<DtoStatus> dtoData = sr.getContent();

		// 3. Step: Write back processed data
		JsonRepresentation rep = null;
		if (sr.getException().getStatus().isSuccess()){
			ResponseHelper.setResponseStatus(getResponse(), sr);
			Gson gson = new Gson();
			// Success is taken to mean the content is present, because Guava's Optional.get throws
			// if it is absent.
			rep = new JsonRepresentation(gson.toJson(dtoData.get()));
			rep.setCharacterSet(CharacterSet.UTF_8);
		} else {
			// UNDEFINED means the service finished without setting an outcome, so it is reported
			// as an internal error and logged instead of being forwarded.
			if (sr.getException().getStatus() != Status.UNDEFINED) {
				ResponseHelper.setResponseStatus(getResponse(), sr);
			} else {
				sr.setException(AbstractDatabaseStatus.E__INTERNAL_ERROR);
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
