/*
 * Base for the accountreg.create service. process validates the request's account registration
 * DTO, checks access, then calls the subclass's processInternal and returns the shared result.
 * Subclasses record their outcome in the protected sr field, which every exit path of process
 * returns; the value processInternal returns is never read. Access is granted to internal calls,
 * or to callers whose server access token AuthHelper accepts, and anyone else gets permission
 * denied. Exceptions are logged and turned into an internal error rather than propagated.
 */
package com.branora.server.services.server.abstracts;

import com.branora.api.server.data.ServicedataAccountregCreate;
import com.branora.common.log.L;
import com.branora.common.result.VR;
import com.branora.server.auth.AuthHelper;
import com.branora.server.cache.ModelTransaction;
import com.branora.server.services.AccessControl;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceException;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.server._validate.ValidateDtoAccountRegistry;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public abstract class AbstractAccountregCreate extends ModelTransaction {

    // exceptions
    public static final ServiceException E__ACCESS_TOKEN_NOT_VALID = ServiceException._ACCESS_TOKEN_NOT_VALID;
    public static final ServiceException E__PERMISSION_DENIED = ServiceException._PERMISSION_DENIED;
    
    public static final ServiceException E_ACCOUNT_FOUND = ServiceException.ACCOUNT_FOUND;
    
    public static final ServiceException E__UNDEFINED = ServiceException._UNDEFINED;
    public static final ServiceException E__INTERNAL_ERROR = ServiceException._INTERNAL_ERROR;
    public static final ServiceException E__ARGUMENTS_NOT_VALID = ServiceException._ARGUMENTS_NOT_VALID;
    public static final ServiceException E__NONE_SUCCESS_CREATED = ServiceException._NONE_SUCCESS_CREATED;
    public static final ServiceException E__DATA_NOT_FOUND = ServiceException._DATA_NOT_FOUND;
    public static final ServiceException E__DATA_JSON_UNVALID = ServiceException._DATA_JSON_UNVALID;
    public static final ServiceException E__DTO_NOT_VALID = ServiceException._DTO_NOT_VALID;

    // fields
    protected final ServiceResult<String> sr = new ServiceResult<>();

    // abstract methods
    protected abstract ServiceResult<String> processInternal(final ServicedataAccountregCreate servicedata)
            throws Exception;

    // processing
    public ServiceResult<String> process(final Called called, final ServicedataAccountregCreate servicedata) {

        sr.setService("accountreg.create");

        // validate

        AccessControl.Authorization access;
        // The request starts out rejected, so it passes only through an explicit grant below.
        access = AccessControl.Authorization.REJECTED;

        // DTO validation runs before the access check. An invalid DTO is therefore reported as DTO
        // not valid, with the validator's message, even for a caller with no valid token.
        final VR vr = ValidateDtoAccountRegistry.check(servicedata.getDto());
        if (vr.isFailed()) {
            sr.setException(E__DTO_NOT_VALID, vr.getError());
            return sr;
        }

        try {
            if (called == Called.INTERNAL) {
                access = AccessControl.Authorization.GRANTED;
            } else if (AuthHelper.isServerAccessTokenValid(servicedata.getAccessToken())) {
                access = AccessControl.Authorization.GRANTED;
            }
            if (access == AccessControl.Authorization.REJECTED) {
                sr.setException(E__PERMISSION_DENIED);
                return sr;
            }

            try {
                processInternal(servicedata);
                // An error status set by processInternal stops processing here and is returned
                // intact.
                if (sr.getException().getStatus().isError()) return sr;
            } catch (final Exception e) {

                // A failure inside processInternal is logged and recorded as an internal error,
                // and control then falls through to the final return.
                L.LOG.error("internal error", e);

                sr.setException(E__INTERNAL_ERROR);

            }
        } catch (final Exception e) {

            // This outer handler covers failures in the access check itself, such as reading the
            // token or calling AuthHelper.
            L.LOG.error("internal error", e);

            sr.setException(E__INTERNAL_ERROR);
            return sr;
        }

        return sr;
    }
}
