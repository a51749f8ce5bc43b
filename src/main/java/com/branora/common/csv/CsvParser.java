package com.branora.common.csv;

import com.google.common.base.Charsets;
import com.google.common.io.Files;
import com.branora.common.result.GR;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads the whole file into memory as UTF-8 and replaces every line break with LB, so the quote
 * checks can look across physical lines within one string. The read position and counters are
 * mutable, so one instance serves one reader at a time.
 */
public class CsvParser {

    private static final Logger LOG = LoggerFactory.getLogger(CsvParser.class);

    /**
     * substitute for the line breaks in the read content
     */
    public static final String LB = "<LINEBREAK>";

    private String content;

    /**
     * Index in content just past the last consumed LB: 0 at the start, content.length() after the
     * last line.
     */
    private int lp = 0;

    private int currentLogicalLine = 0;

    /**
     * Counts physical lines, including breaks inside quoted fields. currentLogicalLine counts the
     * records returned.
     */
    private int currentLineInFile = 0;

    private CsvFieldDelimiterEnum delimiter = null;

    public CsvParser(File csvFile, CsvFieldDelimiterEnum fieldDelimiter) throws FileNotFoundException, IOException {
        // A null delimiter falls back to SEMICOLON.
        delimiter = fieldDelimiter != null ? fieldDelimiter : CsvFieldDelimiterEnum.SEMICOLON;
        readAndSubstituteLinebreaks(csvFile);
    }

    /**
     * reads the next line from the current position till the next line break, which is not within quotes
     *
     * @return content of the next logical line
     */
    public String readLine() {

        // Reachable only after setDelimiter(null).
        if (delimiter == null) {
            LOG.error("Delimiter must be set.");
            return null;
        }

        int index;
        int fromIndex = lp;
        // A break inside quotes is skipped but still counted as a physical line. A record spanning
        // three physical lines adds 3 to currentLineInFile and 1 to currentLogicalLine.
        while ((index = content.indexOf(LB, fromIndex)) != -1) {
            fromIndex = index + LB.length();
            currentLineInFile++;
            if (QuotesUtil.isNotWithinQuotes(content, delimiter, index)) {
                String line = content.substring(lp, index);
                // A BOM can only sit at the very start of the file.
                if (lp == 0) {
                    line = removeBOM(line);
                }
                lp = fromIndex;
                currentLogicalLine++;
                return line;
            }
        }

        // An empty line in the middle is returned as "". Null only means end of content, so a
        // trailing line break does not produce an extra empty line.
        String lastLine = content.substring(lp);
        if (lastLine.length() > 0) {
            if (lp == 0) {
                lastLine = removeBOM(lastLine);
            }
            lp = content.length();
            currentLineInFile++;
            return lastLine;
        }

        // EOF
        return null;
    }

    /**
     * reads the next line and converts it to a List collection with the values of the fields
     *
     * @return a List of strings, one string for each field
     */
    public List<String> readlinetoArray() {
        String line = readLine();
        if (line == null) {
            return null;
        }
        return QuotesUtil.splitToFields(line, getDelimiter());
    }


    /**
     * @param firstLine starts with 1 !
     * @param numberOfFields the number of fields of each record
     * @return the records from the first line on
     */
    public GR<List<String[]>> readTable(int firstLine, int numberOfFields) {

        List<String[]> data = new ArrayList<String[]>();
        List<String> cells = null;

        // Starts from the beginning of the content whatever was read before. firstLine is 1-based,
        // so values of 1 or less keep every line.
        reset();
        int c = 0;
        while ((cells = readlinetoArray()) != null) {
            c++;

            if (c < firstLine) {
                continue;
            }

            // Each record has exactly numberOfFields entries. With 3 fields, "a;b" gives
            // {"a","b",""}; surplus fields are dropped.
            String[] rec = new String[numberOfFields];

            for (int ic = 0; ic < numberOfFields; ic++) {

                if (cells.size() > ic) {
                    rec[ic] = cells.get(ic);
                } else {
                    rec[ic] = "";
                }
            }

            data.add(rec);
        }

        return (new GR<List<String[]>>()).setElement(data);
    }

    /**
     * Reset the internal pointer back to the begin of the CSV file
     */
    public void reset() {
        lp = 0;
        currentLogicalLine = 0;
        currentLineInFile = 0;
    }

    public CsvFieldDelimiterEnum findFieldDelimiter() {

        int lc = 0;

        // Counts cover the whole content, not single lines. On a tie the order below decides:
        // semicolon, comma, colon, tab, pipe. For example, 4 semicolons and 4 commas give
        // SEMICOLON.
        double countSemicolon = QuotesUtil.countRelevantDelimiters(content, CsvFieldDelimiterEnum.SEMICOLON);
        double countComma = QuotesUtil.countRelevantDelimiters(content, CsvFieldDelimiterEnum.COMMA);
        double countColon = QuotesUtil.countRelevantDelimiters(content, CsvFieldDelimiterEnum.COLON);
        double countTab = QuotesUtil.countRelevantDelimiters(content, CsvFieldDelimiterEnum.TAB);
        double countPipe = QuotesUtil.countRelevantDelimiters(content, CsvFieldDelimiterEnum.PIPE);

        // lc is always 0, so this returns SPACE only when none of the five delimiters occurs
        // outside quotes.
        if (lc >= countSemicolon && lc >= countComma && lc >= countColon && lc >= countTab && lc >= countPipe) {
            return CsvFieldDelimiterEnum.SPACE;
        }

        // chose the most relevant one
        // semicolon has priority
        if (countSemicolon >= countComma && countSemicolon >= countColon
                && countSemicolon >= countTab && countSemicolon >= countPipe) {
            return CsvFieldDelimiterEnum.SEMICOLON;
        }
        if (countComma >= countSemicolon && countComma >= countColon
                && countComma >= countTab && countComma >= countPipe) {
            return CsvFieldDelimiterEnum.COMMA;
        }
        if (countColon >= countSemicolon && countColon >= countComma
                && countColon >= countTab && countColon >= countPipe) {
            return CsvFieldDelimiterEnum.COLON;
        }
        if (countTab >= countSemicolon && countTab >= countComma
                && countTab >= countColon && countTab >= countPipe) {
            return CsvFieldDelimiterEnum.TAB;
        }
        if (countPipe >= countSemicolon && countPipe >= countComma
                && countPipe >= countColon && countPipe >= countTab) {
            return CsvFieldDelimiterEnum.PIPE;
        } else {
            // neither semicolon, tabulator, comma nor pipe
            // we assume it is a space
            LOG.debug("no delimiter found, default is SPACE");
            return CsvFieldDelimiterEnum.SPACE;
        }

    }

    /**
     *
     * @param numberOfDelimitersInMostLines the number of delimiters found in most lines
     * @return the first logical line, statistically the line with the right number of delimiters,
     *         starting with 1. If ambigous then the first one is returned.
     */
    public int findFirstLine(int numberOfDelimitersInMostLines) {

        int lc = 0;
        String line;

        // Resets the position. On a match it leaves the position right after the returned line. It
        // returns 1 when no line matches, including for empty content.
        this.reset();
        while ((line = this.readLine()) != null) {
            lc++;
            int c = QuotesUtil.countRelevantDelimiters(line, getDelimiter());
            if (c == numberOfDelimitersInMostLines) {
                return lc;
            }
        }
        return 1;
    }

    public int findNumberOfDelimitersInMostLines() {

        // Maps a per-line delimiter count to the number of lines with that count.
        HashMap<Integer, Integer> m = new HashMap<Integer, Integer>();

        String line;

        reset();
        while ((line = readLine()) != null) {
            int c = QuotesUtil.countRelevantDelimiters(line, getDelimiter());
            QuotesUtil.splitToFields(line, getDelimiter());

            Integer entry = m.get(c);
            if (entry == null) {
                m.put(c, 1);
            } else {
                m.put(c, entry + 1);
            }
        }

        // The mode of the counts: lines with 2, 2, 2 and 5 delimiters give 2. Because of the
        // strict >, a tie keeps whichever entry HashMap iteration meets first. Empty content gives
        // 0.
        int mostNumberOfDelimiters = 0;
        int numberOfOccurrencesHighest = 0;
        for (Map.Entry<Integer,Integer> e : m.entrySet()) {
            if (e.getValue() > numberOfOccurrencesHighest) {
                mostNumberOfDelimiters = e.getKey();
                numberOfOccurrencesHighest = e.getValue();
            }
        }

        return mostNumberOfDelimiters;
    }

    /**
     * read CSV file and substitute linebreaks for easier processing
     *
     * @param csvFile csv file
     */
    private void readAndSubstituteLinebreaks(File csvFile) throws FileNotFoundException, IOException {

        content = com.google.common.io.Files.toString(csvFile, Charsets.UTF_8);
        // "\r\n" must be replaced first; otherwise a Windows break would become two LBs and add an
        // empty line. The patterns are regexes, but they contain no metacharacters.
        content = content.replaceAll("\r\n", CsvParser.LB);
        content = content.replaceAll("\n", CsvParser.LB);
        content = content.replaceAll("\r", CsvParser.LB);
    }

    private static String removeBOM(String line) {
        // check on UTF8 BOM
        int pos = line.indexOf("\uFEFF");
        // Only a BOM at index 0 is removed; one elsewhere in the line is kept.
        if (pos == 0) {
            line = line.replaceFirst("\uFEFF", "");
        }
        return line;
    }

    public int getCurrentLineLogical() {
        return currentLogicalLine;
    }

    public int getCurrentLineAsInFile() {
        return currentLineInFile;
    }

    public void setDelimiter(CsvFieldDelimiterEnum d) {
        delimiter = d;
    }

    public CsvFieldDelimiterEnum getDelimiter() {
        return delimiter;
    }

}
