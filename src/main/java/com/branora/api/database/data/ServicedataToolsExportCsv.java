package com.branora.api.database.data;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Service data object ServicedataToolsExportCsv
 * Optional parameters: qDelimiter
 */
@ParametersAreNonnullByDefault
public final class ServicedataToolsExportCsv {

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
	 * Field delimiter character [Optional]
	 */
	private String qDelimiter = "";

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
	 * Field delimiter character [Optional]
	 */
	public String getQDelimiter() {
		return qDelimiter;
	}

	/**
	 * Field delimiter character [Optional]
	 */
	public void setQDelimiter(String pQDelimiter) {
		this.qDelimiter = pQDelimiter;
	}

	/**
	 * Form service URLs for "toolsExportCsv" request
	 */
	public String createServiceUrl(final String username, final String databaseId, final String tableId) {
		String ret = "/database-api";
		ret += "/" + username + "/" + databaseId;
		ret += "/" + "tools/exportCsv";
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
