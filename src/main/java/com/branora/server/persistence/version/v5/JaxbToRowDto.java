/*
 * Builds a row DTO from a JAXB row. A cell split by "-:-" into exactly two parts is rewritten when
 * its first part is 19 characters starting with four digits and its second part contains "@" or
 * equals "ADMIN". The user part is cut at "@", and it is replaced by "undefined" unless it passes
 * the username pattern.
 */
package com.branora.server.persistence.version.v5;

import com.branora.api.database.dto.DtoRow;
import com.branora.api.xml.v5.JaxbDtoRow;

import java.util.List;

public class JaxbToRowDto {

    protected static DtoRow convert(JaxbDtoRow j) {
        DtoRow d = new DtoRow();
        d.setTableId(j.getTableId());
        List<String> cells = j.getCells().getCell();
        String regex = "\\d{4}.*";
        int i = -1;
        for (String cell : cells) {
            i++;
            String[] parts = cell.split("-:-");
            if (parts.length == 2 && parts[0].length() == 19 && parts[0].matches(regex)
                    && (parts[1].contains("@") || parts[1].equals("ADMIN"))) {
                String username = parts[1].split("@")[0];
                // Only lowercase letters and digits pass, with single dots or hyphens between
                // them. "a.b@host" becomes "a.b", while "ADMIN" fails on case and becomes
                // "undefined".
                boolean validUsername = username.matches("^[a-z\\d](?:[a-z\\d]|[\\.-]{0,1}(?=[a-z\\d])){1,24}$");
                if (!validUsername) {
                    username = "undefined";
                }
                cell = parts[0] + "-:-" + username;
                // The rewritten cell replaces the entry in the list obtained from the JAXB row,
                // and that same list is then set on the DTO.
                cells.set(i, cell);
            }
        }
        d.setCells(cells);
        return d;
    }

}
