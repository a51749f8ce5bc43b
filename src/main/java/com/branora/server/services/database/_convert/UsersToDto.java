/*
 * Lists a database's users as DtoUser entries, each carrying the username and the iid of the
 * user's role, in the order getUsers returns them.
 */
package com.branora.server.services.database._convert;

import com.branora.api.database.dto.DtoUser;
import com.branora.api.database.dto.DtoUsers;
import com.branora.server.entity.Database;
import com.branora.server.entity.User;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class UsersToDto
{
    public static DtoUsers convert(Database database)
    {
        DtoUsers dtoUsers = new DtoUsers();

        for (User u : database.getUsers())
        {
            DtoUser dto = new DtoUser();

            dto.setUsername(u.getUsername());
            // The role is dereferenced directly, so every user must have one.
            dto.setRoleIid(u.getRole().getIid());

            dtoUsers.getUsers().add(dto);
        }

        return dtoUsers;
    }
}
