/*
 * Handles a POST that reorders a table from a JSON list of ids. Request arguments are read into a
 * ServicedataTableSort and the access token is checked first. Only after that is the request body
 * read, parsed into a DtoIdList, attached to the service data and passed to ServiceTableSort. So
 * an unauthenticated request with an empty body gets the token error, not the missing-data error.
 * Every failure sets an exception code on the result, writes the response status and returns null,
 * and the success path also returns null.
 */
package com.branora.server.rest.resources.json;

import com.branora.api.database.data.ServicedataTableSort;
import com.branora.api.database.dto.DtoIdList;
import com.branora.common.json.JsonContentHelper;
import com.branora.common.result.FR;
import com.branora.common.result.GR;
import com.branora.server.accounts.slot.accounts.DbSlotHelper;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.database.abstracts.AbstractTableSort;
import com.branora.server.services.database.table.ServiceTableSort;

import javax.annotation.Nullable;

import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TableSortResource extends ServerResource {
	
	private static final Logger LOG = LoggerFactory.getLogger(TableSortResource.class);
	
	@Override
	@Nullable 
	protected Representation post( Representation entity ) throws ResourceException {
		
		/* define service result */
		ServiceResult<NoContent> sr = new ServiceResult<NoContent>();
		// The service name is set first so that it is on the result for every early return below.
		sr.setService("table.sort");
		
		long startTime			= System.currentTimeMillis();
		
		LOG.debug(ResourceUtility.listParameters(getRequest()));
		
		ServicedataTableSort serviceData = new ServicedataTableSort();
		/* check request arguments */
		String errMsg = ArgumentProcessor.processTableSort(serviceData, getRequest());
		// A non-empty message from ArgumentProcessor means some argument could not be read, and
		// that text is sent back with the error code.
		if(errMsg.length() != 0) {
			sr.setException(AbstractTableSort.E__ARGUMENTS_NOT_VALID,errMsg);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}
		
		/* check access token */
		FR<String> frAuthUsername = AuthHelper.isAccountAccessTokenValid(serviceData.getUsername(),
				serviceData.getAccessToken());
		
		// When the token fails, the request goes ahead as the "public" user only if the token
		// equals the fixed constant and the database is public; otherwise it stops here.
		if(!frAuthUsername.isFound()) {
		// does not return true, set service result and return 
		
			if(serviceData.getAccessToken().equals("00000000000000000000000000") &&
					DbSlotHelper.isDatabasePublic(serviceData.getUsername(), serviceData.getDatabaseId())) {
			// empty token but database is public, so continue as the public user
				frAuthUsername = new FR<String>().foundElement("public");
			} else {
			// not valid	
				sr.setException(AbstractTableSort.E__ACCESS_TOKEN_NOT_VALID);
				ResponseHelper.setResponseStatus(getResponse(), sr);
				return null;
			}
		}

		// The service object is created before the body checks, so the early returns below leave
		// it unused.
		ServiceTableSort sp = new ServiceTableSort();
		
		String entityText = getRequest().getEntityAsText();
		// A missing body (null) and an empty body both count as no data, and both give
		// E__DATA_NOT_FOUND before any parsing is tried.
		if(entityText == null || entityText.length() == 0) {
			sr.setException(AbstractTableSort.E__DATA_NOT_FOUND);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}
		
		// processIncoming reports its outcome in a GR. isSet is true when the text was parsed into
		// the requested class, and otherwise getMessage carries the parse error.
		GR<Object> gr = JsonContentHelper.processIncoming(entityText, DtoIdList.class);
		if(gr.isSet()) {
		// got parsed data: hand it to the service 
			DtoIdList dtoData = (DtoIdList) gr.getElement();
			serviceData.setDto(dtoData);
			
			/* process */
			sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(), serviceData);
		} else {
		// error processing contents, return errors	
			sr.setException(AbstractTableSort.E__DATA_JSON_UNVALID,gr.getMessage());
			// Malformed JSON ends the request with E__DATA_JSON_UNVALID and the parser's message,
			// and the service is never called.
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}
		
		/* check if success or failure */
		if( sr.getException().getStatus().isSuccess() ) {
		// success: set service result and return 
			ResponseHelper.setResponseStatus(getResponse(), sr);
		} else if( sr.getException().getStatus() != Status.UNDEFINED ) {
		// failure: set service result and return
			ResponseHelper.setResponseStatus(getResponse(), sr);
		} else {
		// service undefined state: set service result and return 
			sr.setException(AbstractTableSort.E__INTERNAL_ERROR);
			// The service returned UNDEFINED, meaning no outcome was recorded. The client gets an
			// internal error instead, and the case is logged.
			ResponseHelper.setResponseStatus(getResponse(), sr);
			LOG.error("undefined service state");
		}
		
		// This line runs only for requests that reached the service, so the time covers argument
		// checks, authentication, parsing and the sort itself.
		LOG.debug("request processing time: " + (System.currentTimeMillis()-startTime) +" ms");

		return null;
	}
}
