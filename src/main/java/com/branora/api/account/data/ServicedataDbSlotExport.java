package com.branora.api.account.data;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * The contents of a database can be exported or imported, (e.g. for having a backup or preparing a template)<br>
 * This returns a binary stream. Do not try to work with it on client hosts and display it, as it might contain strange characters which makes a terminal burp.
 */
@ParametersAreNonnullByDefault
public final class ServicedataDbSlotExport {

	private String username;  // "" account-name|db-name
	private String databaseId;// "" database identifier

	public ServicedataDbSlotExport() {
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
		url += "/dbSlot/export";
		url += "/" + databaseId;
		return url;
	}

	// Standard implementation for all rest data classes

	private String access_token;// Security token, needed by every REST call except for the auth call; return by auth call
	public String getAccessToken() { return this.access_token; }
	public void setAccessToken( String pAccessToken ) { this.access_token = pAccessToken; }

}
