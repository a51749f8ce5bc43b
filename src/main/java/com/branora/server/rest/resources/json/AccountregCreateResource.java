/*
 * Serves POST requests for accountreg.create. Arguments are validated into a
 * ServicedataAccountregCreate, and the access token alone is checked with
 * AuthHelper.isServerAccessTokenValid. The body is then parsed as JSON into a DtoAccountRegistry
 * before ServiceAccountregCreate runs with Called.EXTERNAL. On success the returned string, held
 * as createdId, is sent as a plain-text entity. Failures set an error code on sr and let
 * ResponseHelper set the status.
 */
package com.branora.server.rest.resources.json;

import com.branora.api.server.data.ServicedataAccountregCreate;
import com.branora.api.server.dto.DtoAccountRegistry;
import com.branora.common.json.JsonContentHelper;
import com.branora.common.result.GR;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.server.abstracts.AbstractAccountregCreate;
import com.branora.server.services.server.accountreg.ServiceAccountregCreate;

import javax.annotation.Nullable;

import org.restlet.data.MediaType;
import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountregCreateResource extends ServerResource {

	/** message logger */
	private static final Logger LOG = LoggerFactory.getLogger(AccountregCreateResource.class);

	@Nullable
	@Override
	protected Representation post(final Representation entity) throws ResourceException {
		ServiceResult<String> sr = new ServiceResult<>();
		sr.setService("accountreg.create");
		long startTime = System.currentTimeMillis();

		LOG.debug(ResourceUtility.listParameters(getRequest()));

		ServicedataAccountregCreate serviceData = new ServicedataAccountregCreate();

		String errMsg = ArgumentProcessor.processAccountregCreate(serviceData, getRequest());
		if (errMsg.length() != 0) {
			sr.setException(AbstractAccountregCreate.E__ARGUMENTS_NOT_VALID, errMsg);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}

		// This check takes only the token, with no username, and a false result stops the request
		// before the body is read.
		if (!AuthHelper.isServerAccessTokenValid(serviceData.getAccessToken())) {
			sr.setException(AbstractAccountregCreate.E__ACCESS_TOKEN_NOT_VALID);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}

		ServiceAccountregCreate sp = new ServiceAccountregCreate();

		String entityText = getRequest().getEntityAsText();
		// An absent or empty body fails with E__DATA_NOT_FOUND.
		if (entityText == null || entityText.length() == 0) {
			sr.setException(AbstractAccountregCreate.E__DATA_NOT_FOUND);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}

		// gr is unset when the text cannot become a DtoAccountRegistry, and its message is sent as
		// the error detail.
		GR<Object> gr = JsonContentHelper.processIncoming(entityText, DtoAccountRegistry.class);
		if (!gr.isSet()) {
			sr.setException(AbstractAccountregCreate.E__DATA_JSON_UNVALID, gr.getMessage());
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}

		DtoAccountRegistry dtoData = (DtoAccountRegistry) gr.getElement();
		serviceData.setDto(dtoData);

		sr = sp.process(Called.EXTERNAL, serviceData);
		if (sr.getException().getStatus().isSuccess()) {
			// A successful result is expected to carry content, since Guava's Optional.get throws
			// when it is absent.
			String createdId = sr.getContent().get();
			ResponseHelper.setResponseStatus(getResponse(), sr);
			getResponse().setLocationRef(getResponse().getLocationRef());
			getResponse().setEntity("" + createdId, MediaType.TEXT_ALL);
		} else {
			// Status.UNDEFINED means the service set no concrete status, so it is replaced by
			// E__INTERNAL_ERROR and logged.
			if (sr.getException().getStatus() != Status.UNDEFINED) {
				ResponseHelper.setResponseStatus(getResponse(), sr);
			} else {
				// TODO handle error logging
				sr.setException(AbstractAccountregCreate.E__INTERNAL_ERROR);
				ResponseHelper.setResponseStatus(getResponse(), sr);
				// TODO handling when status is not properly defined in service
				LOG.error("undefined service state");
			}
		}

		// TODO make logging conditional
		LOG.debug("request processing time: " + (System.currentTimeMillis() - startTime) + " ms");

		// null is returned on every path; the id is set on the response rather than returned, and
		// the early exits above skip the timing log.
		return null;
	}

}
