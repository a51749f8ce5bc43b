/*
 * Thin static wrappers over Guava Splitter and Joiner that split text on a literal separator and
 * join strings back, in list or array form.
 */
package com.branora.common.parse;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ParseHelper {

    /**
     * Splitter keeps empty pieces and does not trim, so "a,,b" split on "," gives a, an empty
     * string and b.
     */
    public static List<String> split(String text, String separator) {
        return Lists.newArrayList(Splitter.on(separator).split(text));
    }

    public static String[] splitToArr(String text, String separator) {
        return Lists.newArrayList(Splitter.on(separator).split(text)).toArray(new String[]{});
    }

    /**
     * Joiner without useForNull throws NullPointerException on a null item.
     */
    public static String join(List<String> items, String separator) {
        return Joiner.on(separator).join(items);
    }

    public static String joinFromArr(String[] items, String separator) {
        return Joiner.on(separator).join(items);
    }
}
