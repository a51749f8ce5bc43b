/*
 * Handles a POST that renames a database slot. Request arguments are parsed into a
 * ServicedataDbSlotRename, the username and access token are checked through AuthHelper, and the
 * request body is read as JSON into a DtoDbSlot. All of this is then handed to
 * ServiceDbSlotRename. Every failure stage writes its own error code into the ServiceResult, sets
 * the HTTP status through ResponseHelper and returns, so the response never carries a body. The
 * order matters because the token check reads the username and token that ArgumentProcessor fills
 * in.
 */
package com.branora.server.rest.resources.json;

import com.branora.api.account.data.ServicedataDbSlotRename;
import com.branora.api.account.dto.DtoDbSlot;
import com.branora.common.json.JsonContentHelper;
import com.branora.common.result.FR;
import com.branora.common.result.GR;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.account.abstracts.AbstractDbSlotRename;
import com.branora.server.services.account.dbslot.ServiceDbSlotRename;

import javax.annotation.Nullable;

import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is a wrapper for ServiceDbSlotRename. REST requests are mapped to
 * this Non-Service. The Resource type is JSON.
 * 
 */
public class DbSlotRenameResource extends ServerResource {
	private static final Logger		LOG	= LoggerFactory.getLogger(DbSlotRenameResource.class);

	@Override
	@Nullable
	protected Representation post(Representation entity) throws ResourceException {
		// sr collects the error code for early exits; on the normal path it is replaced by the
		// result the service returns.
		ServiceResult<NoContent> sr = new ServiceResult<NoContent>();
		sr.setService("dbSlot.rename");
		long startTime = System.currentTimeMillis();
		LOG.debug(ResourceUtility.listParameters(getRequest()));

		ServicedataDbSlotRename serviceData = new ServicedataDbSlotRename();

		// ================= get arguments from REST request in order to start
		// the service
		String errMsg = ArgumentProcessor.processDbSlotRename(serviceData, getRequest());
		// An empty error string means the arguments were accepted; any other text is passed on as
		// the detail of the argument error.
		if (errMsg.length() != 0) {
			sr.setException(AbstractDbSlotRename.E__ARGUMENTS_NOT_VALID, errMsg);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}

		// ================= authentication
		FR<String> frAuthUsername = AuthHelper.isAccountAccessTokenValid(serviceData.getUsername(),
			serviceData.getAccessToken());
		if (frAuthUsername.isNotFound()) {
			sr.setException(AbstractDbSlotRename.E__ACCESS_TOKEN_NOT_VALID);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}

		// ================= start service
		ServiceDbSlotRename sp = new ServiceDbSlotRename();

		// ================= process input data
		DtoDbSlot dtoData;
		String entityText = getRequest().getEntityAsText();
		// A missing or empty body stops the request before JSON parsing and gets its own error
		// code, distinct from the one for malformed JSON.
		if (entityText == null || entityText.length() == 0) {
			sr.setException(AbstractDbSlotRename.E__DATA_NOT_FOUND);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		} else {
			GR<Object> gr = JsonContentHelper.processIncoming(entityText, DtoDbSlot.class);
			if (gr.isSet()) {
				dtoData = (DtoDbSlot)gr.getElement();
			} else {
				// The parser's message travels with the error code, so the client learns why the
				// JSON was refused.
				sr.setException(AbstractDbSlotRename.E__DATA_JSON_UNVALID, gr.getMessage());
				ResponseHelper.setResponseStatus(getResponse(), sr);
				return null;
			}
		}
		serviceData.setDto(dtoData);
		// The name returned by the token check, not the raw username argument, is passed to the
		// service as the caller.
		sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(), serviceData);

		// ================= process HTTP response
		if (sr.getException().getStatus().isSuccess()) {
			ResponseHelper.setResponseStatus(getResponse(), sr);
		} else {
			// A failure whose status is UNDEFINED means the service set no outcome; it is
			// rewritten as an internal error and logged, so the client never receives an undefined
			// status.
			if (sr.getException().getStatus() != Status.UNDEFINED) {
				ResponseHelper.setResponseStatus(getResponse(), sr);
			} else {
				sr.setException(AbstractDbSlotRename.E__INTERNAL_ERROR);
				ResponseHelper.setResponseStatus(getResponse(), sr);
				LOG.error("undefined service state");
			}
		}

		LOG.debug("request processing time: " + (System.currentTimeMillis() - startTime) + " ms");
		// Null is returned on every path; the status set on the response is the only result.
		return null;
	}
}
