package com.branora.api.account.data;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class ServicedataClientInit {

	private String username;// "" account-name|db-name

	public ServicedataClientInit() {
		this.access_token = "";
		this.username = "";
	}

	public String getUsername() { return this.username; }
	public void setUsername( String pUsername ) { this.username = pUsername; }


	public String createServiceUrl( String username ) {
		String url = "/account-api";
		url += "/" + username;
		url += "/client/init";
		return url;
	}

	// Standard implementation for all rest data classes

	private String access_token;// Security token, needed by every REST call except for the auth call; return by auth call
	public String getAccessToken() { return this.access_token; }
	public void setAccessToken( String pAccessToken ) { this.access_token = pAccessToken; }

}
