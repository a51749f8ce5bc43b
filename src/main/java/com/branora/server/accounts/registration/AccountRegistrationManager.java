/*
 * Keeps the account registrations in a static in-memory list. load fills it from
 * AccountRegistrationPersistence, checks it for duplicate usernames and authIds, and disables
 * accounts beyond the licensed user count. get, add, update, remove and resetPassword all work on
 * that same list, and none of them writes to disk; their changes last only until save hands the
 * list back to persistence. The list starts as null, so load must run before any other method,
 * because each of them iterates over the list or adds to it.
 */
package com.branora.server.accounts.registration;

import com.branora.common.log.L;
import com.branora.common.result.FR;
import com.branora.common.result.GR;
import com.branora.common.result.SR;
import com.branora.server.accounts.registration.sub.AccountRegistration;
import com.branora.server.accounts.registration.sub.AccountRegistrationPersistence;
import com.branora.server.accounts.registration.sub.AccountValidation;
import com.branora.server.context.license.LicenseProperties;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class AccountRegistrationManager {

    public static final int RELOAD_INTERVAL = 10000;

    /**
     * Shared by every method; load assigns it anew, so references returned earlier by
     * getAccountRegistrations keep pointing at the previous list.
     */
    private static List<AccountRegistration> list = null;
    /**
     * Set only at the end of a successful load; it stays 0 until then, and a failed load keeps the
     * previous value.
     */
    private static long timeLastUpdated = 0;

    // AccountRegistration //////////////////////////////////////////////////

    public static SR load() {
        GR<List<AccountRegistration>> gr = AccountRegistrationPersistence.read();
        if (gr.isNotSet()) {
            L.LOG.error(gr.getMessage());
            return SR.failed(gr.getMessage());
        } else {
            list = gr.getElement();
        }

        SR sr = AccountValidation.validateAccountList(list); // validates only for doublets
        if (sr.isFailure()) {
            L.LOG.error(sr.getMessage());
            return SR.failed(sr.getMessage());
        }

        // disable accounts exceeding the licensed number of users
        int countAccounts = 0;
        // Accounts count in list order, so with a license for 3 users and 5 accounts the 4th and
        // 5th become DISABLED and the warning is logged twice; the status change stays in memory
        // until save.
        for (AccountRegistration a : list) {
            countAccounts++;
            if (countAccounts > LicenseProperties.INSTANCE.getUsers()) {
                a.setStatus(AccountRegistration.StatusEnum.DISABLED);
                L.LOG.warn("There are more users than the license allows. Exceeding user accounts will be disabled. Please upgrade your license.");
            }
        }

        L.LOG.info("Accounts loaded (" + list.size() + " entries).");
        timeLastUpdated = System.currentTimeMillis();

        return SR.success();
    }

    public static SR save() {
        SR sr = AccountRegistrationPersistence.write(list);
        if (sr.isFailure()) {
            L.LOG.error(sr.getMessage());
            return SR.failed(sr.getMessage());
        }

        L.LOG.info("Accounts saved (" + list.size() + " entries).");

        return SR.success();
    }

    public static List<AccountRegistration> getAccountRegistrations() {
        return list;
    }

    /**
     * Matching ignores case and returns the first hit in list order; validateAccountList compares
     * exactly, so "Alice" and "alice" can both load and get("ALICE") finds whichever comes first.
     */
    public static FR<AccountRegistration> get(String username) {
        for (AccountRegistration aR : list) {
            if (aR.getUsername().equalsIgnoreCase(username)) {
                return new FR<AccountRegistration>().foundElement(aR);
            }
        }
        return new FR<AccountRegistration>().notFound();
    }

    public static long getTimeLastUpdated() {
        return timeLastUpdated;
    }

    /**
     * Appends without looking for an existing username in the list; the uniqueness check runs only
     * inside load.
     */
    public static SR add(String username, String passwordHash, String email, String authId,
        AccountRegistration.AuthTypeEnum authType, AccountRegistration.StatusEnum status, String comment) {
        GR<AccountRegistration> gr = AccountRegistration.create(username, passwordHash, email, authId, authType, status, comment);
        if (gr.isSet()) {
            list.add(gr.getElement());
            return SR.success();
        } else {
            SR sr = SR.failed(gr.getMessage());
            L.LOG.error(sr.getMessage());
            return sr;
        }
    }

    /**
     * Only a non-empty passwordHash replaces the stored hash; every other field is overwritten as
     * given, null included, and the new values skip the checks in AccountRegistration.create.
     */
    public static SR update(String username, String passwordHash, String email, String authId,
        AccountRegistration.AuthTypeEnum authType, AccountRegistration.StatusEnum status, String comment) {

        FR<AccountRegistration> frAR = get(username);
        if (frAR.isFound()) {
            AccountRegistration ar = frAR.getElement();
            if ((passwordHash != null) && (passwordHash.length() > 0)) {
                ar.setPasswordHash(passwordHash);
            }
            ar.setEmail(email);
            ar.setAuthId(authId);
            ar.setAuthType(authType);
            ar.setStatus(status);
            ar.setComment(comment);
            return SR.success();
        } else {
            SR sr = SR.failed("AccountRegistration not found: " + username);
            L.LOG.error(sr.getMessage());
            return sr;
        }

    }

    /**
     * The loop does not stop at a match, so among usernames differing only in case the last entry
     * is removed, while get returns the first.
     */
    public static boolean remove(String username) {
        AccountRegistration found = null;
        for (AccountRegistration aR : list) {
            if (aR.getUsername().equalsIgnoreCase(username)) {
                found = aR;
            }
        }
        if (found != null) {
            list.remove(found);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the same last-match search as remove and stores the hash without the checks that create
     * applies.
     */
    public static boolean resetPassword(String username, String passwordHash) {
        AccountRegistration found = null;
        for (AccountRegistration aR : list) {
            if (aR.getUsername().equalsIgnoreCase(username)) {
                found = aR;
            }
        }
        if (found != null) {
            found.setPasswordHash(passwordHash);
            return true;
        } else {
            return false;
        }
    }

}
