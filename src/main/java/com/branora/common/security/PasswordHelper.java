/*
 * Generates random passwords and checks the shape of passwords and stored bcrypt hashes; the
 * checks decide format only, not whether a password matches.
 */
package com.branora.common.security;

import java.security.SecureRandom;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import org.apache.commons.lang3.RandomStringUtils;

@ParametersAreNonnullByDefault
public class PasswordHelper {

    /**
     * minimum-length (8) alphanumeric passwords like 4d3sdde4
     */
    public static String generatePassword() {
        // Eight characters drawn only from letters and digits, using a new SecureRandom on each
        // call.
        String password = RandomStringUtils.random(8, 0, 0, true, true, null, new SecureRandom());
        return password;
    }

    public static boolean isPasswordValid(@Nonnull String password) {

        //do not allow leading and trailing whitespaces
        String p = password.trim();
        // trim strips characters up to the space character from both ends, so " secret12" differs
        // in length and is rejected.
        if (p.length() != password.length()) {
            return false;
        }

        if (password.length() < 8 || password.length() > 200) {
            return false;
        }
        return true;
    }

    public static boolean isPasswordHashValid(@Nonnull String passwordHash) {
        // The "$2a$1" prefix allows two-digit costs 10 to 19, which covers the cost-12 output of
        // BCryptHelper.
        if (passwordHash.length() == 60 && passwordHash.startsWith("$2a$1")) {
            return true;
        }
        return false;
    }

}
