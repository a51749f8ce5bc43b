package com.branora.common.security;

import java.math.BigInteger;
import java.security.SecureRandom;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * generating IDs or tokens
 * only use java.security.SecureRandom (instead java.util.Random) to be more secure
 */
@ParametersAreNonnullByDefault
public class TokenUtil {

    private static SecureRandom random = new SecureRandom();


    public static String nextToken() {
        String b;
        int bits = 26 * 5;
        // retry until the base-32 form has exactly 26 characters
        do {
            b = new BigInteger(bits, random).toString(32);
        } while (b.length() != 26);

        return b;
    }

    public static boolean isTokenLengthValid(String token) {
        if (token.length() == 26) {
            return true;
        }
        return false;
    }
}
