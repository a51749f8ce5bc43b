/*
 * Holds the inputs for removing an account registry entry: an access token and a username, both
 * starting as empty strings. The endpoint path is built from a username passed to
 * createServiceUrl, not from the stored field, so callers must pass the value explicitly.
 */
package com.branora.api.server.data;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class ServicedataAccountregRemove
{
    // ------------------------------------------------------------------------
    // fields
    // ------------------------------------------------------------------------

    private String access_token = "";

    private String username = "";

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
    // url
    // ------------------------------------------------------------------------

    public String createServiceUrl(final String username)
    {
        // The parameter shadows the username field; for user1 the result is
        // /server-api/accountreg/remove/user1, with the name appended as given.
        String url = "/server-api";
        url += "/accountreg/remove";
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
