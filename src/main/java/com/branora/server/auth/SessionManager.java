package com.branora.server.auth;

import com.google.common.base.Optional;
import com.branora.common.date.TimestampUtil;
import com.branora.common.hash.PersistentHash;
import com.branora.common.log.L;
import com.branora.server.context.config.ApplicationArguments;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public enum SessionManager {

    INSTANCE;

    private static final int SAVING_INTERVAL = 300;
    private static final String FILENAME = "sessions.txt";
    private static final int MAX_NUMBER_ACCOUNT_SESSIONS = 3;
    private final PersistentHash hash;

    private SessionManager() {
        // load access token hash
        hash = new PersistentHash(ApplicationArguments.INSTANCE.getDataPath() + File.separator + FILENAME, SAVING_INTERVAL);
        // Drops expired and unreadable entries as soon as they are loaded.
        clean();
    }

    /**
     * Put session entry to hash
     *
     * @param token session token
     * @param entry the session informations
     */
    public String put(String token, SessionEntry entry) {

        // save the session
        String value = entry.toString();

        // restrict max logins for account
        restrictMaxAccountSessions(entry);

        // skip writing if the stored value is unchanged
        Optional<String> oldValue = hash.get(token);
        // An identical stored value is returned without writing it again.
        if(oldValue.isPresent()) {
            if(oldValue.get().equals(value)) {
                return value;
            } else {
                return hash.put(token, value);
            }

        } else {
            // token does not exist
            return hash.put(token, value);
        }

    }

    /**
     * Get session entry
     *
     * @param token session token
     * @return session entry instance
     */
    public Optional<SessionEntry> get(String token) {
        if (token == null) return Optional.absent();

        Optional<String> value = hash.get(token);
        if(!value.isPresent()) return Optional.absent();

        Optional<SessionEntry> session = SessionEntry.fromString(token, value.get());
        // An unparseable entry is logged and reported as absent but stays stored until the next
        // clean.
        if(!session.isPresent()) {
            L.LOG.error("Entry not valid");
        }
        return session;
    }

    /**
     * Remove even exceeded session
     *
     * @param token session token
     */
    public Optional<String> remove(String token) {
        return hash.remove(token);
    }

    /**
     * Remove invalid and exceeded sessions, called on start and on stop
     */
    public void clean() {
        // get all tokens and informations
        for(Map.Entry<String, String> entry : hash.getAll()) {
            String token = entry.getKey();

            Optional<SessionEntry> optSession = SessionEntry.fromString(token, entry.getValue());

            // Entries are dropped if they fail to parse, have an unreadable expiration, or have
            // expired.
            if(!optSession.isPresent()) {
                L.LOG.warn("SessionEntry invalid and removed");
                hash.remove(token);
            } else {
                // check if token expired
                SessionEntry session = optSession.get();
                Optional<Long> optExpiration = TimestampUtil.isoToTimestamp(session.getExpiration());
                if(!optExpiration.isPresent()) {
                    L.LOG.warn("SessionEntry invalid");
                    hash.remove(token);
                } else {
                    Long expirationTime = optExpiration.get();
                    if(expirationTime < System.currentTimeMillis()) {
                        L.LOG.debug("SessionEntry exceeded and removed");
                        hash.remove(token);
                    }
                }
            }
        }
    }

    /**
     * Counts only this username's sessions that parse, are valid, and expire more than 60 minutes
     * from now; sessions closer to expiry are never removed here.
     */
    private void restrictMaxAccountSessions(SessionEntry newSession) {
        List<SessionEntry> sortedSessions = new ArrayList<>();

        for(Map.Entry<String, String> entry : hash.getAll()) {
            String token = entry.getKey();
            Optional<SessionEntry> optSession = SessionEntry.fromString(token, entry.getValue());
            if(optSession.isPresent() && optSession.get().isValid()) {
                SessionEntry session = optSession.get();
                Long now_plus_60 =  System.currentTimeMillis() + AuthHelper.MINS_60;
                if(newSession.getUsername().equals(session.getUsername())
                        && TimestampUtil.isoToTimestamp(session.getExpiration()).get() > now_plus_60){
                    sortedSessions.add(session);
                }
            }
        }

        // sort the list, newest sign in first
        Collections.sort(sortedSessions, Collections.reverseOrder(new Comparator<SessionEntry>() {
            @Override
            public int compare(SessionEntry o1, SessionEntry o2) {
                return o1.getSignedIn().compareTo(o2.getSignedIn());
            }
        }));

        // keep only the newest sessions
        int i=1;
        for(SessionEntry aSession : sortedSessions) {
            if(i > MAX_NUMBER_ACCOUNT_SESSIONS){
                L.LOG.debug("MAX USER SESSION removed");
                hash.remove(aSession.getToken());
            }
            i++;
        }

    }

    /**
     * Clean sessions and stop the hash
     */
    public void stop() {
        // Cleans before stopping the hash so expired entries are removed first.
        clean();
        hash.stop();
    }

}
