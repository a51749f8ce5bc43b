package com.branora.api.database.data;

import com.branora.api.database.dto.DtoTable;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Service data object ServicedataTableAdd
 */
@ParametersAreNonnullByDefault
public final class ServicedataTableAdd {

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
	 * Table object
	 */
	private DtoTable dto;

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
	 * Table object
	 */
	public DtoTable getDto() {
		return dto;
	}

	/**
	 * Table object
	 */
	public void setDto(DtoTable pDto) {
		this.dto = pDto;
	}

	/**
	 * Form service URLs for "tableAdd" request
	 */
	public String createServiceUrl(final String username, final String databaseId) {
		String ret = "/database-api";
		ret += "/" + username + "/" + databaseId;
		ret += "/" + "table/add";
		return ret;
	}

	/**
	 * Form location URL of the created resource
	 */
	public static String createLocationCreatedUrl(final String username, final String databaseId, final Integer newId) {
		String ret = "/database-api";
		ret += "/" + username + "/" + databaseId;
		ret += "/" + "table/get";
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
