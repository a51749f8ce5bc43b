/*
 * Copies a database slot's data.xml into the temporary data folder under a fresh random name and
 * returns that name as a file id. The id comes from nextFileId, which draws on one SecureRandom
 * shared by all calls. A copy failure returns an internal error carrying the IO message.
 */
package com.branora.server.services.account.dbslot;

import com.branora.api.account.data.ServicedataDbSlotExport;
import com.branora.api.account.dto.DtoFileId;
import com.branora.common.log.L;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.accounts.slot.accounts.db.DatabaseSlot;
import com.branora.server.accounts.slot.accounts.db.DbSlotFileAccess;
import com.branora.server.cache.DB;
import com.branora.server.context.config.ConfigProperties;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.account.abstracts.AbstractDbSlotExport;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceDbSlotExport extends AbstractDbSlotExport {

	private static final SecureRandom random = new SecureRandom();

	@Override
	protected ServiceResult<DtoFileId> processInternal(AccountSlot accountS, DatabaseSlot dbS, ServicedataDbSlotExport servicedata) throws Exception {

		String db_folder = DbSlotFileAccess.getPathForDatabaseSlot(accountS.getUsername(), dbS.getDatabaseId());

		String id = nextFileId();
		String source_path =  db_folder + File.separator + "data.xml";
		String target_path = ConfigProperties.INSTANCE.getDataTmpPath() + File.separator + id;

		// copy file
		Path source = Paths.get(source_path);
		Path target = Paths.get(target_path);
		try {
			// Without copy options, Files.copy throws FileAlreadyExistsException if the target
			// exists, which lands in the catch; a fresh 130-bit id makes such a clash unlikely.
			Files.copy(source, target);
			L.LOG.info("database file copied successfully.");
		} catch (IOException e) {
			L.LOG.error("error copying database file: " + e.getMessage());
			sr.setException(E__INTERNAL_ERROR, "error copying database file: " + e.getMessage());
			return sr;
		}

		DtoFileId dtoFileId = new DtoFileId();
		dtoFileId.setId(id);

		sr.setContent(dtoFileId);
		sr.setException(E__NONE_SUCCESS_OK);
		return sr;

	}

	/**
	 * 
	 * @return a random file ID from 130 random bits, written in base 32.
	 */
	private static String nextFileId() {
		// 130 bits give at most 26 base-32 digits (0-9, a-v); any value of at least 2^95 gives 20
		// or more digits, which fits the 20 to 30 lowercase character pattern the import service
		// checks.
		return new BigInteger(130, random).toString(32);

	}

	/**
	 * Joins the accounts data path, the owner's username and the database id with the platform
	 * separator.
	 */
	protected static String getDatabasePath(DB db) {
		String path = ConfigProperties.INSTANCE.getDataAccountsPath() + File.separator + db.getUsername() + File.separator + db.getDatabaseId();
		return path;
	}

}
