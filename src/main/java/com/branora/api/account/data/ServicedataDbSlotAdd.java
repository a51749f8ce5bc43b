package com.branora.api.account.data;

import com.branora.api.account.dto.DtoDbSlot;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Adds an empty database ready to be filled<br>
 * <br>
 */
@ParametersAreNonnullByDefault
public final class ServicedataDbSlotAdd {

	private String username;   //""
	private String qTemplateId;//""        : Template ID to use for dbslot
	private DtoDbSlot  dto;    //        : properties for the new dbslot

	public ServicedataDbSlotAdd() {
		this.access_token = "";
		this.username = "";
		this.qTemplateId = "";
	}

	public String getUsername() { return this.username; }
	public void setUsername( String pUsername ) { this.username = pUsername; }
	public String getQTemplateId() { return this.qTemplateId; }
	public void setQTemplateId( String pQTemplateId ) { this.qTemplateId = pQTemplateId; }

	public DtoDbSlot getDto() { return this.dto; }
	public void setDto( DtoDbSlot pDto ) { this.dto = pDto; }


	public String createServiceUrl( String username ) {
		String url = "/account-api";
		url += "/" + username;
		url += "/dbSlot/add";
		return url;
	}

	/**
	 * Creates a proper HTTP "Location" header for "201 Created" method<br>
	 * <br>
	 * @param username the account name
	 * @param newId    the ID of the newly created dbslot.
	 */
	public static String createLocationCreatedUrl( String username, Integer newId ) {
		String url = "/account-api";
		url += "/" + username;
		url += "/dbSlot/get";
		url += "/" + newId;
		return url;
	}

	// Standard implementation for all rest data classes

	private String access_token;// Security token, needed by every REST call except for the auth call; return by auth call
	public String getAccessToken() { return this.access_token; }
	public void setAccessToken( String pAccessToken ) { this.access_token = pAccessToken; }

}
