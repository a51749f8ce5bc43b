/*
 * Answers a request for the users of a database by converting the database entity held in the
 * given DB through UsersToDto into a DtoUsers. It returns that DtoUsers as the result content with
 * the plain OK status. The caller, username and request data are not read, and nothing is changed,
 * so no last-modified mark is touched.
 */
package com.branora.server.services.database.user;

import com.branora.api.database.data.ServicedataUserGet;
import com.branora.api.database.dto.DtoUsers;
import com.branora.server.cache.DB;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database._convert.UsersToDto;
import com.branora.server.services.database.abstracts.AbstractUserGet;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Get a List of all users of the database.
 *
 */
@ParametersAreNonnullByDefault
public class ServiceUserGet extends AbstractUserGet {

	@Override
	protected ServiceResult<DtoUsers> processInternal(final DB pdb, @Nonnull final Called auth, final @Nullable String username,
			final ServicedataUserGet servicedata) throws Exception {
		final DtoUsers users = UsersToDto.convert(pdb.getDatabase());
		sr.setContent(users);
		sr.setException(E__NONE_SUCCESS_OK);
		return sr;
	}

}
