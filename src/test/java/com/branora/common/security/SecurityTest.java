/*
 * Tests password hashing and checking, the accepted formats of passwords and stored hashes,
 * password generation, and the shape and uniqueness of random tokens. Each test calls the static
 * helpers directly and shares no state with the others.
 */
package com.branora.common.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branora.common.security.bcrypt.BCryptHelper;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The password and token rules the sign-in, the password change and the server password rest on.
 */
class SecurityTest {

    @Test
    void passwordHashMatchesOnlyItsPassword() {
        String hash = BCryptHelper.getHashForPassword("correct horse");

        // A freshly made hash must pass the same format check that decides whether a server
        // password is a hash.
        assertTrue(PasswordHelper.isPasswordHashValid(hash), hash);
        assertTrue(BCryptHelper.isCorrectHashForPassword("correct horse", hash));
        // One changed letter fails the check, and a null password or null hash gives false rather
        // than an exception.
        assertFalse(BCryptHelper.isCorrectHashForPassword("correct horsE", hash));
        assertFalse(BCryptHelper.isCorrectHashForPassword(null, hash));
        assertFalse(BCryptHelper.isCorrectHashForPassword("correct horse", null));
        // a damaged hash is refused, not handed to BCrypt
        assertFalse(BCryptHelper.isCorrectHashForPassword("correct horse", hash.substring(0, 59)));
        // surrounding whitespace is never accepted, even with its own hash
        assertFalse(BCryptHelper.isCorrectHashForPassword("correct horse ", BCryptHelper.getHashForPassword("correct horse ")));
    }

    @Test
    void passwordAndHashFormats() {
        assertTrue(PasswordHelper.isPasswordValid("12345678"));
        // "p w" repeated 66 times is 198 characters, plus "pw" makes 200, which is accepted with
        // inner spaces. Since 7 and 201 characters both fail, the accepted length is 8 to 200.
        assertTrue(PasswordHelper.isPasswordValid("p w".repeat(66) + "pw"));
        assertFalse(PasswordHelper.isPasswordValid("1234567"));
        assertFalse(PasswordHelper.isPasswordValid("p".repeat(201)));
        // A leading space or a trailing tab makes an otherwise valid password invalid.
        assertFalse(PasswordHelper.isPasswordValid(" 12345678"));
        assertFalse(PasswordHelper.isPasswordValid("12345678\t"));

        // a server password is taken as a hash only in the BCrypt form with cost 10 to 19
        String body = "x".repeat(53);
        // The 7-character prefix plus a 53-character body gives the 60-character form. Cost 04,
        // the 2y prefix and a 61st character each fail.
        assertTrue(PasswordHelper.isPasswordHashValid("$2a$12$" + body));
        assertFalse(PasswordHelper.isPasswordHashValid("$2a$04$" + body));
        assertFalse(PasswordHelper.isPasswordHashValid("$2y$12$" + body));
        assertFalse(PasswordHelper.isPasswordHashValid("$2a$12$" + body + "x"));
        assertFalse(PasswordHelper.isPasswordHashValid("plain password"));

        String generated = PasswordHelper.generatePassword();
        // A generated password has exactly 8 letters or digits, the shortest length
        // isPasswordValid accepts.
        assertTrue(generated.matches("[A-Za-z0-9]{8}"), generated);
        assertTrue(PasswordHelper.isPasswordValid(generated));
    }

    @Test
    void tokensHaveTwentySixBase32Characters() {
        Set<String> tokens = new HashSet<>();
        // All 500 tokens must be distinct and use only the 32 characters 0-9 and a-v.
        for (int i = 0; i < 500; i++) {
            String token = TokenUtil.nextToken();
            assertTrue(token.matches("[0-9a-v]{26}"), token);
            assertTrue(TokenUtil.isTokenLengthValid(token));
            tokens.add(token);
        }
        assertEquals(500, tokens.size());
        // Both 25 and 27 characters fail, so only exactly 26 passes.
        assertFalse(TokenUtil.isTokenLengthValid("a".repeat(25)));
        assertFalse(TokenUtil.isTokenLengthValid("a".repeat(27)));
        assertFalse(TokenUtil.isTokenLengthValid(""));
    }
}
