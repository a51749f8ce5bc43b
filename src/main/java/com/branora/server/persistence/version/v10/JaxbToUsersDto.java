/*
 * Converts a JAXB v10 user list into DtoUsers, copying the username and role iid of every user
 * except the database owner.
 */
package com.branora.server.persistence.version.v10;

import com.branora.api.database.dto.DtoUser;
import com.branora.api.database.dto.DtoUsers;
import com.branora.api.xml.v10.JaxbUser;
import com.branora.api.xml.v10.JaxbUsers;

public class JaxbToUsersDto {

	protected static DtoUsers convert(JaxbUsers j, String dbOwnerUsername) {
		DtoUsers d = new DtoUsers();
		for (JaxbUser jP : j.getUsers().getUser()) {
			// The match ignores case, so a user named ADMIN is dropped when the owner username is
			// admin.
			if (jP.getUsername().equalsIgnoreCase(dbOwnerUsername)) // the db owner is skipped
				continue;
			DtoUser dP = new DtoUser();
			dP.setUsername(jP.getUsername());
			dP.setRoleIid(jP.getRoleIid());
			d.getUsers().add(dP);
		}
		return d;
	}
}
