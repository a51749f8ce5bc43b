package com.branora.api.database.data;

import com.branora.api.database.dto.DtoIdList;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Service data object ServicedataTableSort
 */
@ParametersAreNonnullByDefault
public final class ServicedataTableSort {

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
	 * Sorting array object
	 */
	private DtoIdList dto;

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
	 * Sorting array object
	 */
	public DtoIdList getDto() {
		return dto;
	}

	/**
	 * Sorting array object
	 */
	public void setDto(DtoIdList pDto) {
		this.dto = pDto;
	}

	/**
	 * Form service URLs for "tableSort" request
	 */
	public String createServiceUrl(final String username, final String databaseId) {
		String ret = "/database-api";
		ret += "/" + username + "/" + databaseId;
		ret += "/" + "table/sort";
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
