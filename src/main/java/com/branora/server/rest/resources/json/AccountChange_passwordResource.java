/*
 * Serves POST requests for account.change_password. Arguments are validated into a
 * ServicedataAccountChange_password, the username and access token are checked through AuthHelper,
 * and only then is the body parsed as JSON into a DtoPasswordChange. ServiceAccountChange_password
 * receives Called.EXTERNAL, the username returned by the token check and the service data. The
 * result carries no content, so only a status is written back.
 */
package com.branora.server.rest.resources.json;

import com.branora.api.account.data.ServicedataAccountChange_password;
import com.branora.api.account.dto.DtoPasswordChange;
import com.branora.common.json.JsonContentHelper;
import com.branora.common.result.FR;
import com.branora.common.result.GR;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.account.abstracts.AbstractAccountChange_password;
import com.branora.server.services.account.account.ServiceAccountChange_password;

import javax.annotation.Nullable;

import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountChange_passwordResource extends ServerResource {

	/** message logger */
	private static final Logger LOG = LoggerFactory.getLogger(AccountChange_passwordResource.class);

	@Nullable
	@Override
	protected Representation post(final Representation entity) throws ResourceException {
		ServiceResult<NoContent> sr = new ServiceResult<>();
		sr.setService("account.change_password");
		long startTime = System.currentTimeMillis();

		LOG.debug(ResourceUtility.listParameters(getRequest()));

		ServicedataAccountChange_password serviceData = new ServicedataAccountChange_password();

		String errMsg = ArgumentProcessor.processAccountChange_password(serviceData, getRequest());
		if (errMsg.length() != 0) {
			sr.setException(AbstractAccountChange_password.E__ARGUMENTS_NOT_VALID, errMsg);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}

		// The token is checked before the body is read, so a request with a bad token is rejected
		// without any parsing; the element of this result is the username handed to the service
		// later.
		FR<String> frAuthUsername = AuthHelper.isAccountAccessTokenValid(serviceData.getUsername(), serviceData.getAccessToken());
		if (frAuthUsername.isNotFound()) {
			sr.setException(AbstractAccountChange_password.E__ACCESS_TOKEN_NOT_VALID);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}

		ServiceAccountChange_password sp = new ServiceAccountChange_password();

		String entityText = getRequest().getEntityAsText();
		// An absent or empty body fails with E__DATA_NOT_FOUND.
		if (entityText == null || entityText.length() == 0) {
			sr.setException(AbstractAccountChange_password.E__DATA_NOT_FOUND);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}

		// When the text cannot become a DtoPasswordChange, gr is unset and its message is sent as
		// the error detail.
		GR<Object> gr = JsonContentHelper.processIncoming(entityText, DtoPasswordChange.class);
		if (!gr.isSet()) {
			sr.setException(AbstractAccountChange_password.E__DATA_JSON_UNVALID, gr.getMessage());
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}

		DtoPasswordChange dtoData = (DtoPasswordChange) gr.getElement();
		serviceData.setDto(dtoData);

		// The username passed is the element of the token check's result, not
		// serviceData.getUsername(); sr is replaced by the service's own result.
		sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(), serviceData);
		if (sr.getException().getStatus().isSuccess()) {
			ResponseHelper.setResponseStatus(getResponse(), sr);
		} else {
			// Status.UNDEFINED means the service set no concrete status, so it becomes
			// E__INTERNAL_ERROR and an error is logged.
			if (sr.getException().getStatus() != Status.UNDEFINED) {
				ResponseHelper.setResponseStatus(getResponse(), sr);
			} else {
				//TODO handle error logging
				sr.setException(AbstractAccountChange_password.E__INTERNAL_ERROR);
				ResponseHelper.setResponseStatus(getResponse(), sr);
				//TODO handling when status is not properly defined in service
				LOG.error("undefined service state");
			}
		}

		//TODO make logging conditional
		LOG.debug("request processing time: " + (System.currentTimeMillis() - startTime) + " ms");

		// null is returned on every path and no entity is set here, so the client sees only the
		// status.
		return null;
	}

}
