package com.branora.api.database.data;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Service data object ServicedataToolsImportCsv
 * Optional parameters: qTableCreate,qUseExistingIds,qMergeDelete,qTableId,qTableName,qImportFromLine,qFieldDelimiter,qFirstRowColumnNames,qExecuteImport
 */
@ParametersAreNonnullByDefault
public final class ServicedataToolsImportCsv {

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
	 * ID of the file which should be imported
	 */
	private String qFileId = "";

	/**
	 * Decides whether the destination table should be created or not
	 */
	private String qTableCreate = "";

	/**
	 * Shall Ids be used as defined within the import file
	 */
	private String qUseExistingIds = "";

	/**
	 * Decides whether datasets will be deleted if the 'mothership_id' field is empty
	 */
	private String qMergeDelete = "";

	/**
	 * This defines whether the mergeDelete is defined by table id or name
	 */
	private String qTableId = "";

	/**
	 * This defines whether the mergeDelete is defined by table id or name
	 */
	private String qTableName = "";

	/**
	 * Import starts from this line
	 */
	private String qImportFromLine = "";

	/**
	 * {[\'][\"][,][\t][ ]} Field delimiter
	 */
	private String qFieldDelimiter = "";

	/**
	 * 1 = First row contains column names / 0 = Column names will be created based on position
	 */
	private String qFirstRowColumnNames = "";

	/**
	 * Execute is 0 or 1
	 */
	private String qExecuteImport = "";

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
	 * ID of the file which should be imported
	 */
	public String getQFileId() {
		return qFileId;
	}

	/**
	 * ID of the file which should be imported
	 */
	public void setQFileId(String pQFileId) {
		this.qFileId = pQFileId;
	}

	/**
	 * Decides whether the destination table should be created or not
	 */
	public String getQTableCreate() {
		return qTableCreate;
	}

	/**
	 * Decides whether the destination table should be created or not
	 */
	public void setQTableCreate(String pQTableCreate) {
		this.qTableCreate = pQTableCreate;
	}

	/**
	 * Shall Ids be used as defined within the import file
	 */
	public String getQUseExistingIds() {
		return qUseExistingIds;
	}

	/**
	 * Shall Ids be used as defined within the import file
	 */
	public void setQUseExistingIds(String pQUseExistingIds) {
		this.qUseExistingIds = pQUseExistingIds;
	}

	/**
	 * Decides whether datasets will be deleted if the 'mothership_id' field is empty
	 */
	public String getQMergeDelete() {
		return qMergeDelete;
	}

	/**
	 * Decides whether datasets will be deleted if the 'mothership_id' field is empty
	 */
	public void setQMergeDelete(String pQMergeDelete) {
		this.qMergeDelete = pQMergeDelete;
	}

	/**
	 * This defines whether the mergeDelete is defined by table id or name
	 */
	public String getQTableId() {
		return qTableId;
	}

	/**
	 * This defines whether the mergeDelete is defined by table id or name
	 */
	public void setQTableId(String pQTableId) {
		this.qTableId = pQTableId;
	}

	/**
	 * This defines whether the mergeDelete is defined by table id or name
	 */
	public String getQTableName() {
		return qTableName;
	}

	/**
	 * This defines whether the mergeDelete is defined by table id or name
	 */
	public void setQTableName(String pQTableName) {
		this.qTableName = pQTableName;
	}

	/**
	 * Import starts from this line
	 */
	public String getQImportFromLine() {
		return qImportFromLine;
	}

	/**
	 * Import starts from this line
	 */
	public void setQImportFromLine(String pQImportFromLine) {
		this.qImportFromLine = pQImportFromLine;
	}

	/**
	 * {[\'][\"][,][\t][ ]} Field delimiter
	 */
	public String getQFieldDelimiter() {
		return qFieldDelimiter;
	}

	/**
	 * {[\'][\"][,][\t][ ]} Field delimiter
	 */
	public void setQFieldDelimiter(String pQFieldDelimiter) {
		this.qFieldDelimiter = pQFieldDelimiter;
	}

	/**
	 * 1 = First row contains column names / 0 = Column names will be created based on position
	 */
	public String getQFirstRowColumnNames() {
		return qFirstRowColumnNames;
	}

	/**
	 * 1 = First row contains column names / 0 = Column names will be created based on position
	 */
	public void setQFirstRowColumnNames(String pQFirstRowColumnNames) {
		this.qFirstRowColumnNames = pQFirstRowColumnNames;
	}

	/**
	 * Execute is 0 or 1
	 */
	public String getQExecuteImport() {
		return qExecuteImport;
	}

	/**
	 * Execute is 0 or 1
	 */
	public void setQExecuteImport(String pQExecuteImport) {
		this.qExecuteImport = pQExecuteImport;
	}

	/**
	 * Form service URLs for "toolsImportCsv" request
	 */
	public String createServiceUrl(final String username, final String databaseId) {
		String ret = "/database-api";
		ret += "/" + username + "/" + databaseId;
		ret += "/" + "tools/importCsv";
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
