package com.branora.api.account.data;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * The contents of a database can be exported or imported, (e.g. for having a backup or preparing a template)<br>
 * The imported data comes via a file upload.<br>
 * The contents that is imported is the binary stream that was produced by an export, in other words, you export, you save the file, you edit it (safely as a text file), you import it. You might as well completely generate a file if it's format is known.<br>
 */
@ParametersAreNonnullByDefault
public final class ServicedataDbSlotImport {

	private String username;  // "" account-name|db-name
	private String databaseId;// "" database identifier
	private String qFileId;   // "" file Id of a file upload.

	public ServicedataDbSlotImport() {
		this.access_token = "";
		this.username = "";
		this.databaseId = "";
		this.qFileId = "";
	}

	public String getUsername() { return this.username; }
	public void setUsername( String pUsername ) { this.username = pUsername; }
	public String getDatabaseId() { return this.databaseId; }
	public void setDatabaseId( String pDatabaseId ) { this.databaseId = pDatabaseId; }
	public String getQFileId() { return this.qFileId; }
	public void setQFileId( String pQFileId ) { this.qFileId = pQFileId; }


	public String createServiceUrl( String username, String databaseId ) {
		String url = "/account-api";
		url += "/" + username;
		url += "/dbSlot/import";
		url += "/" + databaseId;
		return url;
	}

	// Standard implementation for all rest data classes

	private String access_token;// Security token, needed by every REST call except for the auth call; return by auth call
	public String getAccessToken() { return this.access_token; }
	public void setAccessToken( String pAccessToken ) { this.access_token = pAccessToken; }

}
