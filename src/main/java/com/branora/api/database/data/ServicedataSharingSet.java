package com.branora.api.database.data;

import com.branora.api.database.dto.DtoPermissions;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Service data object ServicedataSharingSet
 */
@ParametersAreNonnullByDefault
public final class ServicedataSharingSet {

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
	 * Permissions object
	 */
	private DtoPermissions dto;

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
	 * Permissions object
	 */
	public DtoPermissions getDto() {
		return dto;
	}

	/**
	 * Permissions object
	 */
	public void setDto(DtoPermissions pDto) {
		this.dto = pDto;
	}

	/**
	 * Form service URLs for "sharingSet" request
	 */
	public String createServiceUrl(final String username, final String databaseId, final String tableId) {
		String ret = "/database-api";
		ret += "/" + username + "/" + databaseId;
		ret += "/" + "sharing/set";
		ret += "/" + tableId;
		return ret;
	}

	/**
	 * Form location URL of the created resource
	 */
	public static String createLocationCreatedUrl(final String username, final String databaseId, final String tableId, final Integer newId) {
		String ret = "/database-api";
		ret += "/" + username + "/" + databaseId;
		ret += "/" + "sharing/get";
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
