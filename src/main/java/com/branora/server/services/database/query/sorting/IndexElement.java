/*
 * Holds one Index entry: the row's position in its table, the text it is sorted by, and that text
 * as a number when it parsed as one. Only classes in this package can create one.
 */
package com.branora.server.services.database.query.sorting;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class IndexElement {
    
    final int pos;
    final String content;
    
    /**
     * Null when the content did not parse, or when parsing was skipped after an earlier
     * non-numeric entry.
     */
    @Nullable
    final Double number;
    
    IndexElement(int pPos, String pContent, @Nullable Double pNumber) {
        pos = pPos;
        content = pContent;
        number = pNumber;
    }
    
    public int getPos() {
        return pos;
    }
    
    public String getContent() {
        return content;
    }
    
    @Nullable
    public Double getNumber() {
        return number;
    }
}
