/*
 * Carries a server configuration as a mutable bean with an edition and an LDAP flag, read and
 * written through plain getters and setters. Both fields use object types and start as null, which
 * ConstraintsDtoServerConfiguration reports as a failure for either field.
 */
package com.branora.api.server.dto;

public class DtoServerConfiguration
{
    // ------------------------------------------------------------------------
    // fields
    // ------------------------------------------------------------------------

    private DtoEditionTypeEnum edition;

    /**
     * A boxed Boolean, so an absent value stays null instead of defaulting to false.
     */
    private Boolean ldapEnabled;

    // ------------------------------------------------------------------------
    // getter methods
    // ------------------------------------------------------------------------

    public DtoEditionTypeEnum getEdition()
    {
        return edition;
    }

    public Boolean getLdapEnabled()
    {
        return ldapEnabled;
    }

    // ------------------------------------------------------------------------
    // setter methods
    // ------------------------------------------------------------------------

    public void setEdition(final DtoEditionTypeEnum edition)
    {
        this.edition = edition;
    }

    public void setLdapEnabled(final Boolean ldapEnabled)
    {
        this.ldapEnabled = ldapEnabled;
    }
}
