/*
 * Lists the outcomes a service can report, each pairing a Status with a default message and
 * grouped by the area it concerns. The constants carry no behaviour beyond two getters.
 * ServiceResult stores one of them and, through its one-argument setException, copies the
 * constant's message as the result's additional message. Success outcomes have empty messages, and
 * _UNDEFINED is what a result holds before any exception is set.
 */
package com.branora.server.services;

/**
 * The ServiceException presents service exceptions.
 */
public enum ServiceException {

	/**
	 * This is ServiceResult's initial exception, paired there with an empty additional message.
	 */
	_UNDEFINED(Status.UNDEFINED, ""), // Standard

	/**
	 * The success constants share the empty message, so setException with any of them leaves the
	 * additional message empty; only the Status tells them apart.
	 */
	_NONE_SUCCESS_OK(Status.SUCCESS_OK, ""),
	_NONE_SUCCESS_NO_CONTENT(Status.SUCCESS_NO_CONTENT, ""),
	_NONE_SUCCESS_CREATED(Status.SUCCESS_CREATED, ""),
	_NONE_SUCCESS_ACCEPTED(Status.SUCCESS_ACCEPTED, ""),
	
	/** Generic exceptions **/
	_AUTH_NOT_VALID(Status.CLIENT_ERROR_UNAUTHORIZED, "The authentification failed."),
	/**
	 * Uses CLIENT_ERROR_FORBIDDEN, while the credential constants on either side use
	 * CLIENT_ERROR_UNAUTHORIZED.
	 */
	_PERMISSION_DENIED(Status.CLIENT_ERROR_FORBIDDEN, "Raised when an authenticated request fails the permission checks."),
	_ACCESS_TOKEN_NOT_VALID(Status.CLIENT_ERROR_UNAUTHORIZED, "Access token is not valid. Sign in again to get a valid access token."),
	_INTERNAL_ERROR(Status.SERVER_ERROR_INTERNAL, "An internal server error occured."),
	_ARGUMENTS_NOT_VALID(Status.CLIENT_ERROR_BAD_REQUEST, "The arguments for the service are not valid."),
	_PASSWORD_NOT_VALID(Status.CLIENT_ERROR_BAD_REQUEST, "The password is not valid."),
	_DATA_NOT_FOUND(Status.CLIENT_ERROR_BAD_REQUEST, "No data transmitted to the service."),
	_DTO_NOT_VALID(Status.CLIENT_ERROR_BAD_REQUEST, "The transmitted DTO is not valid."),
	_DATA_JSON_UNVALID(Status.CLIENT_ERROR_BAD_REQUEST, "The data transmitted to the service is not in valid JSON format."), 

	/** Account specfic exceptions **/
	ACCOUNT_NOT_FOUND(Status.CLIENT_ERROR_NOT_FOUND, "The account could not be found."),
	ACCOUNT_FOUND(Status.CLIENT_ERROR_NOT_FOUND, "The account already exists"),
	ACCOUNT_AUTH_PARA_STAY_SIGNED_IN_NOT_VALID(Status.CLIENT_ERROR_BAD_REQUEST, "Parameter staySignedIn not valid."),

	/** Database slot specific exceptions **/
	DATABASE_SLOT_MAX_NUMBER_REACHED(Status.CLIENT_ERROR_CONFLICT, "Database slot cannot be created, because the maximum number of database slots for the account is already reached."),
	DATABASE_SLOT_NAME_NOT_UNIQUE(Status.CLIENT_ERROR_CONFLICT, "The name of the database slot below an account must be unqiue."),
	DATABASE_SLOT_NOT_FOUND(Status.CLIENT_ERROR_NOT_FOUND, "The database slot could not be found."),
	DATABASE_SLOT_ALREADY_STARTED(Status.CLIENT_ERROR_CONFLICT, "Database slot is already started."),
	DATABASE_SLOT_ALREADY_STOPPED(Status.CLIENT_ERROR_CONFLICT, "Database slot is already stopped."),

	/** Database specific exceptions **/
	DATABASE_NOT_FOUND(Status.CLIENT_ERROR_NOT_FOUND, "The database could not be found."),
	DATABASE_ID_NOT_UNIQUE(Status.CLIENT_ERROR_CONFLICT, "The id of the database must be unique."),

	/** User specific exceptions **/
	USER_NOT_FOUND(Status.CLIENT_ERROR_NOT_FOUND, "The user could not be found."),
	USER_ID_NOT_UNIQUE(Status.CLIENT_ERROR_CONFLICT, "The id of the user must be unique."),
	/**
	 * The admin and name-change restrictions use CLIENT_ERROR_BAD_REQUEST rather than a conflict
	 * status.
	 */
	USER_ADMIN_DELETION_NOT_POSSIBLE(Status.CLIENT_ERROR_BAD_REQUEST, "The admin user can not be deleted."),
	USER_ADMIN_UPDATE_NOT_POSSIBLE(Status.CLIENT_ERROR_BAD_REQUEST, "The admin user can not be updated."),
	USER_ADMIN_TABLE_RIGHTS_NOT_POSSIBLE(Status.CLIENT_ERROR_BAD_REQUEST, "The admin user can not have any tableRights entries."),
	USER_NAME_CHANGE_NOT_POSSIBLE(Status.CLIENT_ERROR_BAD_REQUEST, "The user name can not be changed."),

	/** Table specific exceptions **/
	TABLE_IID_NOT_UNIQUE(Status.CLIENT_ERROR_CONFLICT, "The iid of the table must be unique."),
	TABLE_ID_NOT_UNIQUE(Status.CLIENT_ERROR_CONFLICT, "The id of the table must be unique."),
	TABLE_NOT_FOUND(Status.CLIENT_ERROR_NOT_FOUND, "The table could be not found."),

	/** Column specific exceptions **/
	COLUMN_IID_NOT_UNIQUE(Status.CLIENT_ERROR_CONFLICT, "The column iid must be unique."),
	COLUMN_ID_NOT_UNIQUE(Status.CLIENT_ERROR_CONFLICT, "The column id must be unique."),
	COLUMN_NOT_FOUND(Status.CLIENT_ERROR_NOT_FOUND, "The column could be not found."),
	/**
	 * According to its message, a sort is refused when the counts differ, for example 4 ids sent
	 * while 5 items exist; an unknown id among them has its own constant below.
	 */
	_SORT_NUMBER_OF_ITEMS_NOT_VALID(Status.CLIENT_ERROR_BAD_REQUEST, "The number of items sent by the client and existing on the server must be equal."),
	_SORT_ID_OF_ITEM_NOT_VALID(Status.CLIENT_ERROR_BAD_REQUEST, "An id of a item to be sorted cannot be found."),
	COLUMN_TYPE_CONVERSION_NOT_PREPARED(Status.CLIENT_ERROR_CONFLICT, "The column type can not be converted because the cell contents are not valid for the new column type."),
	/**
	 * The message names no type, so a caller that wants to name it can pass its own text through
	 * the two-argument setException.
	 */
	ONE_COLUMN_OF_TYPE(Status.CLIENT_ERROR_CONFLICT, "A table can only have one column of that type."),
	FIRST_COLUMN_OF_TYPE_KEY(Status.CLIENT_ERROR_CONFLICT, "The first column of a table must be of type KEY."),
	KEY_COLUMN_CANNOT_BE_DELETED(Status.CLIENT_ERROR_CONFLICT, "A column of type KEY cannot be deleted."),

	/** View specific exceptions **/
	VIEW_ID_NOT_UNIQUE(Status.CLIENT_ERROR_CONFLICT, "The id of the filter must be unique."),
	VIEW_NOT_FOUND(Status.CLIENT_ERROR_NOT_FOUND, "The view could be not found."),
	VIEW_COLUMN_ID_NOT_FOUND(Status.CLIENT_ERROR_NOT_FOUND, "At least one column can not be found."),
	/**
	 * A view's column list may not repeat an id; for example, [a, b, a] is refused. Per the
	 * constant above, each id must also exist.
	 */
	VIEW_COLUMN_ID_NOT_UNIQUE(Status.CLIENT_ERROR_CONFLICT, "A view must reference each column once."),

	/** Row specific exceptions **/
	ROW_ID_NOT_UNIQUE(Status.CLIENT_ERROR_CONFLICT, "The id of the row must be unique."),
	ROW_NOT_FOUND(Status.CLIENT_ERROR_NOT_FOUND, "The row could be not found."),
	ROWS_LIMIT_REACHED(Status.CLIENT_ERROR_CONFLICT, "The number of rows exceed the limitation of the account."),

	/** Query specific exceptions **/
	QUERY_PARA_NOT_VALID(Status.CLIENT_ERROR_BAD_REQUEST, "The query parameters are not valid."),
	QUERY_PARA_SORT_NOT_VALID(Status.CLIENT_ERROR_BAD_REQUEST, "The sort parameter is not valid."),

	/** Tools expeptions **/
	TOOLS_IMPORT_PARA_EXECUTE_IMPORT_NOT_VALID(Status.CLIENT_ERROR_BAD_REQUEST, "The parameter executeImport is not valid."),
	TOOLS_IMPORT_PARA_FILE_ID_NOT_VALID(Status.CLIENT_ERROR_BAD_REQUEST, "The parameter fileId is not valid."),
	TOOLS_IMPORT_PARA_IMPORT_FROM_LINE_NOT_VALID(Status.CLIENT_ERROR_BAD_REQUEST, "The parameter importFromLine is not valid."),
	TOOLS_IMPORT_PARA_FIELD_DELIMITER_NOT_VALID(Status.CLIENT_ERROR_BAD_REQUEST, "The parameter fieldDelimiter is not valid."),
	TOOLS_IMPORT_PARA_MERGE_ROWS_BY_ID_NOT_VALID(Status.CLIENT_ERROR_BAD_REQUEST, "The parameter mergeRowsById is not valid."),
	TOOLS_IMPORT_PARA_TABLE_ID_NOT_VALID(Status.CLIENT_ERROR_BAD_REQUEST, "The parameter tableId is not valid.");
	
	/**
	 * Set only by the constructor and reassigned nowhere in this enum; each constant is a single
	 * shared instance, so changing these values would affect every result that uses it.
	 */
	private Status status;
	private String message;
	
	ServiceException(Status status, String message){
		this.status = status;
		this.message = message;
	}
	
	public Status getStatus() {
		return status;
	}

	/**
	 * Returns the default text only; ServiceResult's two-argument setException can replace it for
	 * a single result without touching this value.
	 */
	public String getMessage() {
		return message;
	}
	
}
