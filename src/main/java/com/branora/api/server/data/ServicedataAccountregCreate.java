/*
 * Holds the inputs for a call that creates an account registry entry: an access token, which
 * starts as an empty string, and the DtoAccountRegistry to send. createServiceUrl gives the fixed
 * relative path of the create endpoint. The static createLocationCreatedUrl builds the path under
 * which a newly created entry with a given id can be fetched.
 */
package com.branora.api.server.data;

import com.branora.api.server.dto.DtoAccountRegistry;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class ServicedataAccountregCreate
{
    // ------------------------------------------------------------------------
    // fields
    // ------------------------------------------------------------------------

    private String access_token = "";

    private DtoAccountRegistry dto;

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

    public String createServiceUrl()
    {
        String url = "/server-api";
        url += "/accountreg/create";
        return url;
    }

    /**
     * Builds the path by plain concatenation, so id 42 gives /server-api/accountreg/get/42 and a
     * null id gives /server-api/accountreg/get/null.
     */
    public static String createLocationCreatedUrl(final Integer newId)
    {
        String url = "/server-api";
        url += "/accountreg/get";
        url += "/" + newId;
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
