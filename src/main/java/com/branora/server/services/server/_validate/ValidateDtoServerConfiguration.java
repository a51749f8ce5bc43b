/*
 * Validates a server configuration DTO with only the inherited constraint checks and returns their
 * VR unchanged.
 */
package com.branora.server.services.server._validate;

import com.branora.api.server.dto.DtoServerConfiguration;
import com.branora.api.server.dto.constraints.ConstraintsDtoServerConfiguration;
import com.branora.common.result.VR;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ValidateDtoServerConfiguration extends ConstraintsDtoServerConfiguration {

    public static VR check(DtoServerConfiguration dto) {
        final VR vr = checkConstraints(dto);
        return vr;
    }
}
