/*
 * Replaces a database's set of roles with the roles sent in a DTO. For external callers,
 * processInternal first drops roles with an iid below 10. Next, clean strips table entries whose
 * table no longer exists, and check validates what remains without changing anything. Only if
 * check passes does update write the roles into the database entity and delete stored roles the
 * DTO no longer lists. clean must run before check so that a table deleted in the meantime is
 * dropped quietly instead of failing the whole request with ROLE_TABLE_NOT_FOUND.
 */
package com.branora.server.services.database.role;

import com.branora.api.database.data.ServicedataRoleSet;
import com.branora.api.database.dto.DtoPermissionTypeEnum;
import com.branora.api.database.dto.DtoRole;
import com.branora.api.database.dto.DtoRoleColumn;
import com.branora.api.database.dto.DtoRoleTable;
import com.branora.api.database.dto.DtoRoles;
import com.branora.common.log.L;
import com.branora.common.result.FR;
import com.branora.common.result.SR;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.ColumnHelper;
import com.branora.server.cache.helper.RoleHelper;
import com.branora.server.cache.helper.TableHelper;
import com.branora.server.entity.Database;
import com.branora.server.entity.EntityFactory;
import com.branora.server.entity.PermissionType;
import com.branora.server.entity.Role;
import com.branora.server.entity.RoleColumn;
import com.branora.server.entity.RoleTable;
import com.branora.server.entity.Table;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.abstracts.AbstractRoleSet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceRoleSet extends AbstractRoleSet {

	@Override
	protected ServiceResult<NoContent> processInternal(
			DB db, 
			Called auth, 
			String authUsername, 
			ServicedataRoleSet servicedata) throws Exception {

		DtoRoles dtoRoles = servicedata.getDto();

		// For example, an external DTO holding roles with iids 3 and 12 continues with only role
		// 12.
		if (auth == Called.EXTERNAL) {
			// roles with an iid below 10 cannot be set by external callers
			dtoRoles.getRoles().removeIf(role -> role.getIid() < 10);
		}

		clean(dtoRoles, db);

		//check the dto
		SR srCheck = check(dtoRoles, db.getDatabase());
		if (srCheck.isFailure()) {
			String err = "Role DTO is not valid: " + srCheck.getMessage();
			sr.setException(E__DTO_NOT_VALID, err);
			L.LOG.warn(err);
			return sr;
		}
		
		//update the roles of the database
		update(dtoRoles, db.getDatabase(), auth == Called.EXTERNAL ? 10 : 5);

		sr.setException(E__NONE_SUCCESS_NO_CONTENT);
		
		return sr;
	}
	
	/*
	 * Remove all role-tables whose table does not exist anymore before continuing.
	 */
	protected static void clean(DtoRoles dtoRoles, DB db) {
		
		Database database = db.getDatabase();
		for (DtoRole dtoR : dtoRoles.getRoles()) {
			
			// Stale entries are collected first and removed after the loop, so the table list is
			// not changed while it is being iterated.
			HashSet<DtoRoleTable> set = new HashSet<DtoRoleTable>();

			for (DtoRoleTable dtoRT : dtoR.getTables()) {
				FR<Table> frTable = TableHelper.getTableByIid(database, dtoRT.getTableIid());
				if (frTable.isNotFound()) {
					set.add(dtoRT);
				}
			}

			for (DtoRoleTable rt : set) {
				L.LOG.warn("Remove role table because table does not exist anymore; Username: {}, Database ID: {}, TableIid: {}", 
						db.getUsername(), db.getDatabaseId(), rt.getTableIid());
				dtoR.getTables().remove(rt);
			}
		}
	}

	/**
	 * Returns the first failure found, checked in DTO order, or success if every rule holds; an
	 * empty role list passes. Role iids and names must be unique across all roles, table iids only
	 * within one role, and column iids only within one table.
	 */
	protected static SR check(DtoRoles dtoRoles, Database database) {
		HashSet<Integer> uniqueRoleIid = new HashSet<Integer>();
		HashSet<String> uniqueRoleName = new HashSet<String>();

		for (DtoRole dtoR : dtoRoles.getRoles()) {
			
			if (!uniqueRoleIid.add(dtoR.getIid()))
				return SR.failed("IID_ALREADY_EXISTS");
			
			if (dtoR.getName() == null || dtoR.getName().length() == 0) {
				return SR.failed("ROLE_NAME_MUST_BE_SET");
			}

			if (!uniqueRoleName.add(dtoR.getName()))
				return SR.failed("NAME_ALREADY_EXISTS");

			// The DTO enum value is matched to the entity PermissionType by name, so a DTO
			// permission without a same-named entity type is rejected here instead of failing
			// later in update's valueOf.
			if (PermissionType.getByName(dtoR.getDefaultPermission().name()) == null)
				return SR.failed("PERMISSION_TYPE_INVALID");

			HashSet<Integer> uniqueRoleTableIid = new HashSet<Integer>();

			for (DtoRoleTable dtoRT : dtoR.getTables()) {
				if (!uniqueRoleTableIid.add(dtoRT.getTableIid()))
					return SR.failed("ROLE_TABLE_IID_ALREADY_EXISTS: " + dtoRT.getTableIid());

				FR<Table> frTable = TableHelper.getTableByIid(database, dtoRT.getTableIid());
				if (frTable.isNotFound())
					return SR.failed("ROLE_TABLE_NOT_FOUND: " + dtoRT.getTableIid());

				if (PermissionType.getByName(dtoRT.getDefaultPermission().name()) == null)
					return SR.failed("PERMISSION_TYPE_INVALID");

				HashSet<Integer> uniqueRoleColumnIid = new HashSet<Integer>();

				for (DtoRoleColumn dtoRC : dtoRT.getColumns()) {
					if (!uniqueRoleColumnIid.add(dtoRC.getColumnIid()))
						return SR.failed("ROLE_COLUMN_IID_ALREADY_EXISTS: " + dtoRT.getTableIid() + " -> " + dtoRC.getColumnIid());

					// Columns are looked up inside the table found just above, so a column iid is
					// valid only if it belongs to that table.
					if (ColumnHelper.getColumnByIid(frTable.getElement(), dtoRC.getColumnIid()).isNotFound())
						return SR.failed("COLUMN_NOT_FOUND: " + frTable.getElement().getIid() + " -> " + dtoRC.getColumnIid());

					if (PermissionType.getByName(dtoRC.getPermission().name()) == null)
						return SR.failed("PERMISSION_TYPE_INVALID");
				}
			}
		}

		return SR.success();
	}

	/**
	 * Expects a DTO that has already passed check, because PermissionType.valueOf and the table
	 * references are used here without further tests.
	 */
	protected static void update(DtoRoles dtoRoles, Database database, int keepBelowIid) {
		
		for (DtoRole dtoR : dtoRoles.getRoles()) {

			FR<Role> frRole = RoleHelper.getRoleByIid(database, dtoR.getIid());
			Role r = null;

			// Role already exists
			if (frRole.isFound()) {
				r = frRole.getElement();
				// The existing role's table list is cleared so the DTO fully replaces the role's
				// table permissions instead of merging with them.
				r.getRoleTable().clear();
			}
			// Role is created
			else {
				r = RoleHelper.createRole(database);
				r.setIid(dtoR.getIid());
			}
			r.setName(dtoR.getName());
			r.setDefaultPermission(PermissionType.valueOf(dtoR.getDefaultPermission().name()));

			for (DtoRoleTable dtoRT : dtoR.getTables()) {
				RoleTable rt = EntityFactory.eINSTANCE.createRoleTable();
				rt.setDefaultPermission(PermissionType.valueOf(dtoRT.getDefaultPermission().name()));
				rt.setIid(dtoRT.getTableIid());
				r.getRoleTable().add(rt);

				for (DtoRoleColumn dtoRC : dtoRT.getColumns()) {
					// A column left at DEFAULT gets no role-column entry at all.
					if(dtoRC.getPermission() == DtoPermissionTypeEnum.DEFAULT) {
						continue;
					}
					
					RoleColumn rc = EntityFactory.eINSTANCE.createRoleColumn();
					rc.setPermission(PermissionType.valueOf(dtoRC.getPermission().name()));
					rc.setIid(dtoRC.getColumnIid());
					rt.getRoleColumn().add(rc);
				}
			}
		}

		// remove roles that do not exist anymore in the DtoRoles; roles 0 to 4 are always kept
		HashSet<Integer> all = new HashSet<Integer>();
		// Iids 0 to 4 always count as listed, so whatever the DTO holds, these roles are never
		// deleted by update.
		all.add(0);
		all.add(1);
		all.add(2);
		all.add(3);
		all.add(4);
		

		for (DtoRole dtoR : dtoRoles.getRoles()) {
			all.add(dtoR.getIid());
		}

		List<Role> rolesToDelete = new ArrayList<Role>();

		for (Role r : database.getRoles()) {
			// A role is deleted only if it is both unlisted and at or above keepBelowIid. For
			// example, with threshold 10, unlisted roles 12 and 30 are deleted.
			if (!all.contains(r.getIid()) && r.getIid() >= keepBelowIid) {
				//we cannot delete a role directly while iterating this loop
				//in order to avoid a concurrent modification
				rolesToDelete.add(r);
			}
		}

		for (Role r : rolesToDelete) {
			RoleHelper.deleteRole(database, r);
		}
	}
}
