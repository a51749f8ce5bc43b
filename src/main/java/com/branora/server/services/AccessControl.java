/*
 * Decides whether an account may call a given service, based on the permission type it holds on a
 * table. requestAuthorization gets that permission from RoleHelper, either for the given table or,
 * if no table is given, for the first table of the database that yields one. It then maps the
 * service to a minimum permission and lets sufficientPermission compare the two. The class keeps
 * no state between calls, and every path ends in GRANTED or REJECTED.
 */
package com.branora.server.services;

import com.branora.common.result.FR;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.RoleHelper;
import com.branora.server.entity.PermissionType;
import com.branora.server.entity.Table;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class AccessControl {

	/**
	 * Only two outcomes exist, so a missing permission, an unlisted service and a too-low
	 * permission all come back as the same REJECTED.
	 */
	public static enum Authorization {
		GRANTED, REJECTED
	}
	
	/**
	 * Returns GRANTED only when a permission is found and it meets the minimum that the switch
	 * below assigns to service; a null table triggers the first-match search over the tables of
	 * db.getDatabase().
	 */
	public static Authorization requestAuthorization( Service service, DB db, @Nullable Table table, String authenticatedAccoundId ){
		
		// If the database has no tables, the loop never runs and this initial value reaches the
		// isNotFound check unchanged.
		FR<PermissionType> frPT = new FR<PermissionType>().notFound();
		
		// either test table rights for the specified table or - if no table is given -
		// take the permission type of the first table the user has rights for
		if( table == null ){

			// The iteration order of getTables decides which table's permission counts. With VIEW
			// on the first table and MANAGE on a later one, the loop stops at VIEW, so a
			// MANAGE-only service such as DATABASE_TABLE_UPDATE is then rejected.
			for( Table t : db.getDatabase().getTables() ){
				
				// obtain the permission type for the user 
				frPT = RoleHelper.getTablePermission( db.getDatabase(), t, authenticatedAccoundId );
				
				if( frPT.isFound() ){
					// we have found a  permission type above
					// break the loop at this point
					break;
				}
			}
		} else {
			// obtain the permission type for the user
			frPT = RoleHelper.getTablePermission( db.getDatabase(), table, authenticatedAccoundId );
		}

		// Reached both when the account has no rights on the given table and when no table at all
		// produced a permission; no service is granted without a permission.
		if( frPT.isNotFound() ){
			return Authorization.REJECTED; 
		}
		
		final PermissionType pt = frPT.getElement();

		/** define the required table rights for each service and compare with the obtained one */
		switch(service){
			// Some services are refused whatever permission is held, even MANAGE: database start,
			// create, remove and clear, table add, delete, getall, sort and copy, and JSON export.
			case DATABASE_DATABASE_START: return Authorization.REJECTED;           
			// Each remaining case names a minimum permission. For example, an account holding EDIT
			// gets DATABASE_ROW_DELETE (needs EDIT) but not DATABASE_COLUMN_ADD (needs MANAGE).
			case DATABASE_DATABASE_STATUS: if( sufficientPermission(PermissionType.VIEW, pt) ) return Authorization.GRANTED; else return Authorization.REJECTED;
			case DATABASE_DATABASE_CREATE: return Authorization.REJECTED;          
			case DATABASE_DATABASE_REMOVE: return Authorization.REJECTED;          
			case DATABASE_DATABASE_CLEAR: return Authorization.REJECTED;           
			case DATABASE_DATABASE_INIT: if( sufficientPermission(PermissionType.VIEW, pt) ) return Authorization.GRANTED; else return Authorization.REJECTED;
			case DATABASE_TABLE_ADD: return Authorization.REJECTED;               
			case DATABASE_TABLE_DELETE: return Authorization.REJECTED;            
			case DATABASE_TABLE_GET: if( sufficientPermission(PermissionType.VIEW, pt) ) return Authorization.GRANTED; else return Authorization.REJECTED;              
			case DATABASE_TABLE_GETALL: return Authorization.REJECTED;            
			case DATABASE_TABLE_UPDATE: if( sufficientPermission(PermissionType.MANAGE, pt) ) return Authorization.GRANTED; else return Authorization.REJECTED;
			case DATABASE_TABLE_SORT: return Authorization.REJECTED;
			case DATABASE_TABLE_COPY: return Authorization.REJECTED;
			case DATABASE_SHARING_SET: if( sufficientPermission(PermissionType.MANAGE, pt) ) return Authorization.GRANTED; else return Authorization.REJECTED;
			case DATABASE_SHARING_GET: if( sufficientPermission(PermissionType.MANAGE, pt) ) return Authorization.GRANTED; else return Authorization.REJECTED;
			case DATABASE_SHARING_INVITE: if( sufficientPermission(PermissionType.MANAGE, pt) ) return Authorization.GRANTED; else return Authorization.REJECTED;
			case DATABASE_USER_SET: if( sufficientPermission(PermissionType.MANAGE, pt) ) return Authorization.GRANTED; else return Authorization.REJECTED;
			case DATABASE_USER_GET: if( sufficientPermission(PermissionType.MANAGE, pt) ) return Authorization.GRANTED; else return Authorization.REJECTED;
			case DATABASE_ROLE_SET: if( sufficientPermission(PermissionType.MANAGE, pt) ) return Authorization.GRANTED; else return Authorization.REJECTED;
			case DATABASE_ROLE_GET: if( sufficientPermission(PermissionType.MANAGE, pt) ) return Authorization.GRANTED; else return Authorization.REJECTED;
			// Adding and updating rows need only CONTRIBUTE, while deleting a row needs EDIT, so a
			// CONTRIBUTE holder can add a row but not remove it.
			case DATABASE_ROW_ADD: if( sufficientPermission(PermissionType.CONTRIBUTE, pt) ) return Authorization.GRANTED; else return Authorization.REJECTED;
			case DATABASE_ROW_DELETE: if( sufficientPermission(PermissionType.EDIT, pt) ) return Authorization.GRANTED; else return Authorization.REJECTED;
			case DATABASE_ROW_GET: if( sufficientPermission(PermissionType.VIEW, pt) ) return Authorization.GRANTED; else return Authorization.REJECTED;
			case DATABASE_ROW_GETBYVALUE: if( sufficientPermission(PermissionType.VIEW, pt) ) return Authorization.GRANTED; else return Authorization.REJECTED;
			case DATABASE_ROW_UPDATE: if( sufficientPermission(PermissionType.CONTRIBUTE, pt) ) return Authorization.GRANTED; else return Authorization.REJECTED;
			case DATABASE_COLUMN_ADD: if( sufficientPermission(PermissionType.MANAGE, pt) ) return Authorization.GRANTED; else return Authorization.REJECTED;
			case DATABASE_COLUMN_DELETE: if( sufficientPermission(PermissionType.MANAGE, pt) ) return Authorization.GRANTED; else return Authorization.REJECTED;
			case DATABASE_COLUMN_GET: if( sufficientPermission(PermissionType.VIEW, pt) ) return Authorization.GRANTED; else return Authorization.REJECTED;
			case DATABASE_COLUMN_GETALL: if( sufficientPermission(PermissionType.VIEW, pt) ) return Authorization.GRANTED; else return Authorization.REJECTED;
			case DATABASE_COLUMN_UPDATE: if( sufficientPermission(PermissionType.MANAGE, pt) ) return Authorization.GRANTED; else return Authorization.REJECTED;
			case DATABASE_COLUMN_SORT: if( sufficientPermission(PermissionType.MANAGE, pt) ) return Authorization.GRANTED; else return Authorization.REJECTED;
			case DATABASE_VIEW_ADD: if( sufficientPermission(PermissionType.MANAGE, pt) ) return Authorization.GRANTED; else return Authorization.REJECTED;
			case DATABASE_VIEW_DELETE: if( sufficientPermission(PermissionType.MANAGE, pt) ) return Authorization.GRANTED; else return Authorization.REJECTED;
			case DATABASE_VIEW_GET: if( sufficientPermission(PermissionType.VIEW, pt) ) return Authorization.GRANTED; else return Authorization.REJECTED;
			case DATABASE_VIEW_GETALL: if( sufficientPermission(PermissionType.VIEW, pt) ) return Authorization.GRANTED; else return Authorization.REJECTED;
			case DATABASE_VIEW_UPDATE: if( sufficientPermission(PermissionType.MANAGE, pt) ) return Authorization.GRANTED; else return Authorization.REJECTED;
			case DATABASE_VIEW_SORT: if( sufficientPermission(PermissionType.MANAGE, pt) ) return Authorization.GRANTED; else return Authorization.REJECTED;
			case DATABASE_QUERY_GET: if( sufficientPermission(PermissionType.VIEW, pt) ) return Authorization.GRANTED; else return Authorization.REJECTED;
			case DATABASE_QUERY_LINKABLE: if( sufficientPermission(PermissionType.VIEW, pt) ) return Authorization.GRANTED; else return Authorization.REJECTED;
			case DATABASE_TOOLS_EXPORTCSV: if( sufficientPermission(PermissionType.MANAGE, pt) ) return Authorization.GRANTED; else return Authorization.REJECTED;
			case DATABASE_TOOLS_IMPORTCSV: if( sufficientPermission(PermissionType.MANAGE, pt) ) return Authorization.GRANTED; else return Authorization.REJECTED;
			case DATABASE_TOOLS_EXPORTJSON: return Authorization.REJECTED;
		// Any Service value without its own case ends here and falls through to the REJECTED
		// below.
		default:
			break;
		}
		return Authorization.REJECTED;
	}
	
	/**
	 * True when test is at least as high as required. The levels are checked one by one rather
	 * than computed from enum order, so the declaration order of PermissionType has no effect
	 * here.
	 */
	private static boolean sufficientPermission(PermissionType required, PermissionType test){
		
		// permissions are ordered MANAGE > EDIT > CONTRIBUTE > VIEW; a higher one includes the lower ones
		switch( required ){
			case MANAGE: if( test == PermissionType.MANAGE) 
				return true; 
				break;
			case EDIT: if( test == PermissionType.MANAGE || test == PermissionType.EDIT ) 
				return true; 
				break;
			// A miss breaks out to the final return false; for example, required CONTRIBUTE with
			// test VIEW matches none of the three listed values.
			case CONTRIBUTE: if( test == PermissionType.MANAGE || test == PermissionType.EDIT ||test == PermissionType.CONTRIBUTE ) 
				return true; 
				break;
			case VIEW: if( test == PermissionType.MANAGE || test == PermissionType.EDIT || test == PermissionType.CONTRIBUTE || test == PermissionType.VIEW)
				return true; 
				break;
		// A required value other than the four listed returns false at once, so no test value can
		// satisfy it.
		default:
			return false;
		}
		
		return false;
	}
}
