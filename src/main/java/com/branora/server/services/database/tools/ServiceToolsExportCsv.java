/*
 * Writes a table to a CSV file in the configured temporary data directory and reports the file's
 * name, byte size and line count. processInternal chooses the delimiter, writes a header line of
 * quoted column ids and then one line per row, then fills the inherited result object sr with a
 * download descriptor. nextFileId supplies the random part of the file name.
 */
package com.branora.server.services.database.tools;

import com.branora.api.database.data.ServicedataToolsExportCsv;
import com.branora.api.database.dto.DtoFileDownloadCsv;
import com.branora.common.log.L;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.RowHelper;
import com.branora.server.cache.helper.entity.Cell;
import com.branora.server.context.config.ConfigProperties;
import com.branora.server.entity.Column;
import com.branora.server.entity.Row;
import com.branora.server.entity.Table;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.abstracts.AbstractToolsExportCsv;

import java.io.BufferedWriter;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceToolsExportCsv extends AbstractToolsExportCsv {

	/**
	 * Shared across calls so file names come from a single seeded source.
	 */
	private static final SecureRandom random = new SecureRandom();


	@Override
	protected ServiceResult<DtoFileDownloadCsv> processInternal(DB dbc, Called called, String authAccountId, Table table, ServicedataToolsExportCsv servicedata) throws Exception {
		// Export Delimiter
		String delimiter = ";";
		// Any value other than "comma", compared case-insensitively, keeps the semicolon.
		if (servicedata.getQDelimiter().equalsIgnoreCase("comma")) {
			delimiter = ",";
		}

		// Export Path
		String s_path = ConfigProperties.INSTANCE.getDataTmpPath() + java.io.File.separator + table.getId() + "-" + nextFileId() + ".csv";



		int numberOfCols = table.getColumns().size();
		int numberOfLines = 0;

		// Write on CSV file
		Path path = Paths.get(s_path);
		try (BufferedWriter w = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {

			// Header
			int i = 0;
			for (com.branora.server.entity.Column column : table.getColumns()) {
				if (i > 0) {
					w.write(delimiter);
				}

				w.write("\"" + column.getId() + "\"");
				i++;
			}
			// Every line, header included, ends with CRLF.
			w.write("\r\n");
			numberOfLines++;


			// Body
			for (Row row : table.getRows()) {
				// needs to equal the number of columns minus one
				int countDelimiters = 0;

				// All cells of the row
				i = 0;
				for (Cell cell : RowHelper.getCells(row)) {

					// not on first cell add a delimiter
					if (i > 0) {
						w.write(delimiter);
						// Counted so the row can be checked against the column count after
						// writing.
						countDelimiters++;
					}

					StringBuilder content = new StringBuilder();
					boolean first = true;
					for (String str : cell.getEntries()) {

						if (!first) {
							// A cell with entries x and y is written as "x_:_y".
							content.append("_:_");
						}

						// Doubling quotes keeps a quoted field intact, so a"b is written as
						// "a""b".
						str = str.replaceAll("\"", "\"\"");

						content.append(str);

						first = false;
					}
					w.write("\"" + content.toString() + "\"");
					i++;
				}
				// line end
				w.write("\r\n");

				// A row written in full for three columns has two delimiters; any other count is
				// logged as an error but still written.
				if (countDelimiters != numberOfCols-1) {
					L.LOG.error("Number of tabs do not correspond to number of columns.");
				}

				numberOfLines++;
			}
		}

		DtoFileDownloadCsv dtoFileDownload = new DtoFileDownloadCsv();

		File file = new File(s_path);
		if (!file.exists()) {
			// The error is returned in sr without a download descriptor.
			sr.setException(E__INTERNAL_ERROR, "Error file not found: " + file.getAbsolutePath());
			return sr;
		}
		int size = (int) file.length();

		dtoFileDownload.setFilename(file.getName());
		dtoFileDownload.setSize(size);
		dtoFileDownload.setNumberOfLines(numberOfLines);

		file = null;

		sr.setContent(dtoFileDownload);
		sr.setException(E__NONE_SUCCESS_OK);

		return sr;
	}


	private static String nextFileId() {
		// 130 random bits in base 32 give a name part of at most 26 characters.
		return new BigInteger(130, random).toString(32);
	}


}
