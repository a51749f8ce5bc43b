package com.branora.api.database.data;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Service data object ServicedataTableDelete
 */
@ParametersAreNonnullByDefault
public final class ServicedataTableDelete {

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
	 * ID of the table
	 */
	private String tableId = "";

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
	 * ID of the table
	 */
	public String getTableId() {
		return tableId;
	}

	/**
	 * ID of the table
	 */
	public void setTableId(String pTableId) {
		this.tableId = pTableId;
	}

	/**
	 * Form service URLs for "tableDelete" request
	 */
	public String createServiceUrl(final String username, final String databaseId, final String tableId) {
		String ret = "/database-api";
		ret += "/" + username + "/" + databaseId;
		ret += "/" + "table/delete";
		ret += "/" + tableId;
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
