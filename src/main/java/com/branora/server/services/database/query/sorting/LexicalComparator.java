/*
 * Orders IndexElement values by their content text, ignoring case, for use as a Comparator.
 */
package com.branora.server.services.database.query.sorting;

import java.util.Comparator;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class LexicalComparator implements Comparator<IndexElement> {
    
    @Override
    public int compare(@Nullable IndexElement e1, @Nullable IndexElement e2){
        // Null arguments throw a NullPointerException rather than sorting first or last.
        if(e1 == null || e2 == null){
            throw new NullPointerException();
        }
        // Case is ignored, so "Apple" and "apple" compare as 0 and count as equal.
        return e1.getContent().compareToIgnoreCase(e2.getContent());
    }
    
}
