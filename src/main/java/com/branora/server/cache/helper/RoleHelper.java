/*
 * Static helpers over the role list of a Database: creating and attaching roles, handing out the
 * next iid, finding and removing roles, and working out a user's permission on a table. Lookups
 * return an FR that reports found or not found rather than returning the element directly.
 * getTablePermission asks UserHelper for the user's role, then lets a matching role-table entry
 * override that role's default permission. cleanNotExistingTables uses TableHelper to drop
 * role-table entries whose iid no longer points to a table.
 */
package com.branora.server.cache.helper;

import com.branora.common.result.FR;
import com.branora.server.entity.Database;
import com.branora.server.entity.EntityFactory;
import com.branora.server.entity.PermissionType;
import com.branora.server.entity.Role;
import com.branora.server.entity.RoleTable;
import com.branora.server.entity.Table;

import java.util.HashSet;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class RoleHelper {

    // CRUD: create role
    public static Role createRole(Database db) {
        // The role is added to the database before it is returned, so callers always get one that
        // is already attached; no iid is set here, and getNextIid is the source for one.
        Role role = EntityFactory.eINSTANCE.createRole();
        db.getRoles().add(role);
        return role;
    }

    // CRUD: read globally used IDs: get next role iid
    public static int getNextIid(Database db) {
        // Starting at 0 means an empty role list yields 1; roles with iids 3 and 7 yield 8, and
        // gaps are never reused.
        int max = 0;
        for (Role t : db.getRoles()) {
            if (t.getIid() > max) {
                max = t.getIid();
            }
        }
        return max + 1;
    }

    // CRUD: read role: get role by role iid
    public static FR<Role> getRoleByIid(Database db, int iid) {
        // The first role with a matching iid wins, so any later duplicates are unreachable through
        // this method.
        for (Role r : db.getRoles()) {
            if (r.getIid() == iid) {
                return new FR().foundElement(r);
            }
        }
        return new FR().notFound();
    }
    
    // CRUD: delete role
    public static boolean deleteRole(Database db, Role role) {
        boolean success = db.getRoles().remove(role);
        return success;
    }

    // get the user's permission for a certain table
    public static FR<PermissionType> getTablePermission(Database database, Table table, String username) {
        FR<Role> frR = UserHelper.getRoleByUsername(database, username);

        Role r = null;
        PermissionType pt = null;
        if (frR.isFound()) {
            r = frR.getElement();
            // The role-wide default is used when no table-specific entry applies.
            pt = r.getDefaultPermission();

            for (RoleTable rt : r.getRoleTable()) {
                // An entry is matched by comparing its own iid with the table's iid; an entry set
                // to DEFAULT means no override. The loop does not break, so if several entries
                // match, the last one in the list decides.
                if (rt.getIid() == table.getIid() && rt.getDefaultPermission() != PermissionType.DEFAULT) {
                    pt = rt.getDefaultPermission();
                }
            }
            
            return new FR().foundElement(pt);
        } else {
            // An unknown username gives notFound instead of a permission.
            return new FR().notFound();
        }

    }
    
    public static void cleanNotExistingTables(Database database) {
        for (Role r : database.getRoles()) {
            // Stale entries are collected first and removed in a second pass, so the role-table
            // list is not modified while the for-each loop is iterating over it.
            HashSet<RoleTable> set = new HashSet<>();
            // fill set
            for (RoleTable rt : r.getRoleTable()) {
                // An entry counts as stale when no table in the database has its iid.
                FR<Table> frTable = TableHelper.getTableByIid(database, rt.getIid());
                if (frTable.isNotFound()) {
                    set.add(rt);
                }
            }
            // delete references
            for (RoleTable rt : set) {
                r.getRoleTable().remove(rt);
            }
        }
    }

}
