/*
 * Tests the CSV reading rules on small UTF-8 files written to a JUnit temporary directory, one
 * fresh file per csv call. It covers splitting a line into fields with quoting, reading records
 * that span several lines, and finding the delimiter, header line and irregular lines.
 */
package com.branora.common.csv;

import static com.branora.common.csv.CsvFieldDelimiterEnum.SEMICOLON;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branora.common.result.GR;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The CSV rules the import (tools/importCsv, Forerunner) and the CSV upload preview rest on.
 */
class CsvTest {

    @TempDir
    Path dir;

    private File csv(String content) throws IOException {
        Path file = Files.createTempFile(dir, "import", ".csv");
        Files.writeString(file, content, StandardCharsets.UTF_8);
        return file.toFile();
    }

    @Test
    void fieldsSplitOnlyOnDelimitersOutsideQuotes() {
        // The fields are: 1, a quoted field holding a delimiter, a quoted field with doubled
        // quotes, one whose doubled quotes surround a delimiter, and an empty field after the
        // trailing semicolon.
        String line = "1;\"a;b\";\"say \"\"hi\"\"\";\"x\"\";\"\"y\";";
        assertEquals(List.of("1", "a;b", "say \"hi\"", "x\";\"y", ""), QuotesUtil.splitToFields(line, SEMICOLON));
        // Only the four semicolons outside quotes count; those inside quoted fields are ignored.
        assertEquals(4, QuotesUtil.countRelevantDelimiters(line, SEMICOLON));
    }

    @Test
    void recordsKeepLineBreaksInsideQuotes() throws IOException {
        // The content starts with a byte order mark, mixes CRLF and LF, and breaks lines inside
        // two quoted fields; the last record has only one field.
        File file = csv("\uFEFFid;note\r\n\"multi\r\nline\";1\r\n2;\"a;\nb\"\n3\n");
        CsvParser parser = new CsvParser(file, SEMICOLON);

        // Starting at 1 returns all four records. Starting at 3 below skips the header and the
        // two-line record, so the start counts records, not physical lines.
        GR<List<String[]>> all = parser.readTable(1, 2);
        assertTrue(all.isSet());
        List<String[]> rows = all.getElement();
        assertEquals(4, rows.size());
        assertArrayEquals(new String[] {"id", "note"}, rows.get(0), "byte order mark removed");
        // The CRLF inside the quotes comes back as a single LF.
        assertArrayEquals(new String[] {"multi\nline", "1"}, rows.get(1), "quoted field at the start of a line");
        assertArrayEquals(new String[] {"2", "a;\nb"}, rows.get(2));
        assertArrayEquals(new String[] {"3", ""}, rows.get(3), "short record padded");

        List<String[]> fromThird = parser.readTable(3, 2).getElement();
        assertEquals(2, fromThird.size());
        assertEquals("2", fromThird.get(0)[0]);
    }

    @Test
    void analyzeFindsHeaderLineAndIrregularLines() throws IOException {
        // A title line comes before the header, the record for 1 spans two lines, and the last
        // record has one delimiter too few.
        File file = csv("Export 2024\nid;name;note\n1;\"a\nb\";c\n2;d;e\n3;f");

        GR<CheckLinesResult> gr = CsvAnalyze.run(file, null);

        assertTrue(gr.isSet());
        CheckLinesResult result = gr.getElement();
        assertEquals("SEMICOLON", result.getFieldDelimiter());
        assertEquals(2, result.getNumberOfDelimiters());
        assertEquals(2, result.getFirstLine());
        assertEquals(4, result.getNumberOfLines());
        assertEquals(List.of(6), result.getListIrregularLineNumbers(), "line number as in the file");
        // Preview index 3 is the fourth record after the title line, with the missing field padded
        // as empty.
        assertArrayEquals(new String[] {"3", "f", ""}, result.getPreviewTable().get(3));
    }
}
