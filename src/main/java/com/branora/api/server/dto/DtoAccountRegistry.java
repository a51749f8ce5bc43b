/*
 * Mutable bean for a registered account: username, password hash, a new password, email, auth type
 * and id, status and a comment. It checks nothing; the enums limit authType and status to their
 * constants, while the other fields are free strings.
 */
package com.branora.api.server.dto;

/**
 * Registered account.
 */
public class DtoAccountRegistry {

    private String username;
    /**
     * Hash and new password are separate fields; setting one does not touch the other.
     */
    private String passwordHash;
    private String passwordNew;
    private String email;
    private DtoAuthTypeEnum authType;
    /**
     * Free string, independent of authType in this bean.
     */
    private String authId;
    private DtoStatusEnum status;
    private String comment;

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

    public String getPasswordNew() {
        return passwordNew;
    }

    public void setPasswordNew(String passwordNew) {
        this.passwordNew = passwordNew;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public DtoAuthTypeEnum getAuthType() {
        return authType;
    }

    public void setAuthType(DtoAuthTypeEnum authType) {
        this.authType = authType;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public DtoStatusEnum getStatus() {
        return status;
    }

    public void setStatus(DtoStatusEnum status) {
        this.status = status;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
