/*
 * Plain data holder for four strings, an identifier and three last-modified values, each with a
 * getter and setter and no checks of its own. ConstraintsDtoAccountStatus validates it: all four
 * must be non-null, lid at most 30 characters, and each last-modified value exactly 13 characters.
 */
package com.branora.api.account.dto;

public class DtoAccountStatus {
	private String lid;
	private String lastModifiedAccounts;
	private String lastModifiedDBSchema;
	private String lastModifiedDBData;

	public String getLid() {
		return lid;
	}
	public void setLid(String lid) {
		this.lid = lid;
	}
	public String getLastModifiedAccounts() {
		return lastModifiedAccounts;
	}
	public void setLastModifiedAccounts(String lastModifiedAccounts) {
		this.lastModifiedAccounts = lastModifiedAccounts;
	}
	public String getLastModifiedDBSchema() {
		return lastModifiedDBSchema;
	}
	public void setLastModifiedDBSchema(String lastModifiedDBSchema) {
		this.lastModifiedDBSchema = lastModifiedDBSchema;
	}
	public String getLastModifiedDBData() {
		return lastModifiedDBData;
	}
	public void setLastModifiedDBData(String lastModifiedDBData) {
		this.lastModifiedDBData = lastModifiedDBData;
	}
	
}
