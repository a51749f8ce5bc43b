/*
 * Template for the account.check service, whose result carries a DtoAccountStatus. process runs
 * the subclass's processInternal, then checks the status content it left in the shared sr field
 * against the DtoAccountStatus constraints before returning sr. Unlike the auth template, it
 * validates the response rather than a request DTO. A response that breaks the constraints is
 * reported as E__INTERNAL_ERROR, and any exception during processing or checking is mapped the
 * same way instead of propagating.
 */
package com.branora.server.services.account.abstracts;

import com.branora.api.account.data.ServicedataAccountCheck;
import com.branora.api.account.dto.DtoAccountStatus;
import com.branora.common.log.L;
import com.branora.common.result.VR;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceException;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.account._validate.ValidateDtoAccountStatus;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
abstract public class AbstractAccountCheck {

    // +---------------------------------------------------------------------------------------------------------------+
    // | Exceptions
    // +---------------------------------------------------------------------------------------------------------------+

    public static final ServiceException E__ACCESS_TOKEN_NOT_VALID = ServiceException._ACCESS_TOKEN_NOT_VALID;

    /**
     * Aliases for ServiceException codes, so subclasses can set outcomes on sr through this class.
     */
    public static final ServiceException E_ACCOUNT_NOT_FOUND = ServiceException.ACCOUNT_NOT_FOUND;

    public static final ServiceException E__UNDEFINED = ServiceException._UNDEFINED;
    public static final ServiceException E__INTERNAL_ERROR = ServiceException._INTERNAL_ERROR;
    public static final ServiceException E__ARGUMENTS_NOT_VALID = ServiceException._ARGUMENTS_NOT_VALID;

    public static final ServiceException E__NONE_SUCCESS_OK = ServiceException._NONE_SUCCESS_OK;

    // +---------------------------------------------------------------------------------------------------------------+
    // | Variables
    // +---------------------------------------------------------------------------------------------------------------+

    protected final ServiceResult<DtoAccountStatus> sr = new ServiceResult<>();

    // +---------------------------------------------------------------------------------------------------------------+
    // | Abstract Methods
    // +---------------------------------------------------------------------------------------------------------------+

    abstract protected ServiceResult<DtoAccountStatus> processInternal(final ServicedataAccountCheck servicedata)
            throws Exception;

    // +---------------------------------------------------------------------------------------------------------------+
    // | Methods
    // +---------------------------------------------------------------------------------------------------------------+

    public ServiceResult<DtoAccountStatus> process(final Called called,
                                                   final ServicedataAccountCheck servicedata) {
        // Set first, so every result returned from this method carries the service name.
        sr.setService("account.check");

        try {
            try {
                // The return value is discarded; the implementation must put both its status and
                // its DtoAccountStatus content into sr.
                processInternal(servicedata);

                // An error set by the implementation returns before the response check, so an
                // error result is never asked for its content.
                if (sr.getException().getStatus().isError()) {
                    return sr;
                }

                // validate response DTO
                final VR vr = ValidateDtoAccountStatus.check(sr.getContent().get());
                // A constraint failure in the response is logged with its error text, and the same
                // text is attached to the result.
                if (vr.isFailed()) {
                    L.LOG.error("DTO not valid: " + vr.getError());

                    // Reported as E__INTERNAL_ERROR rather than a DTO error, because the invalid
                    // data came from the service's own output, not from the caller.
                    sr.setException(E__INTERNAL_ERROR, vr.getError());
                    return sr;
                }
            } catch (Exception e) {
                // Catches exceptions from processInternal and from reading and checking sr's
                // content. It sets E__INTERNAL_ERROR and falls through to the final return.
                sr.setException(E__INTERNAL_ERROR);
                L.LOG.error("internal error", e);
            }
        } catch (Exception e) {
            // Exceptions escaping the inner handler get the same mapping and end the call.
            sr.setException(E__INTERNAL_ERROR);
            L.LOG.error("internal error", e);

            return sr;
        }

        return sr;
    }

}
