/*
 * Holds the request data for the account auth call (the username, the stay-signed-in flag and the
 * password dto) and builds the call's URL path.
 */
package com.branora.api.account.data;

import com.branora.api.account.dto.DtoPassword;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class ServicedataAccountAuth {

	private String username;     // "" account-name|db-name
	private String qStaysignedin;// "" 1|0 : if set to 1, the session does not time out

	private DtoPassword dto;// credentials to authenticate client and server

	/**
	 * Both strings start empty, while dto stays null until setDto is called.
	 */
	public ServicedataAccountAuth() {
		this.username = "";
		this.qStaysignedin = "";
	}

	public String getUsername() { return this.username; }
	public void setUsername( String pUsername ) { this.username = pUsername; }
	public String getQStaysignedin() { return this.qStaysignedin; }
	public void setQStaysignedin( String pQStaysignedin ) { this.qStaysignedin = pQStaysignedin; }

	public DtoPassword getDto() { return this.dto; }
	public void setDto( DtoPassword pDto ) { this.dto = pDto; }


	/**
	 * Uses the argument rather than the username field and inserts it unencoded, so "alice" gives
	 * "/account-api/alice/account/auth".
	 */
	public String createServiceUrl( String username ) {
		String url = "/account-api";
		url += "/" + username;
		url += "/account/auth";
		return url;
	}

}
