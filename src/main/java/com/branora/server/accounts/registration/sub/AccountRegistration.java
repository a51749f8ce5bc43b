/*
 * Holds one account's stored fields, together with a factory that validates those fields before it
 * builds an instance. create checks the fields in a fixed order and returns on the first failure,
 * while the public setters assign values without any check, so only create enforces the rules.
 */
package com.branora.server.accounts.registration.sub;

import com.branora.common.result.GR;
import com.branora.common.security.PasswordHelper;
import com.branora.common.validation.ValidationUtil;

public class AccountRegistration {

    public static enum AuthTypeEnum {
        INTERNAL,
        LDAP
    }

    public static enum StatusEnum {
        NEW,
        ENABLED,
        DISABLED
    }

    private String username = null;
    private String passwordHash = null;
    private String email = null;
    private String authId = null;
    private AuthTypeEnum authType = null;

    private StatusEnum status = null;
    private String comment = null;

    /**
     * Marked transient, so Gson leaves these out of accounts.json and a read account keeps the
     * initializer values.
     */
    private transient Integer databasesLimit = 99999;
    private transient Integer usersLimit = 99999;
    private transient Integer rowsLimit = 10000000;

    /**
     * passwordHash, email and authId may be null, which skips their checks; username and comment
     * go to ValidationUtil whether null or not. authType and status must be non-null, because
     * name() is called on them and a null throws NullPointerException.
     */
    public static GR<AccountRegistration> create(String username, String passwordHash, String email, String authId,
        AuthTypeEnum authType, StatusEnum status, String comment) {
        AccountRegistration ar = new AccountRegistration();

        ar.username = username;
        if (!ValidationUtil.isUsernameValid(ar.username)) {
            return new GR<AccountRegistration>().noElement("username not valid: " + ar.username);
        }

        ar.passwordHash = passwordHash;
        if ((ar.passwordHash != null) && (!PasswordHelper.isPasswordHashValid(ar.passwordHash))) {
            return new GR<AccountRegistration>().noElement("passwordHash not valid: " + ar.passwordHash);
        }

        // Each failure message names the field and the rejected value, so an invalid email "x"
        // gives "email not valid: x".
        ar.email = email;
        if ((ar.email != null) && (!ValidationUtil.isEmailValid(ar.email))) {
            return new GR<AccountRegistration>().noElement("email not valid: " + ar.email);
        }

        ar.authId = authId;
        if ((ar.authId != null) && (!ValidationUtil.isAuthIdValid(ar.authId))) {
            return new GR<AccountRegistration>().noElement("authId not valid: " + ar.authId);
        }

        ar.authType = authType;
        if (AuthTypeEnum.valueOf(ar.authType.name()) == null) {
            return new GR<AccountRegistration>().noElement("authType not valid: " + ar.authType);
        }

        ar.status = status;
        if (StatusEnum.valueOf(ar.status.name()) == null) {
            return new GR<AccountRegistration>().noElement("status not valid: " + ar.status);
        }

        ar.comment = comment;
        if (!ValidationUtil.isAccountCommentValid(ar.comment)) {
            return new GR<AccountRegistration>().noElement("comment not valid: " + ar.comment);
        }
        return new GR<AccountRegistration>().setElement(ar);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPasswordHash() {
        return passwordHash;
    }

    public void setPasswordHash(String passwordHash) {
        this.passwordHash = passwordHash;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public AuthTypeEnum getAuthType() {
        return authType;
    }

    public void setAuthType(AuthTypeEnum authType) {
        this.authType = authType;
    }

    public StatusEnum getStatus() {
        return status;
    }

    public void setStatus(StatusEnum status) {
        this.status = status;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * No setters exist for the three limits, so every instance reports 99999, 99999 and 10000000.
     */
    public Integer getDatabasesLimit() {
        return databasesLimit;
    }

    public Integer getUsersLimit() {
        return usersLimit;
    }

    public Integer getRowsLimit() {
        return rowsLimit;
    }

}
