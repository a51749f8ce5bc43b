/*
 * Serves a GET request for one view of a database and returns it as UTF-8 JSON. Request parameters
 * are checked and copied into a ServicedataViewGet. The caller is then authenticated, and
 * ServiceViewGet runs as an external call under the authenticated name. Every failure sets the
 * HTTP status from the ServiceResult and returns no body.
 */
package com.branora.server.rest.resources.json;

import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.branora.api.database.data.ServicedataViewGet;
import com.branora.api.database.dto.DtoView;
import com.branora.common.result.FR;
import com.branora.server.accounts.slot.accounts.DbSlotHelper;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.database.abstracts.AbstractViewGet;
import com.branora.server.services.database.view.ServiceViewGet;

import org.restlet.data.CharacterSet;
import org.restlet.ext.json.JsonRepresentation;
import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Get an existing view in a specified database
public class ViewGetResource extends ServerResource {

	private static final Logger LOG = LoggerFactory.getLogger(ViewGetResource.class);

	@Override
	protected Representation get() throws ResourceException {

		// Built before any checks so that argument and authentication failures already have a
		// result, tagged with the service name, to report.
		ServiceResult<DtoView> sr = new ServiceResult<DtoView>();
		sr.setService("view.get");
		long startTime = System.currentTimeMillis();
		LOG.debug(ResourceUtility.listParameters(getRequest()));

		// check parameters and fill data transport object //
		ServicedataViewGet serviceData = new ServicedataViewGet();

		// An empty message means the parameters are valid. Any other text is passed on as the
		// detail of the argument error.
		String errMsg = ArgumentProcessor.processViewGet(serviceData, getRequest());
		if (errMsg.length() != 0) {
			sr.setException(AbstractViewGet.E__ARGUMENTS_NOT_VALID, errMsg);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}
		
		// Check authentication //
		FR<String> frAuthUsername = AuthHelper.isAccountAccessTokenValid(
				serviceData.getUsername(), serviceData.getAccessToken());
		// If token validation fails, the request can still go ahead under the name "public", but
		// only when the token equals the fixed literal below and the target database is public for
		// that username. Otherwise it is rejected.
		if (!frAuthUsername.isFound()) {
			// token authentication failed, check for dummy token and public database
			if (serviceData.getAccessToken().equals(
					"00000000000000000000000000")
					&& DbSlotHelper.isDatabasePublic(
							serviceData.getUsername(),
							serviceData.getDatabaseId())) {
				frAuthUsername = new FR<String>().foundElement("public");
			} else {
				// not the dummy token or database not public
				sr.setException(AbstractViewGet.E__ACCESS_TOKEN_NOT_VALID);
				ResponseHelper.setResponseStatus(getResponse(), sr);
				return null;
			}
		}

		// process service //
		ServiceViewGet sp = new ServiceViewGet();
		// The service's own result replaces the one built above, so its status and content decide
		// the branch below.
		sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(),
				serviceData);
		Optional<DtoView> dtoData = sr.getContent();
		JsonRepresentation rep = null;

		// process result //
		if (sr.getException().getStatus().isSuccess()) {
			ResponseHelper.setResponseStatus(getResponse(), sr);
			Gson gson = new Gson();
			// This assumes a success status always comes with content. Guava's Optional.get throws
			// IllegalStateException when the value is absent.
			rep = new JsonRepresentation(gson.toJson(dtoData.get()));
			rep.setCharacterSet(CharacterSet.UTF_8);
		} else if (sr.getException().getStatus() != Status.UNDEFINED) {
			// return result from service //
			ResponseHelper.setResponseStatus(getResponse(), sr);
		} else {
			// return unknown service result exception... //
			// this should never happen /////////////////
			sr.setException(AbstractViewGet.E__INTERNAL_ERROR);
			// UNDEFINED means the service set no status. It is turned into an internal error so
			// the client still gets a definite failure status.
			ResponseHelper.setResponseStatus(getResponse(), sr);
			LOG.error("undefined service state");
		}
		
		// memory cleaning
		serviceData = null;
		LOG.debug("request processing time: "+(System.currentTimeMillis()-startTime)+" ms");
		// rep is set only in the success branch, so every other outcome returns a null body.
		return rep;
	}
	
}
