package com.branora.api.database.data;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Service data object ServicedataRowGet
 * Optional parameters: qColumns
 */
@ParametersAreNonnullByDefault
public final class ServicedataRowGet {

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
	 * ID of the row
	 */
	private String rowId = "";

	/**
	 * Choose colums [Optional]
	 */
	private String qColumns = "";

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
	 * ID of the row
	 */
	public String getRowId() {
		return rowId;
	}

	/**
	 * ID of the row
	 */
	public void setRowId(String pRowId) {
		this.rowId = pRowId;
	}

	/**
	 * Choose colums [Optional]
	 */
	public String getQColumns() {
		return qColumns;
	}

	/**
	 * Choose colums [Optional]
	 */
	public void setQColumns(String pQColumns) {
		this.qColumns = pQColumns;
	}

	/**
	 * Form service URLs for "rowGet" request
	 */
	public String createServiceUrl(final String username, final String databaseId, final String tableId, final String rowId) {
		String ret = "/database-api";
		ret += "/" + username + "/" + databaseId;
		ret += "/" + "row/get";
		ret += "/" + tableId + "/" + rowId;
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
