package com.branora.server.services.database.tools.importcsv.util;

import java.text.Normalizer;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ImportUtil {

    private static final int MAX_COLUMN_ID_LENGTH = 30;

    /**
     * Converts a CSV header into a valid column id (letters, digits, '_' and '-', at most 30 characters):
     * whitespace becomes '_', accents are removed, '\u00df' becomes "ss", other characters are dropped.
     *
     * @return the column id, or an empty string if no valid character remains
     */
    @Nonnull
    public static String convertToColumnName(String csvHeader) {
        String name = Normalizer.normalize(csvHeader.trim().replace("\u00df", "ss"), Normalizer.Form.NFD);
        name = name.replaceAll("\\s+", "_").replaceAll("[^A-Za-z0-9_-]", "");
        return name.length() > MAX_COLUMN_ID_LENGTH ? name.substring(0, MAX_COLUMN_ID_LENGTH) : name;
    }
}
