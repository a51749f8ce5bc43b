/*
 * Pins the value rules of ValidationUtil and RegexValidation with boundary cases: the shortest and
 * longest accepted lengths next to the first rejected ones, and the characters each rule lets
 * through or turns away. Boolean checks are asserted directly. isKey, isTitle and
 * RegexValidation.check return a VR whose isSuccess, isFailed and getError are read, so the exact
 * error texts are part of what these tests fix.
 */
package com.branora.common.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branora.common.result.VR;

import org.junit.jupiter.api.Test;

/**
 * The value rules the accounts, the DTO validation and the cell validation rest on.
 */
class ValidationTest {

    @Test
    void usernamesAreLowerCaseWithSingleInnerSeparators() {
        // Lengths 2 and 25 pass while 1 and 26 fail, so names have two to twenty-five characters.
        // An upper-case letter, a doubled dot, a leading dot, a trailing dash and a space each
        // fail on their own.
        assertTrue(ValidationUtil.isUsernameValid("ab"));
        assertTrue(ValidationUtil.isUsernameValid("john.doe_2-x"));
        assertTrue(ValidationUtil.isUsernameValid("a".repeat(25)));
        assertFalse(ValidationUtil.isUsernameValid("a"));
        assertFalse(ValidationUtil.isUsernameValid("a".repeat(26)));
        assertFalse(ValidationUtil.isUsernameValid("John"));
        assertFalse(ValidationUtil.isUsernameValid("john..doe"));
        assertFalse(ValidationUtil.isUsernameValid(".john"));
        assertFalse(ValidationUtil.isUsernameValid("john-"));
        assertFalse(ValidationUtil.isUsernameValid("john doe"));
    }

    @Test
    void rowKeysAllowLettersDigitsAndDotUnderscoreAtDash() {
        assertTrue(ValidationUtil.isKey("Row_1.a@b-c").isSuccess());
        assertTrue(ValidationUtil.isKey("k".repeat(30)).isSuccess());
        // A space makes the key fail, and the error quotes the rejected key in double quotes
        // followed by a full stop.
        VR invalid = ValidationUtil.isKey("row 1");
        assertTrue(invalid.isFailed());
        assertEquals("Key not valid \"row 1\".", invalid.getError());
        assertTrue(ValidationUtil.isKey("a/b").isFailed());
        // The empty key fails like one of 31 characters, so keys have one to thirty characters.
        assertTrue(ValidationUtil.isKey("").isFailed());
        assertTrue(ValidationUtil.isKey("k".repeat(31)).isFailed());
    }

    @Test
    void databaseTableAndColumnIds() {
        assertTrue(ValidationUtil.isDatabaseIdValid("Db_1-x"));
        // Database ids need a leading letter and two to twenty characters with no dot. Table ids
        // may start with a digit, allow up to thirty characters and also reject a dot. Column ids
        // accept a single character but no space.
        assertFalse(ValidationUtil.isDatabaseIdValid("1db"), "must start with a letter");
        assertFalse(ValidationUtil.isDatabaseIdValid("d"));
        assertFalse(ValidationUtil.isDatabaseIdValid("d".repeat(21)));
        assertFalse(ValidationUtil.isDatabaseIdValid("db.1"));

        assertTrue(ValidationUtil.isTableIdValid("1_table-A"));
        assertFalse(ValidationUtil.isTableIdValid("table.a"));
        assertFalse(ValidationUtil.isTableIdValid("t".repeat(31)));
        assertTrue(ValidationUtil.validateColumnId("c"));
        assertFalse(ValidationUtil.validateColumnId(""));
        assertFalse(ValidationUtil.validateColumnId("col a"));
    }

    @Test
    void emailsNeedAShortTopLevelDomainAndSixToFiftyCharacters() {
        assertTrue(ValidationUtil.isEmailValid("a@b.co"));
        assertTrue(ValidationUtil.isEmailValid("first.last+tag@mail.example.info"));
        assertFalse(ValidationUtil.isEmailValid("a@b.c"));
        assertFalse(ValidationUtil.isEmailValid("a@example.museum"));
        assertFalse(ValidationUtil.isEmailValid("a b@example.com"));
        assertFalse(ValidationUtil.isEmailValid("no-at.example.com"));
        assertFalse(ValidationUtil.isEmailValid("x".repeat(40) + "@example.com"));
    }

    @Test
    void namesAndTitlesRejectTabsAndLengthsOutOfRange() {
        // Database names reject a tab, while isChoiceValid accepts a newline. isTitle accepts
        // newlines too, and its error reports the bounds it was given: here 1 and 5 for a
        // six-character title.
        assertTrue(ValidationUtil.isDatabaseNameValid("My data 2"));
        assertFalse(ValidationUtil.isDatabaseNameValid("My\tdata"));
        assertFalse(ValidationUtil.isDatabaseNameValid(""));
        assertFalse(ValidationUtil.isDatabaseNameValid("n".repeat(21)));

        assertTrue(ValidationUtil.isChoiceValid("two\nlines"));
        assertFalse(ValidationUtil.isChoiceValid(""));
        assertFalse(ValidationUtil.isChoiceValid("c".repeat(31)));

        assertTrue(ValidationUtil.isTitle("Line 1\nLine 2", 0, 20).isSuccess());
        assertEquals("Length must be between 1 and 5 characters.", ValidationUtil.isTitle("123456", 1, 5).getError());
        assertTrue(ValidationUtil.isTitle("a\tb", 0, 20).isFailed());
    }

    @Test
    void newPasswordsHaveEightToTwoHundredCharacters() {
        // Eight and two hundred characters are both accepted, and seven and 201 both fail.
        assertTrue(ValidationUtil.isPasswordValid("12345678"));
        assertTrue(ValidationUtil.isPasswordValid("p".repeat(200)));
        assertFalse(ValidationUtil.isPasswordValid("1234567"));
        assertFalse(ValidationUtil.isPasswordValid("p".repeat(201)));
    }

    @Test
    void malformedRegularExpressionsFailWithTheCause() {
        // A well-formed pattern succeeds. The unclosed class "[a-" fails with a fixed prefix
        // followed by the exception text, so only the start of the message is compared.
        assertTrue(RegexValidation.check("^[A-Z]{2}\\d+$").isSuccess());
        VR vr = RegexValidation.check("[a-");
        assertTrue(vr.isFailed());
        assertTrue(vr.getError().startsWith("regular expression is not correct (exception: "), vr.getError());
    }
}
