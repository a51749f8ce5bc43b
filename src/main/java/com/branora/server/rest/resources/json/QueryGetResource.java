/*
 * Answers a GET query in four steps: it parses arguments into ServicedataQueryGet, authenticates
 * the caller, runs ServiceQueryGet, and serializes the resulting DtoQueryResult to UTF-8 JSON with
 * Gson. Authentication has a second route. If the token check fails, the request may still proceed
 * under the caller name "public" when the token equals a fixed literal and DbSlotHelper reports
 * the database as public. Failures set only the HTTP status and return no body.
 */
package com.branora.server.rest.resources.json;

import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.branora.api.database.data.ServicedataQueryGet;
import com.branora.api.database.dto.DtoQueryResult;
import com.branora.common.result.FR;
import com.branora.server.accounts.slot.accounts.DbSlotHelper;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.database.abstracts.AbstractQueryGet;
import com.branora.server.services.database.query.ServiceQueryGet;

import org.restlet.data.CharacterSet;
import org.restlet.ext.json.JsonRepresentation;
import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is a wrapper for ServiceQueryGet. REST requests are mapped to this
 * Non-Service. The result is returned as JSON, converted with Gson.
 * 
 */
public class QueryGetResource extends ServerResource {
	private static final Logger	LOG	= LoggerFactory.getLogger(QueryGetResource.class);

	@Override
	protected Representation get() throws ResourceException {
		ServiceResult<DtoQueryResult> sr = new ServiceResult<DtoQueryResult>();
		sr.setService("query.get");
		long startTime = System.currentTimeMillis();
		LOG.debug(ResourceUtility.listParameters(getRequest()));

		ServicedataQueryGet serviceData = new ServicedataQueryGet();

		// ================= get arguments from REST request in order to start
		// the service
		String errMsg = ArgumentProcessor.processQueryGet(serviceData, getRequest());
		if (errMsg.length() != 0) {
			sr.setException(AbstractQueryGet.E__ARGUMENTS_NOT_VALID, errMsg);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}

		// ================= authentication
		FR<String> frAuthUsername = AuthHelper.isAccountAccessTokenValid(serviceData.getUsername(),
			serviceData.getAccessToken());

		// The request is rejected unless both conditions hold: the token equals the literal and
		// the named database is public. equals is called on the token, so this relies on the
		// argument step having set one.
		if (!frAuthUsername.isFound()) {
			if (!(serviceData.getAccessToken().equals("00000000000000000000000000") && DbSlotHelper.isDatabasePublic(
				serviceData.getUsername(), serviceData.getDatabaseId()))) {
				sr.setException(AbstractQueryGet.E__ACCESS_TOKEN_NOT_VALID);
				ResponseHelper.setResponseStatus(getResponse(), sr);
				return null;
			} else {
				// Replaces the failed lookup with a found result, so the service below runs with
				// "public" as the caller name.
				frAuthUsername = new FR<String>().foundElement("public");
			}
		}

		// ================= start service
		ServiceQueryGet sp = new ServiceQueryGet();
		sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(), serviceData);
		// Content is read before the status is checked, but it is used only on the success branch.
		Optional<DtoQueryResult> dtoData = sr.getContent();

		// ================= process HTTP response
		JsonRepresentation rep = null;
		if (sr.getException().getStatus().isSuccess()) {
			ResponseHelper.setResponseStatus(getResponse(), sr);

			Gson gson = new Gson();
			// Guava's Optional.get throws if the service reported success without content, so this
			// branch requires the service to set content whenever it succeeds.
			rep = new JsonRepresentation(gson.toJson(dtoData.get()));
			rep.setCharacterSet(CharacterSet.UTF_8);
		} else {
			// Defined failure statuses pass through as they are; UNDEFINED becomes an internal
			// error and is logged.
			if (sr.getException().getStatus() != Status.UNDEFINED) {
				ResponseHelper.setResponseStatus(getResponse(), sr);
			} else {
				sr.setException(AbstractQueryGet.E__INTERNAL_ERROR);
				ResponseHelper.setResponseStatus(getResponse(), sr);
				LOG.error("undefined service state");
			}
		}

		// help the GC
		serviceData = null;

		LOG.debug("request processing time: " + (System.currentTimeMillis() - startTime) + " ms");
		// rep stays null on every failure path, so a failed request returns only a status.
		return rep;
	}
}
