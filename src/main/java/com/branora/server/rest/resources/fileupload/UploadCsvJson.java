/*
 * Holds the upload result that Gson serializes field by field, so each field name is a JSON key.
 * id, error and firstLines default to "", so they always appear. The null delimiter and lists are
 * omitted under Gson's default of skipping nulls. The int fields appear as 0 when unset.
 */
package com.branora.server.rest.resources.fileupload;

import java.util.List;

public class UploadCsvJson {

	String id = "";
	String error = "";
	String firstLines = "";

	/**
	 * Stays null when CsvAnalyze returns no result.
	 */
	String probableDelimiter;
	int probableNumberOfDelimiters = 0;
	int probableFirstLine = 0;
	/**
	 * Line numbers taken from CheckLinesResult.getListIrregularLineNumbers.
	 */
	List<Integer> probableIrregularLines = null;
	/**
	 * Each array is one parsed row from CheckLinesResult.getPreviewTable.
	 */
	List<String[]> previewTable = null;

	public List<String[]> getPreviewTable() {
		return previewTable;
	}

	public void setPreviewTable(List<String[]> previewTable) {
		this.previewTable = previewTable;
	}

	public String getProbableDelimiter() {
		return probableDelimiter;
	}

	public List<Integer> getProbableIrregularLines() {
		return probableIrregularLines;
	}

	public void setProbableIrregularLines(List<Integer> probableIrregularLines) {
		this.probableIrregularLines = probableIrregularLines;
	}

	public void setProbableDelimiter(String probableDelimiter) {
		this.probableDelimiter = probableDelimiter;
	}

	public int getProbableNumberOfDelimiters() {
		return probableNumberOfDelimiters;
	}

	public void setProbableNumberOfDelimiters(int probableNumberOfDelimiters) {
		this.probableNumberOfDelimiters = probableNumberOfDelimiters;
	}

	public int getProbableFirstLine() {
		return probableFirstLine;
	}

	public void setProbableFirstLine(int probableFirstLine) {
		this.probableFirstLine = probableFirstLine;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getFirstLines() {
		return firstLines;
	}

	public void setFirstLines(String firstLines) {
		this.firstLines = firstLines;
	}

}
