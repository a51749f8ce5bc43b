/*
 * Handles a POST that adds one row. URL parameters are parsed into a ServicedataRowAdd, and the
 * caller is then checked by username and access token. The request body is parsed as JSON into a
 * DtoRow, and ServiceRowAdd performs the add as the authenticated user. Each failure sets an error
 * status through ResponseHelper and returns with no entity; on success the created id becomes the
 * plain-text response body.
 */
package com.branora.server.rest.resources.json;

import com.branora.api.database.data.ServicedataRowAdd;
import com.branora.api.database.dto.DtoRow;
import com.branora.common.json.JsonContentHelper;
import com.branora.common.result.FR;
import com.branora.common.result.GR;
import com.branora.server.accounts.slot.accounts.DbSlotHelper;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.database.abstracts.AbstractRowAdd;
import com.branora.server.services.database.row.ServiceRowAdd;

import javax.annotation.Nullable;

import org.restlet.data.MediaType;
import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RowAddResource extends ServerResource
{

	private static final Logger LOG = LoggerFactory.getLogger(RowAddResource.class);

	/* ======================================================================== */
	/* post */
	/* ======================================================================== */
	@Nullable
	@Override
	protected Representation post(Representation entity) throws ResourceException
	{
		// The result is created up front with the service name so that errors raised before the
		// service runs can still be mapped to an HTTP status by ResponseHelper.
		ServiceResult<String> sr = new ServiceResult<>();
		sr.setService("row.add");
		long startTime = System.currentTimeMillis();
		LOG.debug(ResourceUtility.listParameters(getRequest()));

		/*
		 * URL Parameter
		 */
		ServicedataRowAdd serviceData = new ServicedataRowAdd();

		// An empty string means every argument was accepted; any other text is the validation
		// message and is attached to the error.
		String errMsg = ArgumentProcessor.processRowAdd(serviceData, getRequest());
		if (errMsg.length() != 0)
		{
			sr.setException(AbstractRowAdd.E__ARGUMENTS_NOT_VALID, errMsg);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}

		FR<String> frAuthUsername = AuthHelper.isAccountAccessTokenValid(serviceData.getUsername(), serviceData
				.getAccessToken());
		if (!frAuthUsername.isFound())
		{
			// When token validation fails, the request still proceeds only if the token equals
			// this fixed literal and the named database is public; it then runs as the user
			// "public". If either check fails, the request is rejected.
			if (!serviceData.getAccessToken().equals("00000000000000000000000000")
					|| !DbSlotHelper.isDatabasePublic(serviceData.getUsername(), serviceData.getDatabaseId()))
			{
				sr.setException(AbstractRowAdd.E__ACCESS_TOKEN_NOT_VALID);
				ResponseHelper.setResponseStatus(getResponse(), sr);
				return null;
			}
			else
			{
				frAuthUsername = new FR<String>().foundElement("public");
			}
		}

		ServiceRowAdd sp = new ServiceRowAdd();
		String entityText = getRequest().getEntityAsText();
		// A null or empty body is rejected here, so processIncoming only ever receives non-empty
		// text.
		if (entityText == null || entityText.length() == 0)
		{
			sr.setException(AbstractRowAdd.E__DATA_NOT_FOUND);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}

		GR<Object> gr = JsonContentHelper.processIncoming(entityText, DtoRow.class);
		// An unset result means the text could not be parsed into a DtoRow, and its message
		// explains why.
		if (!gr.isSet())
		{
			sr.setException(AbstractRowAdd.E__DATA_JSON_UNVALID, gr.getMessage());
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}

		DtoRow dtoData = (DtoRow) gr.getElement();
		serviceData.setDto(dtoData);
		// The acting user passed to the service is either the name from token validation or
		// "public".
		sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(), serviceData);

		// There are three outcomes. On success the created id is returned as text. A non-success
		// status set by the service is passed through unchanged. UNDEFINED means the service
		// reported no state and is turned into an internal error.
		if (sr.getException().getStatus().isSuccess())
		{
			String createdId = sr.getContent().get();
			ResponseHelper.setResponseStatus(getResponse(), sr);
			getResponse().setLocationRef(getResponse().getLocationRef());
			getResponse().setEntity("" + createdId, MediaType.TEXT_ALL);
		}
		else if (sr.getException().getStatus() != Status.UNDEFINED)
		{
			ResponseHelper.setResponseStatus(getResponse(), sr);
		}
		else
		{
			sr.setException(AbstractRowAdd.E__INTERNAL_ERROR);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			LOG.error("undefined service state");
		}

		// Timing is logged only for requests that reach the service; the early returns above skip
		// it.
		LOG.debug("request processing time: " + (System.currentTimeMillis() - startTime) + " ms");
		return null;
	}

}
