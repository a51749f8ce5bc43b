package com.branora.api.account.data;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class ServicedataAccountCheck {

	private String username;// "" account-name|db-name
	private String qUsername;// "" username that should be checked for existence
	private String qDbId;    // "" dbId that will be checked for existence

	public ServicedataAccountCheck() {
		this.access_token = "";
		this.username = "";
		this.qUsername = "";
		this.qDbId = "";
	}

	public String getUsername() { return this.username; }
	public void setUsername( String pUsername ) { this.username = pUsername; }
	public String getQUsername() { return this.qUsername; }
	public void setQUsername( String pQUsername ) { this.qUsername = pQUsername; }
	public String getQDbId() { return this.qDbId; }
	public void setQDbId( String pQDbId ) { this.qDbId = pQDbId; }


	public String createServiceUrl( String username ) {
		String url = "/account-api";
		url += "/" + username;
		url += "/account/check";
		return url;
	}

	// Standard implementation for all rest data classes

	private String access_token;// Security token, needed by every REST call except for the auth call; return by auth call
	public String getAccessToken() { return this.access_token; }
	public void setAccessToken( String pAccessToken ) { this.access_token = pAccessToken; }

}
