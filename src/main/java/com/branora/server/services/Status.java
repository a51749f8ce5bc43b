package com.branora.server.services;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public enum Status {
	
	/* Undefined */	
	UNDEFINED(0, false),	
	
	/* Successful Responses */
	SUCCESS_OK(200, false),          	// 200 OK
	SUCCESS_CREATED(201, false),		// 201 Created. Used for confirming the successful creation of a new resource
	SUCCESS_ACCEPTED(202, false),	    // 202 Accepted. Indicates that a request has been accepted for processing, but the processing has not yet been completed.
	SUCCESS_NO_CONTENT(204, false),	    // 204 No Content.

	/* Client Errors Responses */
	CLIENT_ERROR_BAD_REQUEST(400, true),    //400
	CLIENT_ERROR_UNAUTHORIZED(401, true),            //401
	CLIENT_ERROR_FORBIDDEN(403, true),   // 403 Forbidden. When a user tries to access a resource that he does not have access to (i.e. because of
										// insufficient privileges), the 403 (Forbidden) response should be sent.
	CLIENT_ERROR_NOT_FOUND(404, true), //404
	CLIENT_ERROR_METHOD_NOT_ALLOWED(405, true),  //405	
	CLIENT_ERROR_NOT_ACCEPTABLE(406, true),  //406	
	CLIENT_ERROR_REQUEST_TIMEOUT(408, true),         //408
	CLIENT_ERROR_CONFLICT(409, true),  //409	
	CLIENT_ERROR_GONE(410, true),
	CLIENT_ERROR_LOCKED(423, true),

	/* Server Error Responses */
	SERVER_ERROR_INTERNAL(500, true),//500	
	SERVER_ERROR_NOT_IMPLEMENTED(501, true),//501	
	SERVER_ERROR_SERVICE_UNAVAILABLE(503, true),// 503 Service Unavailable
	;
	
	private final int code;
	private final boolean isError;
	
	private Status( int code, boolean isError ){
		this.code = code;
		this.isError = isError;
	}
		
	public int code(){
		return code;
	}
	
	public boolean isSuccess(){
		if( this.code == 0 ) return false; // undefined result
		return !this.isError;
	}
	
	public boolean isError(){
		return this.isError;
	}
}
