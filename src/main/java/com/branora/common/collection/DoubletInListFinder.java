package com.branora.common.collection;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * checks if there are doublets, this means if there is a value in a list more than once.
 */
@ParametersAreNonnullByDefault
public class DoubletInListFinder {

    /**
     * checks if there are doublets, this means if there is a value in a list more than once.
     *
     * @param list the list
     * @return <b>true</b> if a doublet was found otherwise <b>false</b>
     */
    public static boolean isDoubletFound(List<String> list) {
        for (String string1 : list) {
            int counter = 0;
            for (String string2 : list) {
                if (string1.equals(string2)) {
                    counter++;
                }
            }
            if (counter > 1) {
                return true;
            }
        }
        return false;
    }
}
