/*
 * Checks a CSV file against one field delimiter and reports statistics plus a short preview. run
 * opens a CsvParser and calls analyze, which gets the most common delimiter count and the first
 * line matching it. calcStatistic then resets the parser, rereads it from that line to count lines
 * and record irregular ones, and reads a table that fillPreviewTable trims. IOExceptions are
 * logged and turned into an empty GR with a generic message.
 */
package com.branora.common.csv;

import com.branora.common.result.GR;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public class CsvAnalyze {

    private static final Logger LOG = LoggerFactory.getLogger(CsvAnalyze.class);

    /**
     * checks the CSV file and returns statistics and preview lines of the file
     *
     * @param csvFile              CSV file
     * @param fieldDelimiterToTest the field delimiter to test. if this parameter is not set, then the field
     *                             delimiter will be ';'
     * @return statistical data of the CSV file
     */
    public static GR<CheckLinesResult> run(File csvFile, CsvFieldDelimiterEnum fieldDelimiterToTest) {

        // A null argument falls back to SEMICOLON despite the non-null default.
        CsvFieldDelimiterEnum delimiter = fieldDelimiterToTest != null ? fieldDelimiterToTest : CsvFieldDelimiterEnum.SEMICOLON;
        // Returned as is only when an exception is caught, after noElement has marked it.
        GR<CheckLinesResult> gr = new GR<>();

        try {
            CsvParser fc = new CsvParser(csvFile, delimiter);

            gr = analyze(fc, delimiter);

        } catch (FileNotFoundException e) {
            LOG.error(e.getMessage(), e);
            gr.noElement("Internal error.");
        } catch (IOException e) {
            LOG.error(e.getMessage(), e);
            gr.noElement("Internal error.");
        }
        return gr;

    }

    private static GR<CheckLinesResult> analyze(CsvParser fc, CsvFieldDelimiterEnum fieldDelimiter) throws IOException {

        GR<CheckLinesResult> gr = new GR<>();

        fc.setDelimiter(fieldDelimiter);
        // The count must be known first, because findFirstLine uses it as the reference.
        int numberOfDelimitersInMostLines = fc.findNumberOfDelimitersInMostLines();
        int firstLine = fc.findFirstLine(numberOfDelimitersInMostLines);

        CheckLinesResult result = new CheckLinesResult();

        // number of lines and irregularities
        calcStatistic(fc, numberOfDelimitersInMostLines, firstLine, result);

        result.setFieldDelimiter(fieldDelimiter.name());
        result.setNumberOfDelimiters(numberOfDelimitersInMostLines);
        result.setFirstLine(firstLine);

        return gr.setElement(result);

    }

    private static void calcStatistic(CsvParser fc, int numberOfDelimitersInMostLines,
                                      int firstLine, CheckLinesResult result) {

        List<Integer> listOfLineNumbersIrregular = new ArrayList<>();

        int lc = 0;
        // Reset so that counting and skipping start from the parser's beginning.
        fc.reset();
        for (int i = 1; i < firstLine; i++) {
            fc.readLine();
            lc++;
        }

        String line;
        // Every remaining line is counted; lines whose delimiter count differs from the usual one
        // are added by their file line number.
        while ((line = fc.readLine()) != null) {
            lc++;
            int count = QuotesUtil.countRelevantDelimiters(line, fc.getDelimiter());
            if (count != numberOfDelimitersInMostLines) {
                listOfLineNumbersIrregular.add(fc.getCurrentLineAsInFile());
            }
        }

        result.setListIrregularLineNumbers(listOfLineNumbersIrregular);
        // lc includes the skipped lines, so with firstLine 3 and 10 lines read in all, this gives
        // 10 - 3 + 1 = 8.
        result.setNumberOfLines(lc - firstLine + 1);
        result.setNumberOfLinesAsInFile(fc.getCurrentLineAsInFile() + 1);
        result.setNumberOfLinesAsInFile(fc.getCurrentLineLogical() + 1);

        // Columns are delimiters plus one, e.g. 4 delimiters give 5 columns; if the read fails,
        // the preview stays null.
        GR<List<String[]>> gr = fc.readTable(firstLine, numberOfDelimitersInMostLines + 1);
        if (gr.isSet()) {
            result.setPreviewTable(fillPreviewTable(gr.getElement()));
        }

    }

    /**
     * reduces the size of one cell's entry to 50 characters, and a total of 100 lines
     * @param data the preview table
     * @return a reduced table
     */
    private static List<String[]> fillPreviewTable(List<String[]> data) {

        List<String[]> previewData = new ArrayList<>();
        int ir = 0;

        for (String[] cells : data) {

            // Each row keeps its own cell count.
            String[] newCells = new String[cells.length];

            int ie = 0;
            for (String cell : cells) {
                // write max 50 Characters
                String entry = cell.substring(0, cell.length() > 50 ? 50 : cell.length());
                if (cell.length() > 50) {
                    entry += " [...]";
                }
                newCells[ie] = entry;
                ie++;
            }
            previewData.add(newCells);

            // The pre-increment stops the loop right after the 100th row is added.
            if (++ir == 100) {
                break;
            }
        }

        return previewData;
    }

}
