/*
 * Template for the dbSlot.add service, which runs its steps in a fixed order. It validates the
 * DbSlot DTO, looks up the account slot for the username in the request, checks permission, and
 * only then calls processInternal with the resolved AccountSlot. Each failed check sets its code
 * on the shared sr field and returns at once, so later steps never run. Exceptions from the
 * lookup, the permission check or the processing are mapped to E__INTERNAL_ERROR rather than
 * propagating. Subclasses report their outcomes by writing into sr, since process discards
 * processInternal's return value.
 */
package com.branora.server.services.account.abstracts;

import com.google.common.base.Optional;
import com.branora.api.account.data.ServicedataDbSlotAdd;
import com.branora.common.log.L;
import com.branora.common.result.VR;
import com.branora.server.accounts.slot.AccSlotHelper;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.cache.ModelTransaction;
import com.branora.server.services.AccessControl;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceException;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.account._validate.ValidateDtoDbSlot;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
abstract public class AbstractDbSlotAdd extends ModelTransaction {

    // +---------------------------------------------------------------------------------------------------------------+
    // | Exceptions
    // +---------------------------------------------------------------------------------------------------------------+


    public static final ServiceException E__PERMISSION_DENIED = ServiceException._PERMISSION_DENIED;
    public static final ServiceException E_DATABASE_SLOT_MAX_NUMBER_REACHED = ServiceException.DATABASE_SLOT_MAX_NUMBER_REACHED;
    public static final ServiceException E_DATABASE_SLOT_NAME_NOT_UNIQUE = ServiceException.DATABASE_SLOT_NAME_NOT_UNIQUE;

    /**
     * Aliases for ServiceException codes, so subclasses can set outcomes on sr through this class.
     */
    public static final ServiceException E__UNDEFINED = ServiceException._UNDEFINED;
    public static final ServiceException E__INTERNAL_ERROR = ServiceException._INTERNAL_ERROR;
    public static final ServiceException E__ARGUMENTS_NOT_VALID = ServiceException._ARGUMENTS_NOT_VALID;

    public static final ServiceException E__ACCESS_TOKEN_NOT_VALID = ServiceException._ACCESS_TOKEN_NOT_VALID;

    /**
     * Set by process itself when no account slot exists for the requested username.
     */
    public static final ServiceException E_ACCOUNT_NOT_FOUND = ServiceException.ACCOUNT_NOT_FOUND;

    // success codes
    public static final ServiceException  E__NONE_SUCCESS_CREATED = ServiceException._NONE_SUCCESS_CREATED;

    // DATA error
    public static final ServiceException E__DATA_NOT_FOUND = ServiceException._DATA_NOT_FOUND;
    public static final ServiceException E__DATA_JSON_UNVALID = ServiceException._DATA_JSON_UNVALID;
    /**
     * Set by process when the incoming DTO fails ValidateDtoDbSlot, with the validator's error
     * text attached.
     */
    public static final ServiceException E__DTO_NOT_VALID = ServiceException._DTO_NOT_VALID;

    // +---------------------------------------------------------------------------------------------------------------+
    // | Variables
    // +---------------------------------------------------------------------------------------------------------------+

    protected final ServiceResult<String> sr = new ServiceResult<>();

    // +---------------------------------------------------------------------------------------------------------------+
    // | Abstract Methods
    // +---------------------------------------------------------------------------------------------------------------+

    abstract protected ServiceResult<String> processInternal(final AccountSlot accountS,
                                                             final ServicedataDbSlotAdd servicedata)
            throws Exception;

    // +---------------------------------------------------------------------------------------------------------------+
    // | Methods
    // +---------------------------------------------------------------------------------------------------------------+

    public ServiceResult<String> process(final Called called, final String authUsername,
                                         final ServicedataDbSlotAdd servicedata) {

        // define service
        sr.setService("dbSlot.add");

        // authorization
        AccessControl.Authorization access = AccessControl.Authorization.REJECTED;

        // check DTO
        final VR vrSyntactical = ValidateDtoDbSlot.check(servicedata.getDto());
        // Validation runs before the try block and before any lookup, so a malformed DTO is
        // rejected without reading account data.
        if (vrSyntactical.isFailed()) {
            sr.setException(E__DTO_NOT_VALID, vrSyntactical.getError());
            return sr;
        }

        try {
            // The lookup is keyed by the username in the request, not by authUsername. The call
            // returns a Guava Optional, which is empty when no slot exists.
            final Optional<AccountSlot> optAccountS = AccSlotHelper.getAccountSlot(servicedata.getUsername());
            AccountSlot accountS = null;
            // A missing account returns E_ACCOUNT_NOT_FOUND here, before the permission check
            // runs.
            if (!optAccountS.isPresent()) {
                // account not found
                sr.setException(E_ACCOUNT_NOT_FOUND);
                return sr;
            }

            // From this point accountS holds the found slot, and it is passed on to
            // processInternal.
            accountS = optAccountS.get();

            // (1) permission check
            if (called == Called.INTERNAL) {
                // Internal calls are granted without comparing usernames.
                access = AccessControl.Authorization.GRANTED;
            } else {
                // External calls need an exact, case-sensitive match. With authUsername "user1", a
                // request naming "user2" is rejected.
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
                // Receives the already resolved slot, so implementations work on the account found
                // above. Its return value is discarded in favour of sr.
                processInternal(accountS, servicedata);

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
            // Also covers exceptions from the slot lookup and the permission check, which sit
            // outside the inner handler.
            sr.setException(E__INTERNAL_ERROR);
            L.LOG.error("internal error", e);

            return sr;
        }

        return sr;
    }
}
