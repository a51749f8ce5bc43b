package com.branora.api.account.data;

import com.branora.api.account.dto.DtoDbSlot;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * A database can be named/renamed in order to make the purpose of the database (dbslot) more easily recognizable<br>
 * <br>
 */
@ParametersAreNonnullByDefault
public final class ServicedataDbSlotRename {

	private String username;  // "" account-name|db-name
	private String databaseId;// ""
	private DtoDbSlot dto;

	public ServicedataDbSlotRename() {
		this.access_token = "";
		this.username = "";
		this.databaseId = "";
	}

	public String getUsername() { return this.username; }
	public void setUsername( String pUsername ) { this.username = pUsername; }
	public String getDatabaseId() { return this.databaseId; }
	public void setDatabaseId( String pDatabaseId ) { this.databaseId = pDatabaseId; }

	public DtoDbSlot getDto() { return this.dto; }
	public void setDto( DtoDbSlot pDto ) { this.dto = pDto; }


	public String createServiceUrl( String username, String databaseId ) {
		String url = "/account-api";
		url += "/" + username;
		url += "/dbSlot/rename";
		url += "/" + databaseId;
		return url;
	}

	// Standard implementation for all rest data classes

	private String access_token;// Security token, needed by every REST call except for the auth call; return by auth call
	public String getAccessToken() { return this.access_token; }
	public void setAccessToken( String pAccessToken ) { this.access_token = pAccessToken; }

}
