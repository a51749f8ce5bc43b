/*
 * Returns the roles of a database on GET. It parses arguments into ServicedataRoleGet and
 * authenticates the caller, falling back to the name "public" for public databases as the query
 * resources do. It then calls ServiceRoleGet and serializes the DtoRoles it returns to UTF-8 JSON
 * with Gson. Failed stages set only the response status and return null.
 */
package com.branora.server.rest.resources.json;

import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.branora.api.database.data.ServicedataRoleGet;
import com.branora.api.database.dto.DtoRoles;
import com.branora.common.result.FR;
import com.branora.server.accounts.slot.accounts.DbSlotHelper;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.database.abstracts.AbstractRoleGet;
import com.branora.server.services.database.role.ServiceRoleGet;

import org.restlet.data.CharacterSet;
import org.restlet.ext.json.JsonRepresentation;
import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoleGetResource extends ServerResource {
	private static final Logger	LOG	= LoggerFactory.getLogger(RoleGetResource.class);

	@Override
	protected Representation get() throws ResourceException {
		ServiceResult<DtoRoles> sr = new ServiceResult<DtoRoles>();
		sr.setService("role.get");
		long startTime = System.currentTimeMillis();
		LOG.debug(ResourceUtility.listParameters(getRequest()));

		ServicedataRoleGet serviceData = new ServicedataRoleGet();

		// ================= get arguments from REST request in order to start
		// the service
		String errMsg = ArgumentProcessor.processRoleGet(serviceData, getRequest());
		// A non-empty error string stops the request with the argument error and its text before
		// any token check.
		if (errMsg.length() != 0) {
			sr.setException(AbstractRoleGet.E__ARGUMENTS_NOT_VALID, errMsg);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}

		// ================= authentication
		FR<String> frAuthUsername = AuthHelper.isAccountAccessTokenValid(serviceData.getUsername(),
			serviceData.getAccessToken());
		// When the token is not found, access continues only if the token equals the literal and
		// DbSlotHelper reports the database public; both conditions must hold.
		if (!frAuthUsername.isFound()) {
			if (!(serviceData.getAccessToken().equals("00000000000000000000000000") && DbSlotHelper.isDatabasePublic(
				serviceData.getUsername(), serviceData.getDatabaseId()))) {
				sr.setException(AbstractRoleGet.E__ACCESS_TOKEN_NOT_VALID);
				ResponseHelper.setResponseStatus(getResponse(), sr);
				return null;
			} else {
				// The caller name becomes "public", which the service then receives in place of an
				// authenticated account.
				frAuthUsername = new FR<String>().foundElement("public");
			}
		}

		// ================= start service
		ServiceRoleGet sp = new ServiceRoleGet();
		// sr is overwritten by the service's result, which decides both the status and the roles
		// returned.
		sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(), serviceData);
		Optional<DtoRoles> dtoData = sr.getContent();

		// ================= process HTTP response
		JsonRepresentation rep = null;
		if (sr.getException().getStatus().isSuccess()) {
			ResponseHelper.setResponseStatus(getResponse(), sr);

			Gson gson = new Gson();
			// Optional.get throws if success came without content, so the service is expected to
			// set content whenever it succeeds.
			rep = new JsonRepresentation(gson.toJson(dtoData.get()));
			rep.setCharacterSet(CharacterSet.UTF_8);
		} else {
			// UNDEFINED is the only failure status replaced, with an internal error plus a log
			// entry; others are sent unchanged.
			if (sr.getException().getStatus() != Status.UNDEFINED) {
				ResponseHelper.setResponseStatus(getResponse(), sr);
			} else {
				sr.setException(AbstractRoleGet.E__INTERNAL_ERROR);
				ResponseHelper.setResponseStatus(getResponse(), sr);
				LOG.error("undefined service state");
			}
		}

		// help the GC
		serviceData = null;

		LOG.debug("request processing time: " + (System.currentTimeMillis() - startTime) + " ms");
		// Null is returned whenever the service did not succeed, so the body exists only on
		// success.
		return rep;
	}
}
