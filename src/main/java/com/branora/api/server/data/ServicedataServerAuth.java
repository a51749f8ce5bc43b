/*
 * Holds the DtoServerPassword for a server authentication call and supplies that call's fixed
 * relative path, /server-api/server/auth. Unlike the other service data classes here, it keeps no
 * access token, so the password DTO is its only input, and it stays null until setDto is called.
 */
package com.branora.api.server.data;

import com.branora.api.server.dto.DtoServerPassword;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class ServicedataServerAuth
{
    // ------------------------------------------------------------------------
    // fields
    // ------------------------------------------------------------------------

    private DtoServerPassword dto;

    // ------------------------------------------------------------------------
    // dto
    // ------------------------------------------------------------------------

    public DtoServerPassword getDto()
    {
        return dto;
    }

    public void setDto(final DtoServerPassword pDto)
    {
        this.dto = pDto;
    }

    // ------------------------------------------------------------------------
    // url
    // ------------------------------------------------------------------------

    public String createServiceUrl()
    {
        String url = "/server-api";
        url += "/server/auth";
        return url;
    }

} //class
