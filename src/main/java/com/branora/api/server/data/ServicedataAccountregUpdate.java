/*
 * Holds the inputs for updating an account registry entry: an access token and a username, both
 * initially empty strings, plus the DtoAccountRegistry carrying the values to send.
 * createServiceUrl appends a username given as its argument to the update path, so the stored
 * username field is not read when the path is built and callers pass it explicitly.
 */
package com.branora.api.server.data;

import com.branora.api.server.dto.DtoAccountRegistry;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class ServicedataAccountregUpdate
{
    // ------------------------------------------------------------------------
    // fields
    // ------------------------------------------------------------------------

    private String access_token = "";

    private String username = "";

    /**
     * Unlike the two strings, this has no default and stays null until setDto is called.
     */
    private DtoAccountRegistry dto;

    // ------------------------------------------------------------------------
    // username
    // ------------------------------------------------------------------------

    public String getUsername()
    {
        return username;
    }

    public void setUsername(final String pUsername)
    {
        this.username = pUsername;
    }

    // ------------------------------------------------------------------------
    // dto
    // ------------------------------------------------------------------------

    public DtoAccountRegistry getDto()
    {
        return dto;
    }

    public void setDto(final DtoAccountRegistry pDto)
    {
        this.dto = pDto;
    }

    // ------------------------------------------------------------------------
    // url
    // ------------------------------------------------------------------------

    public String createServiceUrl(final String username)
    {
        // For user1 this yields /server-api/accountreg/update/user1; the argument shadows the
        // field of the same name.
        String url = "/server-api";
        url += "/accountreg/update";
        url += "/" + username;
        return url;
    }

    // ------------------------------------------------------------------------
    // access_token
    // ------------------------------------------------------------------------

    public String getAccessToken()
    {
        return access_token;
    }

    public void setAccessToken(final String pAccessToken)
    {
        this.access_token = pAccessToken;
    }

} //class
