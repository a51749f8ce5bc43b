/*
 * Serves a GET request for all views of one database and returns them as a UTF-8 JSON array. The
 * flow is: validate parameters into a ServicedataViewGetall, authenticate by token or through the
 * public-database fallback, then run ServiceViewGetall as an external call. Failures set the
 * response status and return a null body.
 */
package com.branora.server.rest.resources.json;

import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.branora.api.database.data.ServicedataViewGetall;
import com.branora.api.database.dto.DtoView;
import com.branora.common.result.FR;
import com.branora.server.accounts.slot.accounts.DbSlotHelper;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.database.abstracts.AbstractViewGetall;
import com.branora.server.services.database.view.ServiceViewGetall;

import java.util.List;

import org.restlet.data.CharacterSet;
import org.restlet.ext.json.JsonRepresentation;
import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Get all views of a specified database
public class ViewGetallResource extends ServerResource {

	private static final Logger LOG = LoggerFactory.getLogger(ViewGetallResource.class);

	@Override
	protected Representation get() throws ResourceException {

		// Created early so the argument and token failures below can report under the service name
		// "view.getall".
		ServiceResult<List<DtoView>> sr = new ServiceResult<List<DtoView>>();
		sr.setService("view.getall");
		long startTime = System.currentTimeMillis();
		LOG.debug(ResourceUtility.listParameters(getRequest()));

		// check parameters and fill data transport object //
		ServicedataViewGetall serviceData = new ServicedataViewGetall();

		// A non-empty return value means validation failed. The text becomes the detail of
		// E__ARGUMENTS_NOT_VALID.
		String errMsg = ArgumentProcessor.processViewGetall(serviceData,
				getRequest());
		if (errMsg.length() != 0) {
			sr.setException(AbstractViewGetall.E__ARGUMENTS_NOT_VALID, errMsg);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}

		// Check authentication //
		FR<String> frAuthUsername = AuthHelper.isAccountAccessTokenValid(
				serviceData.getUsername(), serviceData.getAccessToken());
		// A failed token check is accepted only for the fixed literal token on a database that is
		// public for the given username. The request then continues under the name "public".
		if (!frAuthUsername.isFound()) {
			// token authentication failed, check for dummy token and public
			// database
			if (serviceData.getAccessToken().equals(
					"00000000000000000000000000")
					&& DbSlotHelper.isDatabasePublic(
							serviceData.getUsername(),
							serviceData.getDatabaseId())) {
				frAuthUsername = new FR<String>().foundElement("public");
			} else {
				// not the dummy token or database not public
				sr.setException(AbstractViewGetall.E__ACCESS_TOKEN_NOT_VALID);
				ResponseHelper.setResponseStatus(getResponse(), sr);
				return null;
			}
		}

		// process service //
		ServiceViewGetall sp = new ServiceViewGetall();
		// The returned ServiceResult replaces the local one, carrying the service's status and the
		// optional list of views.
		sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(),
				serviceData);
		Optional<List<DtoView>> dtoData = sr.getContent();
		JsonRepresentation rep = null;

		// process result //
		if (sr.getException().getStatus().isSuccess()) {
			ResponseHelper.setResponseStatus(getResponse(), sr);
			Gson gson = new Gson();
			// Gson writes the list as a JSON array, so an empty list gives "[]". This step relies
			// on a success status always carrying content.
			rep = new JsonRepresentation(gson.toJson(dtoData.get()));
			rep.setCharacterSet(CharacterSet.UTF_8);
		} else if (sr.getException().getStatus() != Status.UNDEFINED) {
			// return result from service //
			ResponseHelper.setResponseStatus(getResponse(), sr);
		} else {
			// return unknown service result exception... //
			// this should never happen /////////////////
			sr.setException(AbstractViewGetall.E__INTERNAL_ERROR);
			// A status left UNDEFINED by the service becomes an internal error, and the unexpected
			// state is logged.
			ResponseHelper.setResponseStatus(getResponse(), sr);
			LOG.error("undefined service state");
		}

		// memory cleaning
		serviceData = null;
		LOG.debug("request processing time: "
				+ (System.currentTimeMillis() - startTime) + " ms");
		// Null unless the success branch built the JSON representation.
		return rep;
	}
	
}
