/*
 * Checks whether a string compiles as a Java regular expression and returns VR success or failed,
 * carrying the syntax error text instead of throwing.
 */
package com.branora.common.validation;

import com.branora.common.result.VR;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class RegexValidation {


    public static VR check(String regex) {
        try {
            // The compiled pattern is discarded; "a(b", for example, fails with an unclosed-group
            // message.
            Pattern.compile(regex);
        } catch (PatternSyntaxException e) {
            return new VR().failed("regular expression is not correct" + " (exception: " + e.getMessage() + ")");
        }
        return new VR().success();
    }
}
