package com.branora.server.auth;

import com.google.common.base.Optional;
import com.google.common.base.Splitter;
import com.branora.common.date.TimestampUtil;
import com.branora.common.log.L;
import com.branora.common.validation.ValidationUtil;

import java.util.List;

public class SessionEntry {

    private String token = null;
    private String username = null;
    private String signedin = null;
    private String expiration = null;
    private static final String SEP = "-:-"; // separator

    /**
     * Get access token on the server
     *
     * @return the token
     */
    public String getToken() {
        return token;
    }

    /**
     * Set access token on the server
     *
     * @param token the token to set
     */
    public void setToken(String token) {
        if (token.contains(SEP)) {
            L.LOG.error("value cannot contain separator symbol");
            return;
        }
        this.token = token;
    }

    /**
     * Get the username of the user who has access to the token
     *
     * @return the username
     */
    public String getUsername() {
        return username;
    }

    /**
     * Set the username of the user who has access to the token
     *
     * @param username the username to set
     */
    public void setUsername(String username) {
        if (username.contains(SEP)) {
            L.LOG.error("value cannot contain separator symbol");
            return;
        }
        this.username = username;
    }

    /**
     * Get signed in timestamp of user in iso format
     *
     * @return the signedin
     */
    public String getSignedIn() {
        return signedin;
    }

    /**
     * Set signed in timestamp of user in iso format
     *
     * @param signedin the signedin to set
     */
    public void setSignedIn(String signedin) {
        if (signedin.contains(SEP)) {
            L.LOG.error("value cannot contain separator symbol");
            return;
        }
        this.signedin = signedin;
    }

    /**
     * Get expiration time of the access token
     *
     * @return the expiration
     */
    public String getExpiration() {
        return expiration;
    }

    /**
     * Set expiration time of the access token
     *
     * @param expiration the expiration to set
     */
    public void setExpiration(String expiration) {
        if (expiration.contains(SEP)) {
            L.LOG.error("value cannot contain separator symbol");
            return;
        }
        this.expiration = expiration;
    }

    /**
     * Extends session to at least 60 min from now
     */
    public boolean extendExpiration() {
        Optional<Long> optExpiration = TimestampUtil.isoToTimestamp(this.expiration);
        if(!optExpiration.isPresent()) {
            L.LOG.warn("Invalid timestamp");
            return false;
        } else {
            Long expirationTime = optExpiration.get();
            Long now_plus_60 =  System.currentTimeMillis() + AuthHelper.MINS_60;
            if(expirationTime < now_plus_60){
                expirationTime = now_plus_60;
                setExpiration(TimestampUtil.timestampToIso(expirationTime));
            }
            return true;
        }
    }

    /**
     * Check if the expiration is over session is exceeded
     *
     * @return true if exceeded
     */
    public boolean isExceeded() {
        Optional<Long> optExpiration = TimestampUtil.isoToTimestamp(this.expiration);
        if(!optExpiration.isPresent()) {
            L.LOG.warn("Invalid timestamp");
            return true;
        } else {
            Long expirationTime = optExpiration.get();
            return expirationTime < System.currentTimeMillis();
        }
    }

    /**
     * Parse string from file
     * @param token the token
     * @param text the text
     * @return a session entry instance
     */
    public static Optional<SessionEntry> fromString(String token, String text) {
        List<String> parts = Splitter.on(SEP).splitToList(text);
        SessionEntry session;
        if(parts.size() != 3) {
            L.LOG.warn("Session entry not valid");
            return Optional.absent();
        } else {
            session = new SessionEntry();
            session.setToken(token);
            session.setSignedIn(parts.get(0));
            session.setExpiration(parts.get(1));
            session.setUsername(parts.get(2));

            if(!session.isValid()) {
                L.LOG.warn("Session entry not valid");
                return Optional.absent();
            }
        }
        return Optional.fromNullable(session);
    }

    /**
     * Convert list of values to string for file
     * @return the string
     */
    @Override
    public String toString() {
        String value = signedin + SEP + expiration + SEP + username;
        return value;
    }

    /**
     * Check if access token properties are valid
     * @return true if is valid
     */
    public boolean isValid() {
        // validate token
        if (token == null || token.length() == 0) {
            return false;
        }

        // validate username
        if(!ValidationUtil.isUsernameValid(username)) {
            return false;
        }

        // validate date signed in
        Optional<Long> optSignedIn = TimestampUtil.isoToTimestamp(signedin);
        if(!optSignedIn.isPresent()) {
            return false;
        }

        // validate date expiration
        Optional<Long> optExpiration = TimestampUtil.isoToTimestamp(expiration);
        if(!optExpiration.isPresent()) {
            return false;
        }

        // valid
        return true;
    }

}
