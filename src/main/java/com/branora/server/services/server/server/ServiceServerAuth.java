/*
 * Exchanges the configured server password for a newly generated server access token. The password
 * is checked first, so a wrong password returns E__AUTH_NOT_VALID and no token is generated.
 */
package com.branora.server.services.server.server;

import com.branora.api.server.data.ServicedataServerAuth;
import com.branora.server.auth.AuthHelper;
import com.branora.server.context.config.ConfigProperties;
import com.branora.server.services.ServiceException;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.server.abstracts.AbstractServerAuth;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceServerAuth extends AbstractServerAuth {

    @Override
    protected ServiceResult<String> processInternal(final ServicedataServerAuth servicedata) throws Exception {
        if (!ConfigProperties.INSTANCE.isServerPasswordCorrect(servicedata.getDto().getPassword())) {
            sr.setException(E__AUTH_NOT_VALID);
            return sr;
        }
        String token = AuthHelper.generateServerAccessToken();
        // Any token whose length is not exactly 26 characters is reported as an internal error
        // rather than being handed to the caller.
        if (token.length() != 26) {
            sr.setException(E__INTERNAL_ERROR, "Generated access token is not valid");
            return sr;
        }
        sr.setContent(token);
        sr.setException(ServiceException._NONE_SUCCESS_OK);
        return sr;
    }
}
