/*
 * Holds the access token for a call that fetches all account registry entries and supplies that
 * call's fixed relative path, /server-api/accountreg/getAll. The token starts as an empty string
 * until setAccessToken is called, and no other input is kept because the path carries no
 * parameters.
 */
package com.branora.api.server.data;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class ServicedataAccountregGetAll
{
    // ------------------------------------------------------------------------
    // fields
    // ------------------------------------------------------------------------

    private String access_token = "";

    // ------------------------------------------------------------------------
    // url
    // ------------------------------------------------------------------------

    public String createServiceUrl()
    {
        String url = "/server-api";
        url += "/accountreg/getAll";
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
