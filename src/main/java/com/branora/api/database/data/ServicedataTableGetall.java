package com.branora.api.database.data;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Service data object ServicedataTableGetall
 */
@ParametersAreNonnullByDefault
public final class ServicedataTableGetall {

	/**
	 * Authentication Info
	 */
	private String access_token = "";

	/**
	 * Username of the database
	 */
	private String username = "";

	/**
	 * ID of the database
	 */
	private String databaseId = "";

	/**
	 * Username of the database
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * Username of the database
	 */
	public void setUsername(String pUsername) {
		this.username = pUsername;
	}

	/**
	 * ID of the database
	 */
	public String getDatabaseId() {
		return databaseId;
	}

	/**
	 * ID of the database
	 */
	public void setDatabaseId(String pDatabaseId) {
		this.databaseId = pDatabaseId;
	}

	/**
	 * Form service URLs for "tableGetall" request
	 */
	public String createServiceUrl(final String username, final String databaseId) {
		String ret = "/database-api";
		ret += "/" + username + "/" + databaseId;
		ret += "/" + "table/getall";
		return ret;
	}

	/**
	 * Authentication Info
	 */
	public String getAccessToken() {
		return access_token;
	}

	/**
	 * Authentication Info
	 */
	public void setAccessToken(final String pAccessToken) {
		this.access_token = pAccessToken;
	}
}
