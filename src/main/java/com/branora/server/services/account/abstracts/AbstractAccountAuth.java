/*
 * Template for the account.auth service: process first validates the request DTO with the
 * DtoPassword constraints, then hands the request to the subclass's processInternal and returns
 * the shared ServiceResult. Subclasses report their outcome by writing into the protected sr
 * field, because process never reads what processInternal returns. Exceptions thrown by
 * processInternal become E__INTERNAL_ERROR on sr instead of propagating to the caller.
 */
package com.branora.server.services.account.abstracts;

import com.branora.api.account.data.ServicedataAccountAuth;
import com.branora.common.log.L;
import com.branora.common.result.VR;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceException;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.account._validate.ValidateDtoPassword;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
abstract public class AbstractAccountAuth {

    // +---------------------------------------------------------------------------------------------------------------+
    // | Exceptions
    // +---------------------------------------------------------------------------------------------------------------+

    public static final ServiceException E__AUTH_NOT_VALID = ServiceException._AUTH_NOT_VALID;

    /**
     * Aliases for ServiceException codes, giving subclasses short names for the outcomes they can
     * set on sr.
     */
    public static final ServiceException E_ACCOUNT_AUTH_PARA_STAY_SIGNED_IN_NOT_VALID = ServiceException.ACCOUNT_AUTH_PARA_STAY_SIGNED_IN_NOT_VALID;

    public static final ServiceException E__UNDEFINED = ServiceException._UNDEFINED;
    public static final ServiceException E__INTERNAL_ERROR = ServiceException._INTERNAL_ERROR;
    public static final ServiceException E__ARGUMENTS_NOT_VALID = ServiceException._ARGUMENTS_NOT_VALID;

    public static final ServiceException E__NONE_SUCCESS_OK = ServiceException._NONE_SUCCESS_OK;

    public static final ServiceException E__DATA_NOT_FOUND = ServiceException._DATA_NOT_FOUND;
    public static final ServiceException E__DATA_JSON_UNVALID = ServiceException._DATA_JSON_UNVALID;
    public static final ServiceException E__DTO_NOT_VALID = ServiceException._DTO_NOT_VALID;

    // +---------------------------------------------------------------------------------------------------------------+
    // | Variables
    // +---------------------------------------------------------------------------------------------------------------+

    protected final ServiceResult<String> sr = new ServiceResult<>();

    // +---------------------------------------------------------------------------------------------------------------+
    // | Abstract Methods
    // +---------------------------------------------------------------------------------------------------------------+

    abstract protected ServiceResult<String> processInternal(final ServicedataAccountAuth servicedata)
            throws Exception;

    // +---------------------------------------------------------------------------------------------------------------+
    // | Methods
    // +---------------------------------------------------------------------------------------------------------------+

    public ServiceResult<String> process(final Called called, final ServicedataAccountAuth servicedata) {
        // The service name is set before any check, so it is already on the result when validation
        // fails.
        sr.setService("account.auth");

        // check DTO
        final VR vrSyntactical = ValidateDtoPassword.check(servicedata.getDto());
        // An invalid DTO stops here with E__DTO_NOT_VALID and the validator's error text, and
        // processInternal is never called.
        if (vrSyntactical.isFailed()) {
            sr.setException(E__DTO_NOT_VALID, vrSyntactical.getError());
            return sr;
        }

        try {
            try {
                // The return value is discarded; the outcome is whatever the implementation stored
                // in sr.
                processInternal(servicedata);

                // An error status set by the implementation is returned exactly as the
                // implementation left it.
                if (sr.getException().getStatus().isError()) {
                    return sr;
                }
            } catch (Exception e) {
                // Overwrites whatever the implementation put on sr with E__INTERNAL_ERROR, then
                // falls through to the final return.
                sr.setException(E__INTERNAL_ERROR);
                L.LOG.error("internal error", e);
            }
        } catch (Exception e) {
            // Exceptions that escape the inner handler are mapped the same way and end the call.
            sr.setException(E__INTERNAL_ERROR);
            L.LOG.error("internal error", e);

            return sr;
        }

        return sr;
    }

}
