/*
 * Hashes passwords with bcrypt and verifies a password against a stored hash. PasswordHelper's
 * format checks run first, so malformed input is rejected without calling BCrypt.checkpw.
 */
package com.branora.common.security.bcrypt;

import com.branora.common.log.L;
import com.branora.common.security.PasswordHelper;

import javax.annotation.ParametersAreNonnullByDefault;

import org.mindrot.jbcrypt.BCrypt;

@ParametersAreNonnullByDefault
public class BCryptHelper {

    public static String getHashForPassword(String password) {
        // Cost 12 means 2^12 rounds. Each call gets a fresh random salt, so the same password
        // hashes differently every time.
        String salt = BCrypt.gensalt(12);
        String hash = BCrypt.hashpw(password, salt);
        return hash;
    }

    public static boolean isCorrectHashForPassword(String password, String hash) {
        if (password == null) {
            return false;
        }
        if (hash == null) {
            return false;
        }
        // A password outside 8 to 200 characters, or a hash not in the 60-character "$2a$1" form,
        // returns false after logging a fixed message.
        if (!PasswordHelper.isPasswordValid(password) || !PasswordHelper.isPasswordHashValid(hash)) {
            L.LOG.info("password or hash is not valid");
            return false;
        }
        boolean valid = BCrypt.checkpw(password, hash);
        return valid;
    }
}
