/*
 * Base for the server.auth service. process first validates the request's server password DTO and
 * then calls the subclass's processInternal, which records its outcome in the protected sr field
 * that process returns. No access check is made here, unlike the accountreg services, and the
 * Called argument is not read. Exceptions are logged and turned into an internal error.
 */
package com.branora.server.services.server.abstracts;

import com.branora.api.server.data.ServicedataServerAuth;
import com.branora.common.log.L;
import com.branora.common.result.VR;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceException;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.server._validate.ValidateDtoServerPassword;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public abstract class AbstractServerAuth {

    // exceptions
    public static final ServiceException E__AUTH_NOT_VALID = ServiceException._AUTH_NOT_VALID;
    
    public static final ServiceException E__UNDEFINED = ServiceException._UNDEFINED;
    public static final ServiceException E__INTERNAL_ERROR = ServiceException._INTERNAL_ERROR;
    public static final ServiceException E__ARGUMENTS_NOT_VALID = ServiceException._ARGUMENTS_NOT_VALID;
    public static final ServiceException E__NONE_SUCCESS_OK = ServiceException._NONE_SUCCESS_OK;
    public static final ServiceException E__DATA_NOT_FOUND = ServiceException._DATA_NOT_FOUND;
    public static final ServiceException E__DATA_JSON_UNVALID = ServiceException._DATA_JSON_UNVALID;
    public static final ServiceException E__DTO_NOT_VALID = ServiceException._DTO_NOT_VALID;

    // fields
    protected final ServiceResult<String> sr = new ServiceResult<>();

    // abstract methods
    protected abstract ServiceResult<String> processInternal(final ServicedataServerAuth servicedata)
            throws Exception;

    // processing
    public ServiceResult<String> process(final Called called, final ServicedataServerAuth servicedata) {

        sr.setService("server.auth");

        // validate

        final VR vr = ValidateDtoServerPassword.check(servicedata.getDto());
        // An invalid password DTO ends the call before processInternal runs, with the validator's
        // message attached to DTO not valid.
        if (vr.isFailed()) {
            sr.setException(E__DTO_NOT_VALID, vr.getError());
            return sr;
        }

        try {
            
            try {
                processInternal(servicedata);
                // An error status set by processInternal is returned as is; the return value of
                // processInternal itself is not used.
                if (sr.getException().getStatus().isError()) return sr;
            } catch (final Exception e) {

                // A failure inside processInternal is logged, recorded as an internal error, and
                // then falls through to the final return.
                L.LOG.error("internal error", e);

                sr.setException(E__INTERNAL_ERROR);

            }
        } catch (final Exception e) {

            L.LOG.error("internal error", e);

            sr.setException(E__INTERNAL_ERROR);
            return sr;
        }

        return sr;
    }
}
