/*
 * Handles a POST that creates a database slot from a JSON body and answers with the new id as
 * plain text. Arguments are parsed and the access token is checked first, so the body is read and
 * decoded into a DtoDbSlot only for an authenticated caller. The decoded DTO is attached to the
 * service data before ServiceDbSlotAdd runs. Each failure stops with a status-only response, and
 * the method returns null on every path because any body is set directly on the response.
 */
package com.branora.server.rest.resources.json;

import com.branora.api.account.data.ServicedataDbSlotAdd;
import com.branora.api.account.dto.DtoDbSlot;
import com.branora.common.json.JsonContentHelper;
import com.branora.common.result.FR;
import com.branora.common.result.GR;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.account.abstracts.AbstractDbSlotAdd;
import com.branora.server.services.account.dbslot.ServiceDbSlotAdd;

import javax.annotation.Nullable;

import org.restlet.data.MediaType;
import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DbSlotAddResource extends ServerResource {
	private static final Logger LOG = LoggerFactory.getLogger(DbSlotAddResource.class);

	@Override
	@Nullable
	protected Representation post(Representation entity) throws ResourceException {
		ServiceResult<String> sr = new ServiceResult<String>();
		sr.setService("dbSlot.add");

		long startTime = java.lang.System.currentTimeMillis();
		LOG.debug(ResourceUtility.listParameters(getRequest()));

		// 1. Step: Check for access token
		ServicedataDbSlotAdd serviceData = new ServicedataDbSlotAdd();
		String errMsg = ArgumentProcessor.processDbSlotAdd(serviceData, getRequest());
		if (errMsg.length() != 0) {
			sr.setException(AbstractDbSlotAdd.E__ARGUMENTS_NOT_VALID, errMsg);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}
		FR<String> frAuthUsername = AuthHelper.isAccountAccessTokenValid(
				serviceData.getUsername(), serviceData.getAccessToken());
		if(frAuthUsername.isNotFound()) {
			sr.setException(AbstractDbSlotAdd.E__ACCESS_TOKEN_NOT_VALID);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}

		// 2. Step: Read and process incoming data
		ServiceDbSlotAdd sp = new ServiceDbSlotAdd();
		String entityText = getRequest().getEntityAsText();
		// A missing or empty body is rejected before any JSON decoding is tried, and it gets its
		// own data-not-found error.
		if (entityText == null || entityText.length() == 0) {
			sr.setException(AbstractDbSlotAdd.E__DATA_NOT_FOUND);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		} else {
			GR<Object> gr = JsonContentHelper.processIncoming(entityText, DtoDbSlot.class);
			// When decoding succeeds, the element is cast to DtoDbSlot, the class requested above;
			// otherwise the helper's message is returned to the client as the JSON error detail.
			if (gr.isSet()) {
				DtoDbSlot dtoData = (DtoDbSlot) gr.getElement();
				// write data into servicedata
				serviceData.setDto(dtoData);
			} else {
				// return message with bad status
				sr.setException(AbstractDbSlotAdd.E__DATA_JSON_UNVALID, gr.getMessage());
				ResponseHelper.setResponseStatus(getResponse(), sr);
				return null;
			}
		}

		// 3. Step: Process service
		sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(), serviceData);

		// 4. Step: Write back processed data
		if (sr.getException().getStatus().isSuccess()){
			// On success the service must supply the created id, since Optional.get throws when
			// content is absent; the id then becomes the plain-text response body.
			String createdId = sr.getContent().get();
			ResponseHelper.setResponseStatus(getResponse(), sr);
			getResponse().setLocationRef(getResponse().getLocationRef());
			getResponse().setEntity("" + createdId, MediaType.TEXT_ALL);
		} else {
			if (sr.getException().getStatus() != Status.UNDEFINED) {
				ResponseHelper.setResponseStatus(getResponse(), sr);
			} else {
				// A result the service leaves UNDEFINED is turned into an internal error rather
				// than sent back as it is.
				sr.setException(AbstractDbSlotAdd.E__INTERNAL_ERROR);
				ResponseHelper.setResponseStatus(getResponse(), sr);
				LOG.error("undefined service state");
			}
		}

		LOG.debug("request processing time: " +
				(System.currentTimeMillis() - startTime) + " ms");

		// Null is returned on success too, because the id was already written to the response
		// entity above.
		return null;
	}
}
