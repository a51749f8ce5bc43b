package com.branora.server.accounts.slot.accounts;

import com.google.common.base.Preconditions;
import com.branora.common.log.L;
import com.branora.common.result.SR;
import com.branora.common.validation.ValidationUtil;
import com.branora.server.accounts.registration.AccountRegistrationManager;
import com.branora.server.accounts.registration.sub.AccountRegistration;
import com.branora.server.context.config.ConfigProperties;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * File-system helpers for account directories under the configured accounts path.
 */
public class AccountSlotFileAccess {

	/**
	 * Slf4j Logging
	 */
	private final static Logger LOG = LoggerFactory.getLogger(AccountSlotFileAccess.class);

	/**
	 * Creates missing directories for accounts.
	 * 
	 * @return success, or failure if a directory could not be created
	 */
	public static SR initAccountSlots() {
		// Stops at the first directory that cannot be created. Directories created before it stay.
		final List<AccountRegistration> list = AccountRegistrationManager.getAccountRegistrations();
		for (final AccountRegistration aR : list) {

			// A null path from an invalid username makes this constructor throw
			// NullPointerException.
			File f = new File(getPathForAccountInstance(aR.getUsername()));

			// check if directory is existing
			if (!f.exists()) {
				try {
					// mkdir creates only the last path element, so the accounts path must already
					// exist. A false return is reported as failure.
					if (!f.mkdir()) {
						final String msg = String.format("Cannot create directory for account (%s)", aR.getUsername());
						LOG.error(msg);
						return SR.failed(msg);
					}
					LOG.info("{} Account directory created", aR.getUsername());
				} catch (SecurityException e) {
					// terminate execution if permissions prohibiting directory creation
					final String msg = String.format("Cannot create directory for account (%s): %s", aR.getUsername(), e.getMessage());
					LOG.error(msg);
					return SR.failed(msg);
				}
			}
		}
		return SR.success();
	}

	/**
	 * Only logs. Nothing is returned or changed on disk.
	 */
	public static void reportInvalidAccountDirs() {

		final File accountsPath = new File(ConfigProperties.INSTANCE.getDataAccountsPath());

		// filters out directories from listing
		final String[] dirs = accountsPath.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return (new File(dir, name)).isDirectory();
			}
		});

		// accounts path missing or unreadable
		if (dirs == null) {
			// A null listing means the path is missing or unreadable, so there is nothing to
			// report.
			return;
		}

		// compares directories to registered accounts
		for (int i = 0; i < dirs.length; i++) {
			String username = dirs[i];

			// this directory is deleted and should be ignored
			if (username.startsWith("deleted_")) {
				continue;
			}

			if (!ValidationUtil.isUsernameValid(username)) {
				L.LOG.warn("Account directory ({}) is not valid. Directory ignored.", username);
				continue;
			}
			if (AccountRegistrationManager.get(username).isNotFound()) {
				L.LOG.warn("Account directory ({}) is ignored, because account is not registered.", username);
				continue;
			}
		}

	}

	/**
	 * Given a valid username as a parameter, getPathForAccountInstance generates a valid path
	 * to the representative account directory on the file system. The path is generated even
	 * if there is no directory associated with the username; if the username itself is invalid,
	 * null is returned. If the directory path does not exist on the file system, it must
	 * be created specifically by a different method.
	 * 
	 * ex. &lt;accounts path&gt;/username
	 * 
	 * @param username
	 *            valid username
	 * @return the account directory path, or null if the username is invalid
	 */
	public static String getPathForAccountInstance(@Nonnull String username) {
		Preconditions.checkNotNull(username);
		if (ValidationUtil.isUsernameValid(username)) {
			return ConfigProperties.INSTANCE.getDataAccountsPath() + File.separator + username;
		} else {
			L.LOG.error("Error creating a valid path.");
			return null;
		}
	}

	public static boolean deleteAccountDir(@Nonnull String username) {
		Preconditions.checkNotNull(username);
		if (ValidationUtil.isUsernameValid(username)) {
			// Seconds, so deleting the same username twice within one second targets the same
			// name, deleted_<seconds>_<username>.
			long stamp = System.currentTimeMillis() / 1000;
			File f = new File(ConfigProperties.INSTANCE.getDataAccountsPath() + File.separator + username);
			File to = new File(ConfigProperties.INSTANCE.getDataAccountsPath() + File.separator + "deleted_" + stamp + "_" + username);
			// renameTo signals failure by returning false, which ends in the false return below.
			boolean success = f.renameTo(to);
			if (success) {
				return true;
			} else {
				L.LOG.error("Error renaming directory: " + username);
			}
		} else {
			L.LOG.error("Username is not valid.");
		}
		return false;
	}

}
