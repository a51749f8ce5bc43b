/*
 * Replaces a stopped database slot's data.xml with a file placed earlier in the temporary data
 * folder and named by a file id. Checks run in order: id format, stopped state, then presence of
 * the temporary file. Next the current data.xml is backed up to a timestamped file beside it, and
 * the upload is copied over it. Any copy failure returns an internal error; the temporary file is
 * copied, not moved, so it remains afterwards.
 */
package com.branora.server.services.account.dbslot;

import com.branora.api.account.data.ServicedataDbSlotImport;
import com.branora.common.log.L;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.accounts.slot.accounts.db.DatabaseSlot;
import com.branora.server.accounts.slot.accounts.db.DbSlotFileAccess;
import com.branora.server.context.config.ConfigProperties;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.account.abstracts.AbstractDbSlotImport;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceDbSlotImport extends AbstractDbSlotImport {

	@Override
	protected ServiceResult<NoContent> processInternal(AccountSlot accountS, DatabaseSlot dbS, ServicedataDbSlotImport servicedata) throws Exception {

		// file id
		String qFileId = servicedata.getQFileId();
		// Only 20 to 30 lowercase letters and digits pass, so the id cannot carry path separators
		// or dot segments when it is joined to the temporary folder path.
		if (!qFileId.matches("^[0-9a-z]{20,30}$")) {
			sr.setException(E__ARGUMENTS_NOT_VALID, "Parameter fileId not valid.");
			return sr;
		}

		// location database files
		String db_folder = DbSlotFileAccess.getPathForDatabaseSlot(accountS.getUsername(), dbS.getDatabaseId());

		// database must be stopped
		if (!dbS.isStopped()) {
			sr.setException(E__ARGUMENTS_NOT_VALID, "To import a data.xml file the database must be stopped");
			return sr;
		}

		// location of file to be imported
		final ConfigProperties configProperties = ConfigProperties.INSTANCE;
		File source_file = new File(configProperties.getDataTmpPath() + File.separator + servicedata.getQFileId());
		if (!source_file.exists()) {
			sr.setException(E__ARGUMENTS_NOT_VALID, "file ID: " + servicedata.getQFileId());
			return sr;
		}

		// copy file

		String target_path = db_folder + File.separator + "data.xml";

		Path source = source_file.toPath();
		Path target = Paths.get(target_path);

		/*
		 * back up the current data.xml file to a timestamped copy
		 */
		File backup_file = new File(db_folder + File.separator + generateFilenameForBackupCopy());
		Path backup = backup_file.toPath();
		try {
			// A missing data.xml makes this copy throw, so the import stops before anything is
			// overwritten; REPLACE_EXISTING lets a second import within the same second overwrite
			// the earlier backup.
			Files.copy(target, backup, StandardCopyOption.REPLACE_EXISTING);
			L.LOG.info("imported database file copied successfully.");
		} catch (IOException e) {
			L.LOG.error("error copying imported database file: " + e.getMessage());
			sr.setException(E__INTERNAL_ERROR, "error copying imported database file: " + e.getMessage());
			return sr;
		}

		/*
		 * copy the uploaded file over the database's data.xml
		 */
		try {
			// This copy runs only after the backup succeeded, so the previous content survives
			// under the timestamp name.
			Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
			L.LOG.info("imported database file copied successfully.");
		} catch (IOException e) {
			L.LOG.error("error copying imported database file: " + e.getMessage());
			sr.setException(E__INTERNAL_ERROR, "error copying imported database file: " + e.getMessage());
			return sr;
		}

		sr.setException(E__NONE_SUCCESS_NO_CONTENT);
		return sr;

	}
	
	private static String generateFilenameForBackupCopy(){
		// Names have one-second resolution, formatted as year, month, day, hour, minute and second
		// joined by hyphens in the JVM's default time zone, with .xml appended.
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat();
		sdf.applyPattern("yyyy-MM-dd-HH-mm-ss");
		String filename = sdf.format(timestamp);
		return filename + ".xml";
	}

}
