/*
 * Serves GET requests for accountreg.get. Arguments are validated into a ServicedataAccountregGet,
 * and the access token is checked with AuthHelper.isServerAccessTokenValid before
 * ServiceAccountregGet runs with Called.EXTERNAL. On success the returned DtoAccountRegistry is
 * serialized with Gson into a UTF-8 JSON representation. That representation is the only non-null
 * value the method returns.
 */
package com.branora.server.rest.resources.json;

import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.branora.api.server.data.ServicedataAccountregGet;
import com.branora.api.server.dto.DtoAccountRegistry;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.server.abstracts.AbstractAccountregGet;
import com.branora.server.services.server.accountreg.ServiceAccountregGet;

import org.restlet.data.CharacterSet;
import org.restlet.ext.json.JsonRepresentation;
import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountregGetResource extends ServerResource {

	/** message logger */
	private static final Logger LOG = LoggerFactory.getLogger(AccountregGetResource.class);

	@Override
	protected Representation get() throws ResourceException {
		ServiceResult<DtoAccountRegistry> sr = new ServiceResult<>();
		sr.setService("accountreg.get");
		// startTime feeds only the final debug log, so early returns are not timed.
		long startTime = System.currentTimeMillis();

		LOG.debug(ResourceUtility.listParameters(getRequest()));

		ServicedataAccountregGet serviceData = new ServicedataAccountregGet();

		// A non-empty message ends the request with E__ARGUMENTS_NOT_VALID before the token is
		// checked.
		String errMsg = ArgumentProcessor.processAccountregGet(serviceData, getRequest());
		if (errMsg.length() != 0) {
			sr.setException(AbstractAccountregGet.E__ARGUMENTS_NOT_VALID, errMsg);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}

		if (!AuthHelper.isServerAccessTokenValid(serviceData.getAccessToken())) {
			sr.setException(AbstractAccountregGet.E__ACCESS_TOKEN_NOT_VALID);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}

		ServiceAccountregGet sp = new ServiceAccountregGet();

		sr = sp.process(Called.EXTERNAL, serviceData);
		// The content is read before the status is checked, but get() is called only on the
		// success branch, where content is expected; Guava's Optional.get throws when it is
		// absent.
		Optional<DtoAccountRegistry> dtoData = sr.getContent();
		// rep stays null on every failure path, so those responses carry only the status.
		JsonRepresentation rep = null;
		if (sr.getException().getStatus().isSuccess()) {
			ResponseHelper.setResponseStatus(getResponse(), sr);
			Gson gson = new Gson();
			rep = new JsonRepresentation(gson.toJson(dtoData.get()));
			rep.setCharacterSet(CharacterSet.UTF_8);
		} else {
			// Status.UNDEFINED means no concrete status was set, so it becomes E__INTERNAL_ERROR
			// and is logged.
			if (sr.getException().getStatus() != Status.UNDEFINED) {
				ResponseHelper.setResponseStatus(getResponse(), sr);
			} else {
				//TODO handle error logging
				sr.setException(AbstractAccountregGet.E__INTERNAL_ERROR);
				ResponseHelper.setResponseStatus(getResponse(), sr);
				//TODO handling when status is not properly defined in service
				LOG.error("undefined service state");
			}
		}

		serviceData = null;

		//TODO make logging conditional
		LOG.debug("request processing time: " + (System.currentTimeMillis() - startTime) + " ms");

		return rep;
	}

}
