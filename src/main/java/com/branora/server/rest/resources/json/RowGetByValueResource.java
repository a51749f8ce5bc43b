/*
 * Handles a GET that returns the rows matching a value. URL parameters are parsed into a
 * ServicedataRowGetByValue, and the caller is checked by username and access token.
 * ServiceRowGetByValue then runs the lookup, and on success its list of DtoRow is serialized with
 * Gson into a UTF-8 JSON body. Failures only set a status through ResponseHelper and return no
 * entity.
 */
package com.branora.server.rest.resources.json;

import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.branora.api.database.data.ServicedataRowGetByValue;
import com.branora.api.database.dto.DtoRow;
import com.branora.common.result.FR;
import com.branora.server.accounts.slot.accounts.DbSlotHelper;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.database.abstracts.AbstractRowGetByValue;
import com.branora.server.services.database.row.ServiceRowGetByValue;

import java.util.List;

import org.restlet.data.CharacterSet;
import org.restlet.ext.json.JsonRepresentation;
import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RowGetByValueResource extends ServerResource
{

	private static final Logger LOG = LoggerFactory.getLogger(RowGetByValueResource.class);

	/* ======================================================================== */
	/* get */
	/* ======================================================================== */
	@Override
	protected Representation get() throws ResourceException
	{
		ServiceResult<List<DtoRow>> sr = new ServiceResult<>();
		sr.setService("row.getByValue");
		long startTime = System.currentTimeMillis();
		LOG.debug(ResourceUtility.listParameters(getRequest()));

		/*
		 * URL parameters
		 */
		ServicedataRowGetByValue serviceData = new ServicedataRowGetByValue();

		// An empty string means all arguments were accepted; otherwise the text becomes the
		// validation error.
		String errMsg = ArgumentProcessor.processRowGetByValue(serviceData, getRequest());
		if (errMsg.length() != 0)
		{
			sr.setException(AbstractRowGetByValue.E__ARGUMENTS_NOT_VALID, errMsg);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}

		FR<String> frAuthUsername = AuthHelper.isAccountAccessTokenValid(serviceData.getUsername(), serviceData
				.getAccessToken());
		if (!frAuthUsername.isFound())
		{
			// This fallback is the same as for adding rows: it needs the fixed token literal and a
			// public database, and the lookup then runs as "public".
			if (!serviceData.getAccessToken().equals("00000000000000000000000000")
					|| !DbSlotHelper.isDatabasePublic(serviceData.getUsername(), serviceData.getDatabaseId()))
			{
				sr.setException(AbstractRowGetByValue.E__ACCESS_TOKEN_NOT_VALID);
				ResponseHelper.setResponseStatus(getResponse(), sr);
				return null;
			}
			else
			{
				frAuthUsername = new FR<String>().foundElement("public");
			}
		}

		ServiceRowGetByValue sp = new ServiceRowGetByValue();
		sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(), serviceData);
		// The content is read before the status is checked, but it is only unwrapped in the
		// success branch.
		Optional<List<DtoRow>> dtoData = sr.getContent();
		// rep stays null on every non-success path, so only a successful lookup returns a body.
		JsonRepresentation rep = null;

		if (sr.getException().getStatus().isSuccess())
		{
			ResponseHelper.setResponseStatus(getResponse(), sr);
			Gson gson = new Gson();
			// The whole list is serialized as one JSON array; for example, two matching rows give
			// [{...},{...}] and no matches give [].
			rep = new JsonRepresentation(gson.toJson(dtoData.get()));
			rep.setCharacterSet(CharacterSet.UTF_8);

		}
		else if (sr.getException().getStatus() != Status.UNDEFINED)
		{
			ResponseHelper.setResponseStatus(getResponse(), sr);
		}
		else
		{
			// UNDEFINED means the service left no status, so the request is reported as an
			// internal error.
			sr.setException(AbstractRowGetByValue.E__INTERNAL_ERROR);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			LOG.error("undefined service state");
		}

		serviceData = null;
		LOG.debug("request processing time: " + (System.currentTimeMillis() - startTime) + " ms");
		return rep;
	}

}
