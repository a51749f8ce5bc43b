/*
 * Checks the shared helpers through their visible results: the states and joined error text of VR,
 * date and datetime parsing and formatting, UTC ISO timestamps, splitting and joining on literal
 * multi-character separators, and duplicate detection in lists. Each test builds its own inputs,
 * so the tests share no state.
 */
package com.branora.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branora.common.collection.DoubletInListFinder;
import com.branora.common.date.DateHelper;
import com.branora.common.date.TimestampUtil;
import com.branora.common.parse.ParseHelper;
import com.branora.common.result.VR;

import java.text.ParseException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Rules of the result, date, parse and collection helpers that the DTO validation, the cell validation,
 * the queries and the sessions rest on.
 */
class CommonRulesTest {

    @Test
    void validationResultIsUnsetUntilDecidedAndJoinsFailures() {
        VR vr = new VR();
        // The prepend text shows only once the result has failed; while the result is unset,
        // getError stays empty.
        vr.setPrependMessage("The dto contains invalid fields: ");
        assertTrue(vr.isUnset());
        assertFalse(vr.isFailed() || vr.isSuccess());
        assertEquals("", vr.getError());

        // failed returns the same object, so chained calls append their messages in call order,
        // right after the prepend text.
        vr.failed("\nid: must not be null").failed("\nname: too long");
        assertTrue(vr.isFailed());
        assertFalse(vr.isUnset());
        assertEquals("The dto contains invalid fields: \nid: must not be null\nname: too long", vr.getError());

        // A successful result yields no error text at all, because getError returns text only in
        // the failed state.
        assertEquals("", new VR().success().getError());
    }

    @Test
    void cellDatesAndDatetimesParseInTheStoredFormat() throws ParseException {
        String datetime = DateHelper.DATETIME_FORMAT.get().format(System.currentTimeMillis());
        // The current datetime must format to 19 characters, the length of a value such as
        // 2024-02-29 13:05:09.
        assertEquals(19, datetime.length(), "length the cell validation expects");
        assertEquals(datetime, DateHelper.formatDatetime(DateHelper.parseDatetime(datetime)));
        assertEquals("2024-02-29", DateHelper.formatDate(DateHelper.parseDate("2024-02-29")));

        // A dotted day-first date, a bare date given as a datetime, and the ISO 'T' separator are
        // all refused.
        assertThrows(ParseException.class, () -> DateHelper.parseDate("29.02.2024"));
        assertThrows(ParseException.class, () -> DateHelper.parseDatetime("2024-02-29"));
        assertThrows(ParseException.class, () -> DateHelper.parseDatetime("2024-02-29T10:00:00"));

        // the query filters read the same patterns with java.time
        DateTimeFormatter date = DateTimeFormatter.ofPattern(DateHelper.DATE_FORMAT.get().toPattern());
        // Building DateTimeFormatters from the same patterns shows that both date APIs accept the
        // same strings.
        DateTimeFormatter time = DateTimeFormatter.ofPattern(DateHelper.DATETIME_FORMAT.get().toPattern());
        assertEquals(LocalDate.of(2024, 2, 29), LocalDate.parse("2024-02-29", date));
        assertEquals(LocalDateTime.of(2024, 2, 29, 13, 5, 9), LocalDateTime.parse("2024-02-29 13:05:09", time));
    }

    @Test
    void sessionTimestampsRoundTripInUtc() {
        assertEquals("1970-01-01T00:00:00Z", TimestampUtil.timestampToIso(0));
        // The time is truncated to whole seconds, because the ISO form, as the epoch case shows,
        // carries no milliseconds.
        long now = System.currentTimeMillis() / 1000 * 1000;
        assertEquals(now, TimestampUtil.isoToTimestamp(TimestampUtil.timestampToIso(now)).get());
        // A space-separated datetime and null both give an empty Optional rather than an
        // exception.
        assertFalse(TimestampUtil.isoToTimestamp("2024-02-29 10:00:00").isPresent());
        assertFalse(TimestampUtil.isoToTimestamp(null).isPresent());
    }

    @Test
    void cellEntriesSplitOnTheLiteralSeparatorKeepingEmptyParts() {
        // An empty string splits into one empty part, and a trailing separator leaves a trailing
        // empty part.
        assertEquals(List.of(""), ParseHelper.split("", "_:_"));
        assertEquals(List.of("url", "title", ""), ParseHelper.split("url-:-title-:-", "-:-"));
        assertEquals(3, ParseHelper.splitToArr("a|:|b|:|c", "|:|").length);
        // Adjacent separators keep the empty part between them, so join restores the original
        // string.
        assertEquals("a_:__:_b", ParseHelper.join(ParseHelper.split("a_:__:_b", "_:_"), "_:_"));
        assertEquals("x_:_y", ParseHelper.joinFromArr(new String[] {"x", "y"}, "_:_"));
    }

    @Test
    void doubletIsAValueListedTwice() {
        assertTrue(DoubletInListFinder.isDoubletFound(List.of("red", "green", "red")));
        // The comparison is case-sensitive, so "red" and "Red" are no doublet, and an empty list
        // holds none.
        assertFalse(DoubletInListFinder.isDoubletFound(List.of("red", "Red", "green")));
        assertFalse(DoubletInListFinder.isDoubletFound(List.of()));
    }
}
