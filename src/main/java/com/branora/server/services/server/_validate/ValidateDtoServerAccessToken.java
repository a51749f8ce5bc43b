/*
 * Validates a server access token DTO with only the inherited constraint checks and returns their
 * VR unchanged.
 */
package com.branora.server.services.server._validate;

import com.branora.api.server.dto.DtoServerAccessToken;
import com.branora.api.server.dto.constraints.ConstraintsDtoServerAccessToken;
import com.branora.common.result.VR;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ValidateDtoServerAccessToken extends ConstraintsDtoServerAccessToken {

    public static VR check(DtoServerAccessToken dto) {
        final VR vr = checkConstraints(dto);
        return vr;
    }
}
