/*
 * Serves POST requests for account.signout. Arguments are validated into a
 * ServicedataAccountSignout, and the username and access token must pass AuthHelper's check. Only
 * then does ServiceAccountSignout run, with Called.EXTERNAL and the username from that check. No
 * request body is read, and only a status is written back.
 */
package com.branora.server.rest.resources.json;

import com.branora.api.account.data.ServicedataAccountSignout;
import com.branora.common.result.FR;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.account.abstracts.AbstractAccountSignout;
import com.branora.server.services.account.account.ServiceAccountSignout;

import javax.annotation.Nullable;

import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountSignoutResource extends ServerResource {

	/** message logger */
	private static final Logger LOG = LoggerFactory.getLogger(AccountSignoutResource.class);

	@Nullable
	@Override
	protected Representation post(final Representation entity) throws ResourceException {
		ServiceResult<NoContent> sr = new ServiceResult<>();
		sr.setService("account.signout");
		// startTime feeds only the debug log at the end.
		long startTime = System.currentTimeMillis();

		LOG.debug(ResourceUtility.listParameters(getRequest()));

		ServicedataAccountSignout serviceData = new ServicedataAccountSignout();

		// A non-empty message ends the request with E__ARGUMENTS_NOT_VALID and that text as the
		// detail.
		String errMsg = ArgumentProcessor.processAccountSignout(serviceData, getRequest());
		if (errMsg.length() != 0) {
			sr.setException(AbstractAccountSignout.E__ARGUMENTS_NOT_VALID, errMsg);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}

		FR<String> frAuthUsername = AuthHelper.isAccountAccessTokenValid(serviceData.getUsername(), serviceData.getAccessToken());
		// isNotFound on the token check rejects the request before the service is created.
		if (frAuthUsername.isNotFound()) {
			sr.setException(AbstractAccountSignout.E__ACCESS_TOKEN_NOT_VALID);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}

		ServiceAccountSignout sp = new ServiceAccountSignout();

		// sr is replaced by the service's result, and its status decides which branch below writes
		// the response.
		sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(), serviceData);
		if (sr.getException().getStatus().isSuccess()) {
			ResponseHelper.setResponseStatus(getResponse(), sr);
		} else {
			// Status.UNDEFINED marks a failure with no concrete status, which is swapped for
			// E__INTERNAL_ERROR and logged.
			if (sr.getException().getStatus() != Status.UNDEFINED) {
				ResponseHelper.setResponseStatus(getResponse(), sr);
			} else {
				//TODO handle error logging
				sr.setException(AbstractAccountSignout.E__INTERNAL_ERROR);
				ResponseHelper.setResponseStatus(getResponse(), sr);
				//TODO handling when status is not properly defined in service
				LOG.error("undefined service state");
			}
		}

		//TODO make logging conditional
		LOG.debug("request processing time: " + (System.currentTimeMillis() - startTime) + " ms");

		// null is returned on every path, and the early exits above also skip the timing log.
		return null;
	}

}
