/*
 * Template for the account.signout service with a permission gate. process grants access to
 * internal callers and to external callers whose authenticated username matches the username in
 * the request. Only then does it run the subclass's processInternal, which records its outcome in
 * the shared sr field. A rejected call ends with E__PERMISSION_DENIED before processInternal runs.
 * Exceptions raised during the permission check or the processing become E__INTERNAL_ERROR on sr
 * rather than propagating.
 */
package com.branora.server.services.account.abstracts;

import com.branora.api.account.data.ServicedataAccountSignout;
import com.branora.common.log.L;
import com.branora.server.cache.ModelTransaction;
import com.branora.server.services.AccessControl;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceException;
import com.branora.server.services.ServiceResult;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
abstract public class AbstractAccountSignout extends ModelTransaction {

    // +---------------------------------------------------------------------------------------------------------------+
    // | Exceptions
    // +---------------------------------------------------------------------------------------------------------------+


    public static final ServiceException E__PERMISSION_DENIED = ServiceException._PERMISSION_DENIED;

    /**
     * Aliases for ServiceException codes, so subclasses can set outcomes on sr through this class.
     */
    public static final ServiceException E__UNDEFINED = ServiceException._UNDEFINED;
    public static final ServiceException E__INTERNAL_ERROR = ServiceException._INTERNAL_ERROR;
    public static final ServiceException E__ARGUMENTS_NOT_VALID = ServiceException._ARGUMENTS_NOT_VALID;

    public static final ServiceException E__ACCESS_TOKEN_NOT_VALID = ServiceException._ACCESS_TOKEN_NOT_VALID;

    public static final ServiceException E__NONE_SUCCESS_NO_CONTENT = ServiceException._NONE_SUCCESS_NO_CONTENT;

    // +---------------------------------------------------------------------------------------------------------------+
    // | Variables
    // +---------------------------------------------------------------------------------------------------------------+

    protected final ServiceResult<NoContent> sr = new ServiceResult<>();

    // +---------------------------------------------------------------------------------------------------------------+
    // | Abstract Methods
    // +---------------------------------------------------------------------------------------------------------------+

    abstract protected ServiceResult<NoContent> processInternal(final ServicedataAccountSignout servicedata)
            throws Exception;

    // +---------------------------------------------------------------------------------------------------------------+
    // | Methods
    // +---------------------------------------------------------------------------------------------------------------+

    public ServiceResult<NoContent> process(final Called called,
                                            final String authUsername, final ServicedataAccountSignout servicedata) {

        // define service
        sr.setService("account.signout");

        // authorization
        AccessControl.Authorization access = AccessControl.Authorization.REJECTED;

        // The access variable starts as REJECTED, so only an explicit grant below lets the call
        // through. Everything from here on is guarded, so an exception in the permission check
        // also yields E__INTERNAL_ERROR.
        try {

            // (1) permission check
            if (called == Called.INTERNAL) {
                // Internal calls are granted without comparing usernames.
                access = AccessControl.Authorization.GRANTED;
            } else {
                // External calls need an exact, case-sensitive String.equals match. With
                // authUsername "user1", a request naming "User1" or "user2" is rejected.
                if (servicedata.getUsername().equals(authUsername)) {
                    // execution for same user - allowed
                    access = AccessControl.Authorization.GRANTED;
                } else {
                    access = AccessControl.Authorization.REJECTED;
                }
            }

            // set error if access not granted
            if (access == AccessControl.Authorization.REJECTED) {
                // A denied call returns here, so processInternal never runs for it.
                sr.setException(E__PERMISSION_DENIED);
                return sr;
            }

            // (2) process service
            try {
                // The return value is discarded; the outcome is whatever the implementation stored
                // in sr.
                processInternal(servicedata);

                // An error status set by the implementation is returned as the implementation left
                // it.
                if (sr.getException().getStatus().isError()) {
                    return sr;
                }

            } catch (Exception e) {
                // Overwrites the implementation's result with E__INTERNAL_ERROR and falls through
                // to the final return.
                sr.setException(E__INTERNAL_ERROR);
                L.LOG.error("internal error", e);
            }

        } catch (Exception e) {
            // Exceptions escaping the inner handler, or thrown by the permission check, get the
            // same mapping and end the call.
            sr.setException(E__INTERNAL_ERROR);
            L.LOG.error("internal error", e);

            return sr;
        }

        return sr;
    }

}
