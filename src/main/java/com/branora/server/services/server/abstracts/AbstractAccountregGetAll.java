/*
 * Base for the accountreg.getAll service. process grants access to internal calls, or to callers
 * whose server access token AuthHelper accepts, then lets the subclass's processInternal fill the
 * shared sr field with a list of account registration DTOs. Each returned DTO is then checked with
 * ValidateDtoAccountRegistry. Because this is the server's own output, a bad entry becomes an
 * internal error carrying the validator's message, not a caller error. Exceptions are logged and
 * mapped to internal error, and the value processInternal returns is never read.
 */
package com.branora.server.services.server.abstracts;

import com.branora.api.server.data.ServicedataAccountregGetAll;
import com.branora.api.server.dto.DtoAccountRegistry;
import com.branora.common.log.L;
import com.branora.common.result.VR;
import com.branora.server.auth.AuthHelper;
import com.branora.server.services.AccessControl;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceException;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.server._validate.ValidateDtoAccountRegistry;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public abstract class AbstractAccountregGetAll {

    // exceptions
    public static final ServiceException E__ACCESS_TOKEN_NOT_VALID = ServiceException._ACCESS_TOKEN_NOT_VALID;
    public static final ServiceException E__PERMISSION_DENIED = ServiceException._PERMISSION_DENIED;
    
    public static final ServiceException E__UNDEFINED = ServiceException._UNDEFINED;
    public static final ServiceException E__INTERNAL_ERROR = ServiceException._INTERNAL_ERROR;
    public static final ServiceException E__ARGUMENTS_NOT_VALID = ServiceException._ARGUMENTS_NOT_VALID;
    public static final ServiceException E__NONE_SUCCESS_OK = ServiceException._NONE_SUCCESS_OK;

    // fields
    protected final ServiceResult<List<DtoAccountRegistry>> sr = new ServiceResult<>();

    // abstract methods
    protected abstract ServiceResult<List<DtoAccountRegistry>> processInternal(
	    final ServicedataAccountregGetAll servicedata
    ) throws Exception;

    // processing
    public ServiceResult<List<DtoAccountRegistry>> process(
	    final Called called,
	    final ServicedataAccountregGetAll servicedata
    ) {

        sr.setService("accountreg.getAll");

        // validate

        AccessControl.Authorization access;
        // The request starts out rejected, so it passes only through an explicit grant below.
        access = AccessControl.Authorization.REJECTED;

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
                // When processInternal already set an error, the listed DTOs are not validated.
                if (sr.getException().getStatus().isError()) return sr;

                // check DTO
                VR vr = new VR().success();
                // vr starts as success, so an empty list passes. The loop stops at the first
                // failing DTO: with three entries where the second fails, the third is never
                // checked and vr holds the second one's error.
                for (final DtoAccountRegistry dto : sr.getContent().get()) {
                    vr = ValidateDtoAccountRegistry.check(dto);
                    if (vr.isFailed()) break;
                }
                if (vr.isFailed()) {
                    L.LOG.error("DTO not valid: " + vr.getError());

                    // The error status replaces whatever status processInternal set, while the
                    // content stays in sr.
                    sr.setException(E__INTERNAL_ERROR, vr.getError());
                    return sr;
                }
            
            } catch (final Exception e) {

                // Failures in processInternal or in the DTO loop are logged and recorded as an
                // internal error, and then reach the final return.
                L.LOG.error("internal error", e);
                
                sr.setException(E__INTERNAL_ERROR);

            }
        } catch (final Exception e) {

            // This outer handler covers failures in the access check, such as reading the token or
            // calling AuthHelper.
            L.LOG.error("internal error", e);
            
            sr.setException(E__INTERNAL_ERROR);
            return sr;
        }

        return sr;
    }
}
