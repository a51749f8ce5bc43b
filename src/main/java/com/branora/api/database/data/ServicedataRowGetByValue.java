package com.branora.api.database.data;

import com.branora.common.http.EncodingUtil;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Service data object ServicedataRowGetByValue
 */
@ParametersAreNonnullByDefault
public final class ServicedataRowGetByValue {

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
	 * ID of the column for search for
	 */
	private String columnId = "";

	/**
	 * Search term
	 */
	private String value = "";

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
	 * ID of the column for search for
	 */
	public String getColumnId() {
		return columnId;
	}

	/**
	 * ID of the column for search for
	 */
	public void setColumnId(String pColumnId) {
		this.columnId = pColumnId;
	}

	/**
	 * Search term
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Search term
	 */
	public void setValue(String pValue) {
		this.value = pValue;
	}

	/**
	 * Form service URLs for "rowGetByValue" request
	 */
	public String createServiceUrl(final String username, final String databaseId, final String tableId, final String columnId, final String value) {
		// Builds the path from the arguments, not from this object's fields, so pass the getters'
		// results to use them. Username "ann", database "db1", table "t1" and column "c2" give
		// "/database-api/ann/db1/row/getByValue/t1/c2/" followed by the encoded search term.
		String ret = "/database-api";
		ret += "/" + username + "/" + databaseId;
		ret += "/" + "row/getByValue";
		// Only the search term goes through EncodingUtil.encode. The IDs are joined as given, so
		// an empty ID leaves an empty segment such as "//".
		ret += "/" + tableId + "/" + columnId + "/" + EncodingUtil.encode(value);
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
