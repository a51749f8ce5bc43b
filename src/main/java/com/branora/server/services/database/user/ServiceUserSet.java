/*
 * Replaces the user list of a database with the list in the request. processInternal runs check
 * over the DTO first and calls update only when it passes. update creates or re-roles each listed
 * user, then deletes every stored user whose name is not in the list. A failed check sets
 * E__DTO_NOT_VALID with the reason and logs it, and update is not called.
 */
package com.branora.server.services.database.user;

import com.branora.api.database.data.ServicedataUserSet;
import com.branora.api.database.dto.DtoUser;
import com.branora.api.database.dto.DtoUsers;
import com.branora.common.log.L;
import com.branora.common.result.FR;
import com.branora.common.result.SR;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.RoleHelper;
import com.branora.server.cache.helper.UserHelper;
import com.branora.server.entity.Database;
import com.branora.server.entity.Role;
import com.branora.server.entity.User;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.abstracts.AbstractUserSet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Sets all users for this database
 * 
 */
@ParametersAreNonnullByDefault
public class ServiceUserSet extends AbstractUserSet {
	@Override
	protected ServiceResult<NoContent> processInternal(final DB db, final Called auth, final String authUsername,
			final ServicedataUserSet servicedata) throws Exception {
		final DtoUsers dtoUsers = servicedata.getDto();

		// check only reads the DTO, so a rejected request reaches no line that writes to the
		// database.
		final SR srCheck = check(dtoUsers, db);
		if (srCheck.isFailure()) {
			final String err = "User DTO is not valid: " + srCheck.getMessage();
			sr.setException(E__DTO_NOT_VALID, err);
			L.LOG.warn(err);
			return sr;
		}

		update(dtoUsers, db);

		sr.setException(E__NONE_SUCCESS_NO_CONTENT);
		return sr;
	}

	/**
	 * Stops at the first bad entry: a name equal, ignoring case, to db.getUsername(), or a name
	 * seen earlier in the list. The repeat test is case-sensitive, so "Ann" and "ann" both pass
	 * here.
	 */
	protected static SR check(final DtoUsers dtoUsers, final DB db) {
		final HashSet<String> uniqueUsername = new HashSet<>();

		for (final DtoUser dto : dtoUsers.getUsers()) {

			if (db.getUsername().equalsIgnoreCase(dto.getUsername())) {
				return SR.failed("CANNOT_ADD_OWNER_OF_DATABASE");
			}

			if (!uniqueUsername.add(dto.getUsername())) {
				return SR.failed("USERNAME_ALREADY_ASSIGNED");
			}
		}
		return SR.success();
	}

	protected static void update(final DtoUsers dtoUsers, final DB pdb) {
		final Database database = pdb.getDatabase();

		for (final DtoUser dto : dtoUsers.getUsers()) {

			// A name that already has a user keeps that user; any other name gets a new user from
			// UserHelper.createUser, named from the DTO.
			final FR<User> frUser = UserHelper.getUserByUsername(database, dto.getUsername());
			User u = null;
			if (frUser.isFound()) {
				u = frUser.getElement();
			} else {
				u = UserHelper.createUser(database);
				u.setUsername(dto.getUsername());
			}

			final FR<Role> frRole = RoleHelper.getRoleByIid(database, dto.getRoleIid());
			if (frRole.isFound()) {
				u.setRole(frRole.getElement());
			} else {
				// Before the fallback below, every role iid of the database is logged at info
				// level.
				for (final Role role : database.getRoles()) {
					L.LOG.info("" + role.getIid());
				}
				// Unknown role: fall back to the role with iid 0
				u.setRole(RoleHelper.getRoleByIid(database, 0).getElement());
			}
		}

		// remove users who are not in the DTO anymore
		final HashSet<String> all = new HashSet<>();
		// The set holds the DTO names exactly as sent, so a stored user whose name differs from
		// its DTO entry only in case is deleted below.
		for (final DtoUser dto : dtoUsers.getUsers()) {
			all.add(dto.getUsername());
		}

		// Users to drop are collected first and deleted in a second loop, so deleteUser runs only
		// after the iteration over database.getUsers() has finished.
		final List<User> usersToDelete = new ArrayList<>();
		for (final User u : database.getUsers()) {
			if (!all.contains(u.getUsername())) {
				usersToDelete.add(u);
			}
		}

		for (final User u : usersToDelete) {
			UserHelper.deleteUser(database, u);
		}
	}
}
