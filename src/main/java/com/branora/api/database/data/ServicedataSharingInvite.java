package com.branora.api.database.data;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Service data object ServicedataSharingInvite
 * Optional parameters: qNotify
 */
@ParametersAreNonnullByDefault
public final class ServicedataSharingInvite {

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
	 * Username which is invited
	 */
	private String usernameToInvite = "";

	/**
	 * 0 = do not send worth information email, 1 = default, [Optional]
	 */
	private String qNotify = "";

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
	 * Username which is invited
	 */
	public String getUsernameToInvite() {
		return usernameToInvite;
	}

	/**
	 * Username which is invited
	 */
	public void setUsernameToInvite(String pUsernameToInvite) {
		this.usernameToInvite = pUsernameToInvite;
	}

	/**
	 * 0 = do not send worth information email, 1 = default, [Optional]
	 */
	public String getQNotify() {
		return qNotify;
	}

	/**
	 * 0 = do not send worth information email, 1 = default, [Optional]
	 */
	public void setQNotify(String pQNotify) {
		this.qNotify = pQNotify;
	}

	/**
	 * Form service URLs for "sharingInvite" request
	 */
	public String createServiceUrl(final String username, final String databaseId, final String tableId, final String usernameToInvite) {
		String ret = "/database-api";
		ret += "/" + username + "/" + databaseId;
		ret += "/" + "sharing/invite";
		ret += "/" + tableId + "/" + usernameToInvite;
		return ret;
	}

	/**
	 * Form location URL of the created resource
	 */
	public static String createLocationCreatedUrl(final String username, final String databaseId, final String tableId, final String usernameToInvite, final Integer newId) {
		String ret = "/database-api";
		ret += "/" + username + "/" + databaseId;
		ret += "/" + "sharing/get";
		ret += "/" + tableId + "/" + usernameToInvite;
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
