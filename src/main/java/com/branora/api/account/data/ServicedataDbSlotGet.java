package com.branora.api.account.data;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Returns all properties for a dbslot<br>
 * <br>
 */
@ParametersAreNonnullByDefault
public final class ServicedataDbSlotGet {

	private String username;  // "" account-name|db-name
	private String databaseId;// "" the ID of the database slot

	public ServicedataDbSlotGet() {
		this.access_token = "";
		this.username = "";
		this.databaseId = "";
	}

	public String getUsername() { return this.username; }
	public void setUsername( String pUsername ) { this.username = pUsername; }
	public String getDatabaseId() { return this.databaseId; }
	public void setDatabaseId( String pDatabaseId ) { this.databaseId = pDatabaseId; }


	public String createServiceUrl( String username, String databaseId ) {
		String url = "/account-api";
		url += "/" + username;
		url += "/dbSlot/get";
		url += "/" + databaseId;
		return url;
	}

	// Standard implementation for all rest data classes

	private String access_token;// Security token, needed by every REST call except for the auth call; return by auth call
	public String getAccessToken() { return this.access_token; }
	public void setAccessToken( String pAccessToken ) { this.access_token = pAccessToken; }

}
