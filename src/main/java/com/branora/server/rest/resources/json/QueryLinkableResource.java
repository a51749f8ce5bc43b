/*
 * Serves a GET for linkable query rows. It parses arguments into ServicedataQueryLinkable and
 * checks the token with the same public-database fallback as the other query resources. It then
 * runs ServiceQueryLinkable and writes the DtoQueryLinkableRows it returns as UTF-8 JSON via Gson.
 * Early exits and service failures set only the HTTP status and return null.
 */
package com.branora.server.rest.resources.json;

import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.branora.api.database.data.ServicedataQueryLinkable;
import com.branora.api.database.dto.DtoQueryLinkableRows;
import com.branora.common.result.FR;
import com.branora.server.accounts.slot.accounts.DbSlotHelper;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.database.abstracts.AbstractQueryLinkable;
import com.branora.server.services.database.query.ServiceQueryLinkable;

import org.restlet.data.CharacterSet;
import org.restlet.ext.json.JsonRepresentation;
import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryLinkableResource extends ServerResource {
	private static final Logger	LOG	= LoggerFactory.getLogger(QueryLinkableResource.class);

	@Override
	protected Representation get() throws ResourceException {
		ServiceResult<DtoQueryLinkableRows> sr = new ServiceResult<DtoQueryLinkableRows>();
		sr.setService("query.linkable");
		long startTime = System.currentTimeMillis();
		LOG.debug(ResourceUtility.listParameters(getRequest()));

		ServicedataQueryLinkable serviceData = new ServicedataQueryLinkable();

		// ================= get arguments from REST request in order to start
		// the service
		String errMsg = ArgumentProcessor.processQueryLinkable(serviceData, getRequest());
		// Argument errors end the request before the token check, which needs the username, token
		// and database id parsed here.
		if (errMsg.length() != 0) {
			sr.setException(AbstractQueryLinkable.E__ARGUMENTS_NOT_VALID, errMsg);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}

		// ================= authentication
		FR<String> frAuthUsername = AuthHelper.isAccountAccessTokenValid(serviceData.getUsername(),
			serviceData.getAccessToken());
		// Any result other than found triggers the fallback: the request continues only if the
		// token equals the literal and the database is public; otherwise it is rejected with the
		// token error.
		if (!frAuthUsername.isFound()) {
			if (!(serviceData.getAccessToken().equals("00000000000000000000000000") && DbSlotHelper.isDatabasePublic(
				serviceData.getUsername(), serviceData.getDatabaseId()))) {
				sr.setException(AbstractQueryLinkable.E__ACCESS_TOKEN_NOT_VALID);
				ResponseHelper.setResponseStatus(getResponse(), sr);
				return null;
			} else {
				// A synthetic found result makes "public" the caller name handed to the service.
				frAuthUsername = new FR<String>().foundElement("public");
			}
		}

		// ================= start service
		ServiceQueryLinkable sp = new ServiceQueryLinkable();
		// The service's result replaces sr, so both the status and the rows below come from it.
		sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(), serviceData);
		Optional<DtoQueryLinkableRows> dtoData = sr.getContent();

		// ================= process HTTP response
		JsonRepresentation rep = null;
		if (sr.getException().getStatus().isSuccess()) {
			ResponseHelper.setResponseStatus(getResponse(), sr);

			Gson gson = new Gson();
			// Success is assumed to carry content, since Optional.get throws when the service left
			// it absent.
			rep = new JsonRepresentation(gson.toJson(dtoData.get()));
			rep.setCharacterSet(CharacterSet.UTF_8);
		} else {
			// Only an UNDEFINED status is rewritten to an internal error and logged; any other
			// failure status is reported as the service set it.
			if (sr.getException().getStatus() != Status.UNDEFINED) {
				ResponseHelper.setResponseStatus(getResponse(), sr);
			} else {
				sr.setException(AbstractQueryLinkable.E__INTERNAL_ERROR);
				ResponseHelper.setResponseStatus(getResponse(), sr);
				LOG.error("undefined service state");
			}
		}

		// help the GC
		serviceData = null;

		LOG.debug("request processing time: " + (System.currentTimeMillis() - startTime) + " ms");
		// rep is non-null only when the service succeeded; otherwise only the status reaches the
		// client.
		return rep;
	}
}
