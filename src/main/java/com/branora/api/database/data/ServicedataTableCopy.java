package com.branora.api.database.data;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Service data object ServicedataTableCopy
 * Optional parameters: qToDatabaseId,qMove
 */
@ParametersAreNonnullByDefault
public final class ServicedataTableCopy {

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
	 * If you want to copy the table to another database this variable defines it (otherwise it will be copied to the origin database). [Optional]
	 */
	private String qToDatabaseId = "";

	/**
	 * Decide if the table should be moved and not copied. [Optional]
	 */
	private String qMove = "";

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
	 * If you want to copy the table to another database this variable defines it (otherwise it will be copied to the origin database). [Optional]
	 */
	public String getQToDatabaseId() {
		return qToDatabaseId;
	}

	/**
	 * If you want to copy the table to another database this variable defines it (otherwise it will be copied to the origin database). [Optional]
	 */
	public void setQToDatabaseId(String pQToDatabaseId) {
		this.qToDatabaseId = pQToDatabaseId;
	}

	/**
	 * Decide if the table should be moved and not copied. [Optional]
	 */
	public String getQMove() {
		return qMove;
	}

	/**
	 * Decide if the table should be moved and not copied. [Optional]
	 */
	public void setQMove(String pQMove) {
		this.qMove = pQMove;
	}

	/**
	 * Form service URLs for "tableCopy" request
	 */
	public String createServiceUrl(final String username, final String databaseId, final String tableId) {
		String ret = "/database-api";
		ret += "/" + username + "/" + databaseId;
		ret += "/" + "table/copy";
		ret += "/" + tableId;
		return ret;
	}

	/**
	 * Form location URL of the created resource
	 */
	public static String createLocationCreatedUrl(final String username, final String databaseId, final String tableId, final Integer newId) {
		String ret = "/database-api";
		ret += "/" + username + "/" + databaseId;
		ret += "/" + "table/get";
		ret += "/" + tableId;
		ret += "/" + newId;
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
