package com.branora.api.account.data;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * When logged in and active on the account page, the account session remains active.<br>
 * Especially in a multi-client context one wants to via various clients access the same account.<br>
 * For logging out (ending the session), this dedicated function is provided.<br>
 * <br>
 */
@ParametersAreNonnullByDefault
public final class ServicedataAccountSignout {

	private String username;// "" account-name|db-name

	public ServicedataAccountSignout() {
		this.access_token = "";
		this.username = "";
	}

	public String getUsername() { return this.username; }
	public void setUsername( String pUsername ) { this.username = pUsername; }


	public String createServiceUrl( String username ) {
		String url = "/account-api";
		url += "/" + username;
		url += "/account/signout";
		return url;
	}

	// Standard implementation for all rest data classes

	private String access_token;// Security token, needed by every REST call except for the auth call; return by auth call
	public String getAccessToken() { return this.access_token; }
	public void setAccessToken( String pAccessToken ) { this.access_token = pAccessToken; }

}
