package com.branora.api.account.data;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class ServicedataAccountChangePassword {

	private String accountId;// "" account-name
	private String qPw;      // "" current password (and not SHA1)
	private String qPw_new;  // "" new password

	public ServicedataAccountChangePassword() {
		this.access_token = "";
		this.accountId = "";
		this.qPw = "";
		this.qPw_new = "";
	}

	public String getAccountId() { return this.accountId; }
	public void setAccountId( String pAccountId ) { this.accountId = pAccountId; }
	public String getQPw() { return this.qPw; }
	public void setQPw( String pQPw ) { this.qPw = pQPw; }
	public String getQPw_new() { return this.qPw_new; }
	public void setQPw_new( String pQPw_new ) { this.qPw_new = pQPw_new; }


	public String createServiceUrl( String accountId ) {
		String url = "/account-api";
		url += "/" + accountId;
		url += "/account/changePassword";
		return url;
	}

	// Standard implementation for all rest data classes

	private String access_token;// Security token, needed by every REST call except for the auth call; return by auth call
	public String getAccessToken() { return this.access_token; }
	public void setAccessToken( String pAccessToken ) { this.access_token = pAccessToken; }

}
