/*
 * Base for the server.config service. processInternal fills the shared sr field with a server
 * configuration DTO, and process then checks that DTO with ValidateDtoServerConfiguration. No
 * input is validated and no access check is made; the Called argument is not read. Since the DTO
 * is produced by the server, a failed check is reported as an internal error, and exceptions are
 * logged and mapped the same way.
 */
package com.branora.server.services.server.abstracts;

import com.branora.api.server.data.ServicedataServerConfig;
import com.branora.api.server.dto.DtoServerConfiguration;
import com.branora.common.log.L;
import com.branora.common.result.VR;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceException;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.server._validate.ValidateDtoServerConfiguration;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public abstract class AbstractServerConfig {

    // exceptions
    public static final ServiceException E__UNDEFINED = ServiceException._UNDEFINED;
    public static final ServiceException E__INTERNAL_ERROR = ServiceException._INTERNAL_ERROR;
    public static final ServiceException E__ARGUMENTS_NOT_VALID = ServiceException._ARGUMENTS_NOT_VALID;
    public static final ServiceException E__NONE_SUCCESS_OK = ServiceException._NONE_SUCCESS_OK;

    // fields
    protected final ServiceResult<DtoServerConfiguration> sr 
	    = new ServiceResult<>();

    // abstract methods
    protected abstract ServiceResult<DtoServerConfiguration> processInternal(
	    final ServicedataServerConfig servicedata
    ) throws Exception;

    // processing
    public ServiceResult<DtoServerConfiguration> process(
	    final Called called,
	    final ServicedataServerConfig servicedata
    ) {

        sr.setService("server.config");

        try {
            
            try {
                processInternal(servicedata);
                // When processInternal already set an error, its content is not validated.
                if (sr.getException().getStatus().isError()) return sr;
                
                // check DTO
                final VR vr = ValidateDtoServerConfiguration.check(sr.getContent().get());
                // The validator's message is both logged and attached to the internal error, so
                // callers see why the configuration was rejected.
                if (vr.isFailed()) {
                    L.LOG.error("DTO not valid: " + vr.getError());

                    sr.setException(E__INTERNAL_ERROR, vr.getError());
                    return sr;
                }
            } catch (final Exception e) {

                // Failures in processInternal or in the content check are logged and recorded as
                // an internal error before the final return.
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
