/*
 * Validates a row DTO. After the inherited field constraints pass, the row must have at least one
 * cell, and the first cell is examined for a column ID prefix.
 */
package com.branora.server.services.database._validate;

import com.google.common.base.Splitter;
import com.branora.api.database.dto.DtoRow;
import com.branora.api.database.dto.constraints.ConstraintsDtoRow;
import com.branora.common.result.VR;
import com.branora.common.validation.ValidationUtil;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ValidateDtoRow extends ConstraintsDtoRow {
    /**
     * Check field constraints and validate DTO class
     */
    public static VR check(DtoRow dto) {
        VR vr = checkConstraints(dto);
        if (vr.isFailed()) {
            return vr;
        }

        // The first cell is read next, so an empty cell list is rejected here before get(0) is
        // called.
        if (dto.getCells().size() == 0) {
            return new VR().failed("No cells contained.");
        }
        String id = null;
        String id_cell = dto.getCells().get(0);
        // A cell such as "c12|:|r7" splits into the column ID "c12" and the ID "r7", and only the
        // column ID is validated. A cell without the separator skips the column check entirely.
        if (id_cell.contains("|:|")) {
            List<String> parts = Splitter.on("|:|").splitToList(id_cell);

            // Column ID
            final String colId = parts.get(0);
            //validate colId
            if (!ValidationUtil.validateColumnId(colId)) {
                return new VR().failed("Column ID is not valid.");
            }

            // Because the separator is present, the split yields at least two parts, so index 1
            // exists. With extra separators, as in "a|:|b|:|c", only the first two parts are read.
            id = parts.get(1);
        } else {
            id = id_cell;
        }

        return new VR().success();
    }
}
