package com.branora.common.csv;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class QuotesUtil {

    /**
     * Quote searches around a position look at most this many characters to each side. This bounds
     * the cost when content is a whole file, and quotes farther away are not seen.
     */
    private static final int MAX_PART_LENGTH = 10000;

    /**
     * determines the number of field separators. It is necessary to respect field separators within quotes to ensure
     * that CSV fields, where quotes are used and e.g. the semicolon delimiter is within quotes, are not split
     *
     * @param line the line to examine
     * @param fieldDelimiter the field separator
     * @return the number of field separators, which are outside quotes
     */
    public static int countRelevantDelimiters(String line, CsvFieldDelimiterEnum fieldDelimiter) {

        int lastOccurrencePosOfDelimiter = 0;
        int count = 0;

        // iterate each occurrence of the delimiter inside of the line
        while (lastOccurrencePosOfDelimiter != -1) {
            lastOccurrencePosOfDelimiter = line.indexOf(fieldDelimiter.delimiter(), lastOccurrencePosOfDelimiter);

            if (lastOccurrencePosOfDelimiter != -1) {
                if (isNotWithinQuotes(line, fieldDelimiter, lastOccurrencePosOfDelimiter)) {
                    count++;
                }
                // Step past the hit so the next indexOf finds the following occurrence.
                lastOccurrencePosOfDelimiter++;
            }

        }

        return count;
    }

    /**
     *  splits a line to its fields respecting quotes
     * @param line the line to split
     * @param fieldDelimiter the field separator
     * @return an array list with fields
     */
    public static List<String> splitToFields(String line, CsvFieldDelimiterEnum fieldDelimiter) {
        // n delimiters outside quotes give n+1 fields. An empty line yields one empty field, "a;"
        // yields "a" and "", and "a;\"b;c\"" yields "a" and "b;c".
        int lastOccurrencePosOfDelimiter = 0;
        int index = 0;

        List<String> fields = new ArrayList<>();

        while (index != -1) {
            index = line.indexOf(fieldDelimiter.delimiter(), index);

            if (index != -1) {

                if (isNotWithinQuotes(line, fieldDelimiter, index)) {
                    fields.add(toNormal(line.substring(lastOccurrencePosOfDelimiter, index)));
                    // index + 1 assumes a one-character delimiter.
                    lastOccurrencePosOfDelimiter = index + 1;
                }
                index++;

            } else {
                fields.add(toNormal(line.substring(lastOccurrencePosOfDelimiter)));
            }
        }

        return fields;
    }

    /**
     * determines whether a position in a line is inside quotes or not. The position counts as within quotes if there
     * are quotes before AND after the specified position, also where a quote is separated from the rest by a linebreak
     *
     * @param content the text to examine
     * @param fieldDelimiter the field separator
     * @param idxContent the index into the line
     * @return <b>false</b> if the specified position is within quotes, otherwise <b>true</b>
     */
    public static boolean isNotWithinQuotes(String content, CsvFieldDelimiterEnum fieldDelimiter, int idxContent) {

        // create a part with up to MAX_PART_LENGTH characters before and after the delimiter if possible
        int partFrom = idxContent > MAX_PART_LENGTH ? idxContent - MAX_PART_LENGTH : 0;
        // For idx 25000 in 40000 characters, the part is [15000, 35000).
        int partTo = idxContent + MAX_PART_LENGTH < content.length() ? (idxContent + MAX_PART_LENGTH) : content.length();

        String part = content.substring(partFrom, partTo);
        int idx = idxContent - partFrom;

        // A position is inside quotes only when the nearest left quote opens a field and the
        // matching right quote closes one. Opening means at the part start, right after a
        // delimiter or right after LB. Closing means last in the part, or followed by a delimiter
        // or LB.
        int leftQuote = getLeftQuote(part, fieldDelimiter, idx);
        int leftDelimiter = part.lastIndexOf(fieldDelimiter.delimiter(), leftQuote - 1);
        boolean leftBorderQuote = leftQuote == 0;

        boolean leftInnerQuote = leftQuote > 0 ? leftDelimiter == leftQuote - 1 : false;
        // A missing left quote (-1) makes this negative, so no substring is taken.
        if (!leftInnerQuote && (leftQuote - CsvParser.LB.length() >= 0)) {
            String possibleLinebreak = part.substring(leftQuote - CsvParser.LB.length(), leftQuote);
            if (possibleLinebreak.equals(CsvParser.LB)) {
                leftInnerQuote = true;
            }
        }

        // checks the right side only if a quote was found on the left side
        if (leftInnerQuote || leftBorderQuote) {
            int rightQuote = getRightQuote(part, fieldDelimiter, idx);
            int rightDelimiter = part.indexOf(fieldDelimiter.delimiter(), rightQuote + 1);
            boolean rightBorderQuote = rightQuote == part.length() -1;

            boolean rightInnerQuote = rightQuote != -1 ? (rightDelimiter == (rightQuote + 1)) : false;
            if (!rightInnerQuote && (rightQuote + CsvParser.LB.length() + 1 <= part.length())) {
                String possibleLinebreak = part.substring(rightQuote + 1, rightQuote + CsvParser.LB.length() + 1);
                if (possibleLinebreak.equals(CsvParser.LB)) {
                    rightInnerQuote = true;
                }
            }

            if (rightInnerQuote || rightBorderQuote) {
                return false;
            }

        }
        return true;
    }

    /**
     * looks at the left side of the parameter indexDelimiter for a double quote character
     * @param line the substring to search in
     * @param fieldDelimiter the field delimiter
     * @param indexDelimiter the index of the field delimiter
     * @return <b>-1</b> if no character was found, otherwise the index of the last found double quote character.
     */
    private static int getLeftQuote(String line, CsvFieldDelimiterEnum fieldDelimiter, int indexDelimiter) {
        // A quote directly preceded by another is treated as an escaped pair, and the search
        // resumes before the pair. Quotes at index 0 or 1 are not checked this way.
        int leftQuote = line.lastIndexOf("\"", indexDelimiter - 1);

        // in CSV quotes are escaped with two quotes
        // so we check if we have quotes in quotes
		while (leftQuote > 1) {
			char c = line.charAt(leftQuote - 1);
			if (c == '\"') {
				leftQuote = line.lastIndexOf("\"", leftQuote - 2);
			} else {
				break;
			}
		}

        return leftQuote;
    }

    /**
     * looks at the right side of the parameter indexDelimiter for a double quote character
     * @param line the substring to search in
     * @param fieldDelimiter the field delimiter
     * @param indexDelimiter the index of the field delimiter
     * @return <b>-1</b> if no character was found, otherwise the index of the found double quote character.
     */
    private static int getRightQuote(String line, CsvFieldDelimiterEnum fieldDelimiter, int indexDelimiter) {
        // Mirror of getLeftQuote: a quote followed by another is skipped as a pair. Checking stops
        // once the quote is among the last two characters.
        int rightQuote = line.indexOf("\"", indexDelimiter + 1);

        // in CSV quotes are escaped with two quotes
        // so we check if we have quotes in quotes

		while (rightQuote != -1 && rightQuote < (line.length() - 2)) {
			char c = line.charAt(rightQuote + 1);
			if (c == '\"') {
				rightQuote = line.indexOf("\"", rightQuote + 2);
			} else {
				break;
			}

		}

        return rightQuote;
    }

    private static String toNormal(String field) {
        // Fewer than two characters cannot carry both enclosing quotes.
        if (field.length() < 2) {
            return field;
        }

        // Enclosing quotes are stripped only when both ends have one. Otherwise doubled quotes are
        // still collapsed.
        if (field.startsWith("\"") && field.endsWith("\"")) {
            String c = field.substring(1, field.length() - 1);
            c = c.replaceAll("\"\"", "\"");
            // Control characters are deleted before LB is turned back into "\n", so the restored
            // breaks survive. Every original break style comes back as "\n".
            c = deleteControlCharacters(c);
            c = c.replaceAll(CsvParser.LB, "\n"); // put back the line breaks

            return c;

        } else {
            String c = field.replaceAll("\"\"", "\"");
            c = deleteControlCharacters(c);
            c = c.replaceAll(CsvParser.LB, "\n"); // put back the line breaks
            return c;
        }
    }

    /**
     * Drops every char for which Character.isISOControl holds (U+0000–U+001F, U+007F–U+009F),
     * including tabs inside field text.
     */
    private static String deleteControlCharacters(String str) {
        StringBuilder cleanStr = new StringBuilder();
        for (int ic = 0; ic < str.length(); ic++) {
            if (!Character.isISOControl(str.charAt(ic))) {
                cleanStr.append(str.charAt(ic));
            }
        }
        return cleanStr.toString();
    }

}
