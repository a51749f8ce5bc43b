package com.branora.api.account.data;

import com.branora.api.account.dto.DtoPasswordChange;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class ServicedataAccountChange_password {

	private String username;// "" account-name|db-name

	private DtoPasswordChange dto;

	public ServicedataAccountChange_password() {
		this.access_token = "";
		this.username = "";
	}

	public String getUsername() { return this.username; }
	public void setUsername( String pUsername ) { this.username = pUsername; }

	public DtoPasswordChange getDto() { return this.dto; }
	public void setDto( DtoPasswordChange pDto ) { this.dto = pDto; }


	public String createServiceUrl( String username ) {
		String url = "/account-api";
		url += "/" + username;
		url += "/account/change_password";
		return url;
	}

	// Standard implementation for all rest data classes

	private String access_token;// Security token, needed by every REST call except for the auth call; return by auth call
	public String getAccessToken() { return this.access_token; }
	public void setAccessToken( String pAccessToken ) { this.access_token = pAccessToken; }

}
