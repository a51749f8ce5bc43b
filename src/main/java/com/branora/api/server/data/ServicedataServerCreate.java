/*
 * Holds the inputs for a call that creates a server: an access token and the values kept in qEmail
 * and qPw, all starting as empty strings. createServiceUrl gives the fixed relative path of the
 * create endpoint. The static createLocationCreatedUrl builds the path under which the created
 * server can be fetched by its new id, so neither path depends on the stored fields.
 */
package com.branora.api.server.data;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class ServicedataServerCreate
{
    // ------------------------------------------------------------------------
    // fields
    // ------------------------------------------------------------------------

    private String access_token = "";

    private String qEmail = "";

    private String qPw = "";

    // ------------------------------------------------------------------------
    // qEmail
    // ------------------------------------------------------------------------

    public String getQEmail()
    {
        return qEmail;
    }

    public void setQEmail(final String pQEmail)
    {
        this.qEmail = pQEmail;
    }

    // ------------------------------------------------------------------------
    // qPw
    // ------------------------------------------------------------------------

    public String getQPw()
    {
        return qPw;
    }

    public void setQPw(final String pQPw)
    {
        this.qPw = pQPw;
    }

    // ------------------------------------------------------------------------
    // url
    // ------------------------------------------------------------------------

    public String createServiceUrl()
    {
        String url = "/server-api";
        url += "/server/create";
        return url;
    }

    /**
     * Static, so it needs no instance; id 7 gives /server-api/server/get/7, and a null id is
     * concatenated as the text null.
     */
    public static String createLocationCreatedUrl(final Integer newId)
    {
        String url = "/server-api";
        url += "/server/get";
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
