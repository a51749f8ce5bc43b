/*
 * Holds the outcome of one CSV check: the usual delimiter count, the first line analysed, line
 * counts, irregular line numbers, the delimiter name and a preview table. CsvAnalyze creates it,
 * fills it through the setters and hands it back inside a GR; every field stays null until set.
 */
package com.branora.common.csv;

import java.util.List;

//-- just a container
public class CheckLinesResult {

    /**
     * Delimiter count shared by most lines; any line with another count is listed as irregular.
     */
    private Integer numberOfDelimiters = null;

    /**
     * Lines counted from firstLine to the end; getNumberOfLines and setNumberOfLines read and
     * write this same field.
     */
    private Integer numberOfLinesLogical = null;

    private Integer numberOfLinesAsInFile = null;

    /**
     * 1-based number of the first analysed line; earlier lines are skipped.
     */
    private Integer firstLine = null;

    /**
     * Irregular lines, numbered as in the file.
     */
    private List<Integer> listIrregularLineNumbers = null;

    /**
     * Holds the enum constant's name, such as "SEMICOLON", not the separator character.
     */
    private String fieldDelimiter = null;

    /**
     * At most 100 rows, each cell cut to 50 characters.
     */
    private List<String[]> previewTable = null;

    public Integer getNumberOfLinesLogical() {
        return numberOfLinesLogical;
    }

    public void setNumberOfLinesLogical(Integer numberOfLinesLogical) {
        this.numberOfLinesLogical = numberOfLinesLogical;
    }

    public List<String[]> getPreviewTable() {
        return previewTable;
    }

    public void setPreviewTable(List<String[]> previewTable) {
        this.previewTable = previewTable;
    }

    public Integer getNumberOfDelimiters() {
        return numberOfDelimiters;
    }

    public void setNumberOfDelimiters(Integer numberOfDelimiters) {
        this.numberOfDelimiters = numberOfDelimiters;
    }

    public Integer getNumberOfLines() {
        return numberOfLinesLogical;
    }

    public void setNumberOfLines(Integer lines) {
        numberOfLinesLogical = lines;
    }

    public Integer getNumberOfLinesAsInFile() {
        return numberOfLinesAsInFile;
    }

    public void setNumberOfLinesAsInFile(Integer lines) {
        numberOfLinesAsInFile = lines;
    }

    public Integer getFirstLine() {
        return firstLine;
    }

    public void setFirstLine(Integer firstLine) {
        this.firstLine = firstLine;
    }

    public List<Integer> getListIrregularLineNumbers() {
        return listIrregularLineNumbers;
    }

    public void setListIrregularLineNumbers(List<Integer> listIrregularLineNumbers) {
        this.listIrregularLineNumbers = listIrregularLineNumbers;
    }

    public String getFieldDelimiter() {
        return fieldDelimiter;
    }

    public void setFieldDelimiter(String fieldDelimiter) {
        this.fieldDelimiter = fieldDelimiter;
    }

}
