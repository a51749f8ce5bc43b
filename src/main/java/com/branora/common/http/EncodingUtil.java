/*
 * Wraps the JDK form-URL encoder and decoder with UTF-8 fixed, turning the checked charset
 * exception into an unchecked one so callers need no try block.
 */
package com.branora.common.http;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class EncodingUtil {

    public static String encode(String s) {
        try {
            // Form encoding turns a space into "+" and other unsafe bytes into %XX, so "a b&c"
            // yields "a+b%26c"; decode reverses this.
            String ret = URLEncoder.encode(s, StandardCharsets.UTF_8.name());
            return ret;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Should never happen.", e);
        }
    }

    public static String decode(String s) {
        try {
            String ret = URLDecoder.decode(s, StandardCharsets.UTF_8.name());
            return ret;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Should never happen.", e);
        }
    }

}
