/*
 * Signs an account out by removing its access token and then checking that token again for the
 * same username. If the check still finds the token, the sign-out is reported as an internal
 * error; otherwise it is reported as success with no content.
 */
package com.branora.server.services.account.account;

import com.branora.api.account.data.ServicedataAccountSignout;
import com.branora.common.result.FR;
import com.branora.server.auth.AuthHelper;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.account.abstracts.AbstractAccountSignout;

import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public class ServiceAccountSignout extends AbstractAccountSignout {
	private static final Logger LOG = LoggerFactory.getLogger(ServiceAccountSignout.class);

	@Override
	protected ServiceResult<NoContent> processInternal(ServicedataAccountSignout servicedata) throws Exception {

		AuthHelper.removeAccountAccessToken(servicedata.getAccessToken());

		// the token must no longer be valid after removal
		FR<String> frAuthAccountId = AuthHelper.isAccountAccessTokenValid(servicedata.getUsername(), servicedata.getAccessToken());
		// isFound here means the removal did not take effect, so success is never reported while
		// the token still validates.
		if (frAuthAccountId.isFound()) {
			sr.setException(E__INTERNAL_ERROR);
			LOG.error("sign out not successful");
			return sr;
		}

		sr.setException(E__NONE_SUCCESS_NO_CONTENT);
		return sr;
	}

}
