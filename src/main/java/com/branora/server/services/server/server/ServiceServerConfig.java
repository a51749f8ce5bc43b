/*
 * Reports the server's edition from LicenseProperties and whether LDAP is enabled from
 * ConfigProperties, packed into a DtoServerConfiguration. It reads nothing from the service data
 * and has no error code path of its own.
 */
package com.branora.server.services.server.server;

import com.branora.api.server.data.ServicedataServerConfig;
import com.branora.api.server.dto.DtoEditionTypeEnum;
import com.branora.api.server.dto.DtoServerConfiguration;
import com.branora.server.context.config.ConfigProperties;
import com.branora.server.context.license.LicenseProperties;
import com.branora.server.services.ServiceException;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.server.abstracts.AbstractServerConfig;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceServerConfig extends AbstractServerConfig {

    @Override
    protected ServiceResult<DtoServerConfiguration> processInternal(final ServicedataServerConfig servicedata) throws Exception {
        DtoServerConfiguration dto = new DtoServerConfiguration();
        // The edition is mapped by constant name, and valueOf throws IllegalArgumentException if
        // DtoEditionTypeEnum has no constant of that name.
        dto.setEdition(DtoEditionTypeEnum.valueOf(LicenseProperties.INSTANCE.getEdition().name()));
        dto.setLdapEnabled(ConfigProperties.INSTANCE.isLdap());
        sr.setContent(dto);
        sr.setException(ServiceException._NONE_SUCCESS_OK);
        return sr;
    }
}
