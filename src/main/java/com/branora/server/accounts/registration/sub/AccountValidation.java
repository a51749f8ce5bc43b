/*
 * Checks that no two accounts share a username and that no two share a non-empty authId, and
 * returns on the first duplicate it finds.
 */
package com.branora.server.accounts.registration.sub;

import com.branora.common.log.L;
import com.branora.common.result.SR;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AccountValidation {

    public static SR validateAccountList(List<AccountRegistration> list) {
        Set<String> doubletCheckList;

        // Comparison is exact and case-sensitive; two null usernames also count as a duplicate,
        // since a HashSet holds only one null.
        doubletCheckList = new HashSet<String>();
        for (AccountRegistration a : list) {
            if (!doubletCheckList.add(a.getUsername())) {
                SR sr = SR.failed("Username (" + a.getUsername() + ") is not unique.");
                L.LOG.error(sr.getMessage());
                return sr;
            }
        }

        doubletCheckList = new HashSet<String>();
        for (AccountRegistration a : list) {
            // Null or empty authIds are skipped, so any number of accounts may leave the field
            // unset.
            if ((a.getAuthId() != null) && (!a.getAuthId().isEmpty())) {
                if (!doubletCheckList.add(a.getAuthId())) {
                    SR sr = SR.failed("AuthId (" + a.getAuthId() + ") is not unique.");
                    L.LOG.error(sr.getMessage());
                    return sr;
                }
            }
        }

        return SR.success();
    }
}
