/*
 * Converts a JAXB v10 roles document into a DtoRoles tree. Each role is copied along with its
 * optional tables, and each table along with its optional columns. Permission enums are mapped by
 * constant name, so every JAXB permission needs a DtoPermissionTypeEnum constant of the same name,
 * or valueOf throws IllegalArgumentException.
 */
package com.branora.server.persistence.version.v10;

import com.branora.api.database.dto.DtoPermissionTypeEnum;
import com.branora.api.database.dto.DtoRole;
import com.branora.api.database.dto.DtoRoleColumn;
import com.branora.api.database.dto.DtoRoleTable;
import com.branora.api.database.dto.DtoRoles;
import com.branora.api.xml.v10.JaxbRole;
import com.branora.api.xml.v10.JaxbRoleColumn;
import com.branora.api.xml.v10.JaxbRoleTable;
import com.branora.api.xml.v10.JaxbRoles;

import java.util.ArrayList;

public class JaxbToRolesDto {

	protected static DtoRoles convert(JaxbRoles j) {
		DtoRoles d = new DtoRoles();
		for (JaxbRole jR : j.getRoles().getRole()) {
			if(jR.getIid()<10)  // roles with an iid below 10 are skipped
				continue;
			DtoRole dR = new DtoRole();
			dR.setIid(jR.getIid());
			dR.setName(jR.getName());
			dR.setDefaultPermission(DtoPermissionTypeEnum.valueOf(jR.getDefaultPermission().name()));
			// The role is added before its tables are filled. The list holds the same object, so
			// the tables added later still appear in the result.
			d.getRoles().add(dR);
			// Without a tables element, setTables is never called for this role. The columns below
			// follow the same rule per table.
			if (jR.getTables() != null) {
				dR.setTables(new ArrayList<>());
				for (JaxbRoleTable jRT : jR.getTables().getRoleTable()) {
					DtoRoleTable dRT = new DtoRoleTable();
					dRT.setTableIid(jRT.getTableIid());
					dRT.setDefaultPermission(DtoPermissionTypeEnum.valueOf(jRT.getDefaultPermission().name()));
					dR.getTables().add(dRT);
					if (jRT.getColumns() != null) {
						dRT.setColumns(new ArrayList<>());
						for (JaxbRoleColumn jRC : jRT.getColumns().getRoleColumn()) {
							DtoRoleColumn dRC = new DtoRoleColumn();
							dRC.setColumnIid(jRC.getColumnIid());
							dRC.setPermission(DtoPermissionTypeEnum.valueOf(jRC.getPermission().name()));
							dRT.getColumns().add(dRC);
						}
					}
				}
			}
		}
		return d;
	}
}
