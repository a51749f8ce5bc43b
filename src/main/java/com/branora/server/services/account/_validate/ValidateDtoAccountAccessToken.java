/*
 * Validates a DtoAccountAccessToken by passing it to the checkConstraints inherited from
 * ConstraintsDtoAccountAccessToken and returning that result unchanged, with no further checks.
 */
package com.branora.server.services.account._validate;

import com.branora.api.account.dto.DtoAccountAccessToken;
import com.branora.api.account.dto.constraints.ConstraintsDtoAccountAccessToken;
import com.branora.common.result.VR;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ValidateDtoAccountAccessToken extends ConstraintsDtoAccountAccessToken {

    public static VR check(final DtoAccountAccessToken dto) {
        VR vr;

        vr = checkConstraints(dto);

        return vr;
    }

}
