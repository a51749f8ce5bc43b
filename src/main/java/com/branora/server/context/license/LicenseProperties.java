/*
 * Holds the active license terms in one shared enum instance. LicensekeyChecker fills it from a
 * license file, and LicenseLog reads it. The defaults describe the free setup: empty id, ONPREM
 * mode, FREE edition, 3 users and 300 records, with the dates and licensee details null. Setters
 * overwrite a field without any check, so values written during an earlier read remain until
 * something sets them again.
 */
package com.branora.server.context.license;

import java.util.Date;

public enum LicenseProperties {
    INSTANCE;

    /**
     * Starts empty rather than null; free installations send "FREE" to the tracker instead of this
     * value.
     */
    private String lid = "";
    private LicenseModeEnum mode = LicenseModeEnum.ONPREM;
    private LicenseEditionEnum edition = LicenseEditionEnum.FREE;
    /**
     * The user limit; 3 matches the value the checker sets for the free fallback.
     */
    private Integer users = 3;
    private Integer records = 300;
    /**
     * Null means there is no end date: the checker treats the license as unlimited and skips the
     * expiry test.
     */
    private Date validUntil = null;
    /**
     * The issue date; the checker rejects a parsed license that leaves this null.
     */
    private Date issued = null;
    private String company = null;
    private String contactPersonName = null;
    private String contactPersonEmail = null;
    private String country = null;
    private String city = null;
    private String postalCode = null;
    private String street = null;

    public String getLicenseId() {
        return lid;
    }

    public void setLicenseId(String v) {
        lid = v;
    }

    public LicenseModeEnum getMode() {
        return mode;
    }

    public void setMode(LicenseModeEnum v) {
        mode = v;
    }

    public LicenseEditionEnum getEdition() {
        return edition;
    }

    public void setEdition(LicenseEditionEnum edition) {
        this.edition = edition;
    }

    public Integer getUsers() {
        return users;
    }

    public void setUsers(Integer users) {
        this.users = users;
    }

    public Integer getRecords() {
        return records;
    }

    public void setRecords(Integer records) {
        this.records = records;
    }

    public Date getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(Date validUntil) {
        this.validUntil = validUntil;
    }

    public Date getIssued() {
        return issued;
    }

    public void setIssued(Date issued) {
        this.issued = issued;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getContactPersonName() {
        return contactPersonName;
    }

    public void setContactPersonName(String contactPersonName) {
        this.contactPersonName = contactPersonName;
    }

    public String getContactPersonEmail() {
        return contactPersonEmail;
    }

    public void setContactPersonEmail(String contactPersonEmail) {
        this.contactPersonEmail = contactPersonEmail;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

}
