/*
 * Serves POST requests for the account.auth service: arguments are validated into a
 * ServicedataAccountAuth, the body is parsed as JSON into a DtoPassword, and ServiceAccountAuth
 * runs with Called.EXTERNAL. On success the service's string content is set on the response as a
 * plain-text entity. Each failure sets an error code on sr and lets ResponseHelper set the status.
 * No access token is checked before the service runs.
 */
package com.branora.server.rest.resources.json;

import com.branora.api.account.data.ServicedataAccountAuth;
import com.branora.api.account.dto.DtoPassword;
import com.branora.common.json.JsonContentHelper;
import com.branora.common.result.GR;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.account.abstracts.AbstractAccountAuth;
import com.branora.server.services.account.account.ServiceAccountAuth;

import javax.annotation.Nullable;

import org.restlet.data.MediaType;
import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountAuthResource extends ServerResource {

	/** message logger */
	private static final Logger LOG = LoggerFactory.getLogger(AccountAuthResource.class);

	@Nullable
	@Override
	protected Representation post(final Representation entity) throws ResourceException {
		ServiceResult<String> sr = new ServiceResult<>();
		sr.setService("account.auth");
		long startTime = System.currentTimeMillis();

		LOG.debug(ResourceUtility.listParameters(getRequest()));

		ServicedataAccountAuth serviceData = new ServicedataAccountAuth();

		// Any non-empty message rejects the request before the body is read.
		String errMsg = ArgumentProcessor.processAccountAuth(serviceData, getRequest());
		if (errMsg.length() != 0) {
			sr.setException(AbstractAccountAuth.E__ARGUMENTS_NOT_VALID, errMsg);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}

		//TODO check if anything more should be checked here - or maybe even nothing!

		ServiceAccountAuth sp = new ServiceAccountAuth();

		String entityText = getRequest().getEntityAsText();
		// An absent or empty body fails with E__DATA_NOT_FOUND before any parsing is tried.
		if (entityText == null || entityText.length() == 0) {
			sr.setException(AbstractAccountAuth.E__DATA_NOT_FOUND);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}

		// gr is unset when the text cannot become a DtoPassword, and its message is sent as the
		// error detail.
		GR<Object> gr = JsonContentHelper.processIncoming(entityText, DtoPassword.class);
		if (!gr.isSet()) {
			sr.setException(AbstractAccountAuth.E__DATA_JSON_UNVALID, gr.getMessage());
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}

		DtoPassword dtoData = (DtoPassword) gr.getElement();
		serviceData.setDto(dtoData);

		sr = sp.process(Called.EXTERNAL, serviceData);
		if (sr.getException().getStatus().isSuccess()) {
			// A successful result is expected to carry content, since Guava's Optional.get throws
			// when it is absent.
			String token = sr.getContent().get();
			ResponseHelper.setResponseStatus(getResponse(), sr);
			getResponse().setEntity("" + token, MediaType.TEXT_ALL);
		} else {
			// Status.UNDEFINED means the service set no concrete status, so it is replaced by
			// E__INTERNAL_ERROR and logged.
			if (sr.getException().getStatus() != Status.UNDEFINED) {
				ResponseHelper.setResponseStatus(getResponse(), sr);
			} else {
				//TODO handle error logging
				sr.setException(AbstractAccountAuth.E__INTERNAL_ERROR);
				ResponseHelper.setResponseStatus(getResponse(), sr);
				//TODO handling when status is not properly defined in service
				LOG.error("undefined service state");
			}
		}

		//TODO make logging conditional
		LOG.debug("request processing time: " + (System.currentTimeMillis() - startTime) + " ms");

		// null is returned on every path; the token is set on the response rather than returned,
		// and the early exits above skip the timing log.
		return null;
	}

}
