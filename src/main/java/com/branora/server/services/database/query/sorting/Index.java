/*
 * Collects row positions with their sort text and orders them by number when every text parses as
 * one, and by text otherwise. Callers add all elements first, then sort, then read the elements.
 */
package com.branora.server.services.database.query.sorting;

import com.google.common.primitives.Doubles;
import com.branora.common.log.L;
import com.branora.server.entity.ColumnType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class Index {
    
    public enum ORDER {Ascending, Descending}
    
    private final ArrayList<IndexElement> sortedIndex;
    /**
     * Stays true only while every added content has parsed as a double; an empty index counts as
     * numeric.
     */
    private boolean allNumeric = true;
    
    public Index(int minCapacity) {
        this.sortedIndex = new ArrayList<>(minCapacity);
    }
    
    public void add(int pos, String sortableContent) {
        Double d = null;
        // Once one content fails to parse, later ones are not parsed and get a null number; e.g.
        // adding "3", "x", "7" stores 3.0, null, null.
        if (allNumeric) {
            d = Doubles.tryParse(sortableContent);
        }
        if (d == null) {
            allNumeric = false;
        }
        sortedIndex.add(new IndexElement(pos, sortableContent, d));
    }
    
    public void sort(ORDER order, ColumnType ct) {
        long time1 = System.currentTimeMillis();
        if (order == ORDER.Ascending) {
            if (this.allNumeric) {
                Collections.sort(this.sortedIndex, new NumericComparator());
            } else {
                Collections.sort(this.sortedIndex, new LexicalComparator());
            }
        } else {
            // Descending order reverses the same comparator rather than using a separate one.
            if (allNumeric) {
                Collections.sort(this.sortedIndex, Collections.reverseOrder(new NumericComparator()));
            } else {
                Collections.sort(this.sortedIndex, Collections.reverseOrder(new LexicalComparator()));
            }
        }
        long time2 = System.currentTimeMillis();
        L.LOG.debug("sorting time: " + (time2 - time1) + " ms for " + this.sortedIndex.size() + " elements");
    }
    
    public List<IndexElement> getIndexElements(){
        // The caller gets a read-only view of the live list, so it also reflects a later sort.
        return Collections.unmodifiableList(this.sortedIndex);
    }
}
