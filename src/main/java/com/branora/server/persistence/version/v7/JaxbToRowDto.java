/*
 * Converts a v7 XML row into a row DTO, copying the table id and rewriting cells that hold a
 * 19-character value plus a user so that only a valid username remains.
 */
package com.branora.server.persistence.version.v7;

import com.branora.api.database.dto.DtoRow;
import com.branora.api.xml.v7.JaxbRow;

import java.util.List;

public class JaxbToRowDto {

	protected static DtoRow convert(JaxbRow j) {
		DtoRow d = new DtoRow();
		d.setTableId(j.getTableId());
		List<String> cells = j.getCells().getCell();
		String regex = "\\d{4}.*";
		int i = -1;
		for (String cell : cells) {
			i++;
			String arr[] = cell.split("-:-");
			// Only cells that split into exactly two parts, with a first part of 19 characters,
			// are considered; all others pass through unchanged.
			if (arr.length == 2 && arr[0].length() == 19) {
				if (arr[0].matches(regex) && (arr[1].contains("@") || arr[1].equals("ADMIN"))) {
					// Keeps the text before the first @; "ADMIN" has no @, so it stays whole, then
					// fails the lower-case pattern and becomes "undefined".
					String uname = arr[1].split("@")[0];
					// lower-case letters and digits, single dots or hyphens only between them
					boolean validUsername = uname.matches("^[a-z\\d](?:[a-z\\d]|[\\.-]{0,1}(?=[a-z\\d])){1,24}$");
					if (!validUsername) {
						uname = "undefined";
					}
					cell = arr[0] + "-:-" + uname;
					// Writes back into the JAXB row's own list at the index tracked by i, since
					// the for-each loop gives no index.
					cells.set(i, cell);
				}
			}
		}
		d.setCells(cells);
		return d;
	}
}
