/*
 * Builds a DtoRoles tree for a database. Every role gets a role-level permission plus one entry
 * per table, and each table entry gets one entry per column. Each permission comes from
 * assignPermission, which walks the role's stored RoleTable and RoleColumn entries and falls back
 * to DEFAULT. The tree therefore covers all tables and columns even when a role stores settings
 * for only a few of them.
 */
package com.branora.server.services.database._convert;

import com.branora.api.database.dto.DtoPermissionTypeEnum;
import com.branora.api.database.dto.DtoRole;
import com.branora.api.database.dto.DtoRoleColumn;
import com.branora.api.database.dto.DtoRoleTable;
import com.branora.api.database.dto.DtoRoles;
import com.branora.server.entity.Column;
import com.branora.server.entity.Database;
import com.branora.server.entity.Role;
import com.branora.server.entity.RoleColumn;
import com.branora.server.entity.RoleTable;
import com.branora.server.entity.Table;

import java.util.ArrayList;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class RolesToDto
{
    public static DtoRoles convert(Database database)
    {
        DtoRoles dtoRoles = new DtoRoles();

        for (Role r : database.getRoles())
        {
            DtoRole dtoRole = new DtoRole();
            dtoRole.setIid(r.getIid());
            dtoRole.setName(r.getName());

            // Passing null for both the table id and the column id selects the role's own default
            // permission.
            dtoRole.setDefaultPermission(assignPermission(database, r.getIid(), null, null));

            dtoRoles.getRoles().add(dtoRole);

            // The role is added to the result before its table list is set. It is the same object,
            // so the tables added later still appear in the result.
            dtoRole.setTables(new ArrayList<DtoRoleTable>());

            for (Table t : database.getTables())
            {
                DtoRoleTable dtoRoleTable = new DtoRoleTable();
                dtoRoleTable.setTableIid(t.getIid());
                dtoRoleTable.setName(t.getName());

                dtoRoleTable.setDefaultPermission(assignPermission(database, r.getIid(), t.getIid(), null));

                dtoRole.getTables().add(dtoRoleTable);

                for (Column c : t.getColumns())
                {
                    // The column list is created on the first column. A table with no columns
                    // keeps whatever getColumns returns when nothing has been set.
                    if (dtoRoleTable.getColumns() == null)
                        dtoRoleTable.setColumns(new ArrayList<DtoRoleColumn>());

                    DtoRoleColumn dtoRoleColumn = new DtoRoleColumn();
                    dtoRoleColumn.setColumnIid(c.getIid());
                    dtoRoleColumn.setName(c.getName());

                    dtoRoleColumn.setPermission(assignPermission(database, r.getIid(), t.getIid(), c.getIid()));

                    dtoRoleTable.getColumns().add(dtoRoleColumn);
                }
            }
        }

        return dtoRoles;
    }

    /**
     * Finds the role by iid and returns its default when tableIid is null. Otherwise it finds the
     * matching RoleTable and returns that table's default when columnIid is null, or else the
     * matching RoleColumn's permission. Each result is mapped by enum name(). Example: role 3,
     * table 5, column 9, where table 5 stores no column 9, falls through to DEFAULT.
     */
    private static DtoPermissionTypeEnum assignPermission(Database database, Integer roleIid, Integer tableIid,
        Integer columnIid)
    {
        for (Role r : database.getRoles())
        {
            if (r.getIid() != roleIid)
                continue;

            if (tableIid == null)
                return DtoPermissionTypeEnum.valueOf(r.getDefaultPermission().name());

            for (RoleTable t : r.getRoleTable())
            {
                if (t.getIid() == tableIid)
                {
                    if (columnIid == null)
                        return DtoPermissionTypeEnum.valueOf(t.getDefaultPermission().name());

                    for (RoleColumn c : t.getRoleColumn())
                    {
                        if (c.getIid() != columnIid)
                            continue;

                        return DtoPermissionTypeEnum.valueOf(c.getPermission().name());
                    }
                }
            }
        }

        // This line is reached when the role, the table or the column has no stored entry.
        return DtoPermissionTypeEnum.DEFAULT;
    }
}
