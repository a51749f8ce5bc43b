/*
 * Validates a DtoAccountStatus through the inherited checkConstraints and returns that result as
 * is; the account check service runs it on its own response before returning.
 */
package com.branora.server.services.account._validate;

import com.branora.api.account.dto.DtoAccountStatus;
import com.branora.api.account.dto.constraints.ConstraintsDtoAccountStatus;
import com.branora.common.result.VR;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ValidateDtoAccountStatus extends ConstraintsDtoAccountStatus {

    public static VR check(final DtoAccountStatus dto) {
        VR vr;

        vr = checkConstraints(dto);

        return vr;
    }

}
