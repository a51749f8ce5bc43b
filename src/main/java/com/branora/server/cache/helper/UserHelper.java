/*
 * Static helpers over the user list of a Database: creating and attaching a user, handing out the
 * next iid, finding a user or that user's role by username, and removing a user.
 * RoleHelper.getTablePermission relies on getRoleByUsername to find the role it reads permissions
 * from.
 */
package com.branora.server.cache.helper;

import com.branora.common.result.FR;
import com.branora.server.entity.Database;
import com.branora.server.entity.EntityFactory;
import com.branora.server.entity.Role;
import com.branora.server.entity.User;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class UserHelper {

    // CRUD: create user
    public static User createUser(Database db) {
        User user = EntityFactory.eINSTANCE.createUser();
        db.getUsers().add(user);
        return user;
    }

    // CRUD: read globally used IDs: get next user iid
    public static int getNextIid(Database db) {
        // The next iid is the maximum plus one, so an empty list gives 1; freed iids are never
        // reused.
        int max = 0;
        for (User t : db.getUsers()) {
            if (t.getIid() > max) {
                max = t.getIid();
            }
        }
        return max + 1;
    }

    // CRUD: read user: get user by username
    public static FR<User> getUserByUsername(Database db, String username) {
        for (User t : db.getUsers()) {
            // The username comparison is exact and case-sensitive, and the first match wins.
            if (t.getUsername().equals(username)) {
                return new FR().foundElement(t);
            }
        }
        return new FR().notFound();
    }

    public static FR<Role> getRoleByUsername(Database db, String username) {
        for (User u : db.getUsers()) {
            if (u.getUsername().equals(username)) {
                // A user with no role set still counts as found, and the FR then holds whatever
                // getRole returns.
                return new FR().foundElement(u.getRole());
            }
        }
        return new FR().notFound();
    }
    
    // CRUD: delete user
    public static boolean deleteUser(Database db, User user) {
        boolean success = db.getUsers().remove(user);
        return success;
    }

}
