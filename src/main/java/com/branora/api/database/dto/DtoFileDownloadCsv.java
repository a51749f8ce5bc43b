/*
 * Bean describing an exported file by name, size and line count, each null until set.
 */
package com.branora.api.database.dto;

/**
 * Exported file ready for download.
 */
public class DtoFileDownloadCsv {

    private String filename;
    /**
     * Integer fields, so neither count can exceed Integer.MAX_VALUE, and unboxing an unset one
     * throws NullPointerException.
     */
    private Integer size;
    private Integer numberOfLines;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Integer getNumberOfLines() {
        return numberOfLines;
    }

    public void setNumberOfLines(Integer numberOfLines) {
        this.numberOfLines = numberOfLines;
    }
}
