/*
 * Assembles the start-up data for a logged-in user. It sets the auth type and adds one account
 * entry for the user's own activated databases and one entry per other account the user is
 * connected to. Outside SaaS mode it also lists the usernames of all registered accounts. Started
 * databases carry their tables sorted by name, and for connected databases only tables the user
 * holds a permission on are included. Results go into the inherited sr, and failed registration or
 * licence checks set an error code and return early.
 */
package com.branora.server.services.account.client;

import com.google.common.base.Optional;
import com.branora.api.account.data.ServicedataClientInit;
import com.branora.api.account.dto.DtoDatabaseStateEnum;
import com.branora.api.account.dto.DtoInitAccount;
import com.branora.api.account.dto.DtoInitDatabase;
import com.branora.api.account.dto.DtoInitPermissionTypeEnum;
import com.branora.api.account.dto.DtoInitRoot;
import com.branora.api.account.dto.DtoInitTable;
import com.branora.common.log.L;
import com.branora.common.result.FR;
import com.branora.server.accounts.registration.AccountRegistrationManager;
import com.branora.server.accounts.registration.sub.AccountRegistration;
import com.branora.server.accounts.slot.AccSlotHelper;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.accounts.slot.accounts.db.DatabaseSlot;
import com.branora.server.cache.DB;
import com.branora.server.cache.DBM;
import com.branora.server.cache.helper.RoleHelper;
import com.branora.server.cache.helper.sorting.EMFSortingHelperForName;
import com.branora.server.context.config.ConfigProperties;
import com.branora.server.context.license.LicenseModeEnum;
import com.branora.server.context.license.LicenseProperties;
import com.branora.server.entity.Database;
import com.branora.server.entity.PermissionType;
import com.branora.server.entity.Table;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.account.abstracts.AbstractClientInit;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.annotation.ParametersAreNonnullByDefault;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * Builds the DtoInitRoot with the owned and connected accounts of the authenticated user.
 *
 */
@ParametersAreNonnullByDefault
public class ServiceClientInit extends AbstractClientInit {

	@Override
	protected ServiceResult<DtoInitRoot> processInternal(AccountSlot accountS, ServicedataClientInit servicedata) throws Exception {

		final String authUsername = accountS.getUsername();

		final DtoInitRoot dtoInit = new DtoInitRoot();
		dtoInit.setUsername(authUsername);

		// A missing registration for an already authenticated user is treated as an internal
		// error, and the DTO built so far is discarded.
		final FR<AccountRegistration> frAC = AccountRegistrationManager.get(authUsername);
		if (frAC.isNotFound()) {
			L.LOG.error("Invalid state: AuthType does not exist");
			sr.setException(E__INTERNAL_ERROR);
			return sr;
		}
		final AccountRegistration.AuthTypeEnum ate = frAC.getElement().getAuthType();
		dtoInit.setAuthType(ate.name());

		DtoInitAccount dtoAccount;

		// owned databases
		dtoAccount = createOwnedAccount(authUsername);
		// The owned account is added before any connected account, so it is the first entry in the
		// accounts list.
		dtoInit.getAccounts().add(dtoAccount);

		// connected databases
		final Set<String> connectedUsernames = DBM.getConnectedUsernames(authUsername);
		// Both lookups are keyed on the authenticated user; connectedDbs mixes databases of every
		// connected owner and is filtered per owner in createConnectedAccounts.
		final Collection<DB> connectedDbs = DBM.getConnectedDatabases(authUsername);
		for (DB db : connectedDbs) {
		}

		// Each connected username yields one account entry; an owner with no database in
		// connectedDbs still gets an entry with an empty database list.
		for (String connUsername : connectedUsernames) {
			dtoAccount = createConnectedAccounts(authUsername, connUsername, connectedDbs);
			dtoInit.getAccounts().add(dtoAccount);
		}

		// all accounts (not in SAAS mode)
		if (!ConfigProperties.INSTANCE.isSaas() && LicenseProperties.INSTANCE.getMode() != LicenseModeEnum.SAAS) {
			List<AccountRegistration> list = AccountRegistrationManager.getAccountRegistrations();
			// The registration count may not exceed the licensed user count: with 5 licensed
			// users, 6 registrations fail the whole request, while 5 pass.
			if (list.size() > LicenseProperties.INSTANCE.getUsers()) {
				L.LOG.error("Invalid state: Too many user accounts");
				sr.setException(E__INTERNAL_ERROR);
				return sr;
			}
			for (AccountRegistration accountRegistration : list) {
				dtoInit.getAllAccounts().add(accountRegistration.getUsername());
			}
		}

		sr.setContent(dtoInit);
		sr.setException(E__NONE_SUCCESS_OK);
		return sr;
	}

	/**
	 * @param authUsername
	 *            The authenticated username.
	 */
	private static DtoInitAccount createOwnedAccount(String authUsername) {

		// The owned entry's id is the username; the account slot must exist, because Guava's
		// Optional.get throws IllegalStateException when it is absent.
		DtoInitAccount dtoAccount = new DtoInitAccount();
		dtoAccount.setId(authUsername);

		Optional<AccountSlot> accS = AccSlotHelper.getAccountSlot(authUsername);

		Collection<DatabaseSlot> mapDbSlots = accS.get().getDatabases();
		for (DatabaseSlot dbS : mapDbSlots) {

			// only activated databases are listed
			final boolean activated = dbS.isActivated();
			final boolean stopped = dbS.isStopped();
			if (!activated) {
				continue;
			}

			DtoInitDatabase dtoDB = new DtoInitDatabase();
			dtoAccount.getDatabases().add(dtoDB);

			dtoDB.setId(dbS.getDatabaseId());
			dtoDB.setName(dbS.getDatabaseName());

			// A stopped slot is reported without tables; a started slot needs a cached DB with a
			// loaded Database to list tables, otherwise it is downgraded to STOPPED with an empty
			// table list.
			if (stopped) {
				dtoDB.setState(DtoDatabaseStateEnum.STOPPED);
			} else {
				dtoDB.setState(DtoDatabaseStateEnum.STARTED);
				Optional<DB> dbOpt = DBM.getDB(authUsername, dbS.getDatabaseId());
				if (dbOpt.isPresent() && dbOpt.get().getDatabase() != null) {
					// not stopped
					DB db = dbOpt.get();
					// isOwner true makes setDB include every table without setting a permission.
					setDB(authUsername, db, true, dtoDB);
				} else {
					dtoDB.setState(DtoDatabaseStateEnum.STOPPED);
				}
			}
		} // databases of account

		return dtoAccount;
	}

	/**
	 * @param authUsername
	 *            The authenticated username.
	 * @param connUsername
	 *            The account the connected database belongs to.
	 */
	private static DtoInitAccount createConnectedAccounts(String authUsername, String connUsername, Collection<DB> connectedDbs) {

		// Builds one account entry for connUsername from the shared connectedDbs collection,
		// keeping only the databases that owner holds.
		final DtoInitAccount dtoAccount = new DtoInitAccount();
		dtoAccount.setId(connUsername);

		for (DB db : connectedDbs) {

			if (!db.getUsername().equals(connUsername)) {
				continue;
			}

			Optional<AccountSlot> accS = AccSlotHelper.getAccountSlot(db.getUsername());
			// The display name comes from the owner's slot rather than the cached DB; both
			// Optionals are read with get, so the slot and database slot must exist.
			Optional<DatabaseSlot> dbS = accS.get().getDatabaseSlot(db.getDatabaseId());

			DtoInitDatabase dtoDB = new DtoInitDatabase();
			dtoAccount.getDatabases().add(dtoDB);
			dtoDB.setId(db.getDatabaseId());
			dtoDB.setName(dbS.get().getDatabaseName());
			// The state is set to STARTED without consulting the slot's stopped flag.
			dtoDB.setState(DtoDatabaseStateEnum.STARTED);

			setDB(authUsername, db, false, dtoDB);
		}

		return dtoAccount;
	}

	/**
	 * Fills the tables of dtoDB from the cached Database: owners get every table, others get only
	 * tables for which RoleHelper finds a permission for authUsername, with that permission set.
	 */
	private static void setDB(String authUsername, DB dbc, boolean isOwner, DtoInitDatabase dtoDB) {

		Database db = dbc.getDatabase();

		// Sorting a copy leaves the table order held by the Database itself untouched.
		EList<Table> tables = new BasicEList<>();
		tables.addAll(db.getTables());
		EMFSortingHelperForName.sortListByName(tables);

		for (Table t : tables) {

			final DtoInitTable dtoTable = new DtoInitTable();
			dtoTable.setId(t.getId());
			dtoTable.setName(t.getName());
			dtoTable.setDescription(t.getDescription());

			if (isOwner) {
				dtoDB.getTables().add(dtoTable);
			} else {
				final FR<PermissionType> fr = RoleHelper.getTablePermission(db, t, authUsername);
				if (fr.isFound()) {
					// The permission literal must match a DtoInitPermissionTypeEnum constant name
					// exactly; otherwise valueOf throws IllegalArgumentException, which propagates
					// out of processInternal.
					dtoTable.setPermission(DtoInitPermissionTypeEnum.valueOf(fr.getElement().getLiteral()));
					dtoDB.getTables().add(dtoTable);
				}
			}
		}

	}

}
