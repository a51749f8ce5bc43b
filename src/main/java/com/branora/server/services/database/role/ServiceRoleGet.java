/*
 * Returns the role listing for a database by converting the database held by the given DB into a
 * roles DTO. That DTO becomes the content of the inherited result object, which is marked as
 * successful.
 */
package com.branora.server.services.database.role;

import com.branora.api.database.data.ServicedataRoleGet;
import com.branora.api.database.dto.DtoRoles;
import com.branora.server.cache.DB;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database._convert.RolesToDto;
import com.branora.server.services.database.abstracts.AbstractRoleGet;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceRoleGet extends AbstractRoleGet {

	@Override
	protected ServiceResult<DtoRoles> processInternal(
			DB pdb, 
			@Nonnull Called auth, 
			@Nullable String username, 
			ServicedataRoleGet servicedata) throws Exception {

		DtoRoles roles = RolesToDto.convert(pdb.getDatabase());

		sr.setContent(roles);
		// The content is set first and the success code second, and both go into the same
		// inherited result object that is returned.
		sr.setException(E__NONE_SUCCESS_OK);	
		
		return sr;
	}
}
