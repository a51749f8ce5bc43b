/*
 * Field delimiters that the CSV analysis can test, each tied to its separator string, which
 * delimiter() returns.
 */
package com.branora.common.csv;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public enum CsvFieldDelimiterEnum {

    SEMICOLON(";"),

    COMMA(","),

    COLON(":"),

    TAB("\t"),

    PIPE("|"),

    SPACE(" ");

    private final String delimiter;

    CsvFieldDelimiterEnum(String delimiter) {
        this.delimiter = delimiter;
    }

    public String delimiter() {
        return delimiter;
    }

}
