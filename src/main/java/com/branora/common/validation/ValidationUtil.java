package com.branora.common.validation;

import com.branora.common.result.VR;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ValidationUtil {

    /**
     * user names
     * lower case and numbers
     * may contain single _ . -
     * not after or before: _ . -
     * maximum 25 characters
     */
    public static boolean isUsernameValid(String val) {
        return val.matches("^[a-z\\d](?:[a-z\\d]|[\\._-]{0,1}(?=[a-z\\d])){1,24}$");
    }

    public static boolean isAuthIdValid(String val) {
        return val.matches("^[\\S\\n\\r ]{0,50}$");
    }

    public static boolean isAccountCommentValid(String val) {
        return val.matches("^[\\S\\n\\r ]{0,50}$");
    }

    /**
     * basic email validation (no support for punycode or TLDs longer than 4 letters)
     */
    public static boolean isEmailValid(String val) {
        if (!val.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}$")) {
            return false;
        }

        if (val.length() < 6 || val.length() > 50) {
            return false;
        }

        return true;
    }

    public static VR isEmailOrAdmin(String name) {
        if (!isEmailValid(name) && !name.equals("ADMIN")) {
            return new VR().failed("Email part not valid.");
        }
        return new VR().success();
    }

    public static boolean isPasswordValid(String val) {
        if (!val.matches("^.{8,200}$")) {
            return false;
        }
        if (val.length() < 8 || val.length() > 200) {
            return false;
        }
        return true;
    }

    /**
     * manual database id
     * case sensitive, 2-20 chars
     * first character must be alphabetical, the following characters can also be digits or _-
     * [A-Za-z]{1}[0-9A-Za-z_-]{1,19}
     */
    public static boolean isDatabaseIdValid(String val) {
        return val.matches("^[A-Za-z]{1}[0-9A-Za-z_-]{1,19}$");
    }



    /**
     * database name - any non-whitespace character or space, 1-20 chars
     */
    public static boolean isDatabaseNameValid(String val) {
        return val.matches("^[\\S ]{1,20}$");
    }

    /**
     * table id - a-zA-Z0-9_- , 1-30 chars
     */
    public static boolean isTableIdValid(String val) {
        return val.matches("^[A-Za-z0-9_-]{1,30}$");
    }

    /**
     * column id - a-zA-Z0-9_- , 1-30 chars
     */
    public static boolean validateColumnId(String val) {
        return val.matches("^[A-Za-z0-9_-]{1,30}$");
    }

    /**
     * choices name
     * case sensitive
     */
    public static boolean isChoiceValid(String val) {
        return val.matches("^[\\S\\n\\r ]{1,30}$");
    }

    public static VR isKey(String str) {
        boolean valid = false;

        valid = str.matches("^[A-Za-z0-9\\._@-]{1,30}$");

        if (!valid) {
            return new VR().failed("Key not valid \"" + str + "\".");
        }

        return new VR().success();
    }

    public static VR isTitle(String str, int minLength, int maxLength) {
        if (str.length() < minLength || str.length() > maxLength) {
            return new VR().failed("Length must be between " + minLength + " and " + maxLength + " characters.");
        }
        if (!str.matches("^[\\S\\n\\r ]*$")) {
            return new VR()
                .failed("Can contain any character (except some whitespace characters like tabulators).");
        }
        return new VR().success();
    }

}
