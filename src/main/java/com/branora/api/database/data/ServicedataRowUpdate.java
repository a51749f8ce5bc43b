package com.branora.api.database.data;

import com.branora.api.database.dto.DtoRow;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Service data object ServicedataRowUpdate
 */
@ParametersAreNonnullByDefault
public final class ServicedataRowUpdate {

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
	 * Row object
	 */
	private DtoRow dto;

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
	 * Row object
	 */
	public DtoRow getDto() {
		return dto;
	}

	/**
	 * Row object
	 */
	public void setDto(DtoRow pDto) {
		this.dto = pDto;
	}

	/**
	 * Form service URLs for "rowUpdate" request
	 */
	public String createServiceUrl(final String username, final String databaseId, final String tableId, final String rowId) {
		String ret = "/database-api";
		ret += "/" + username + "/" + databaseId;
		ret += "/" + "row/update";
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
