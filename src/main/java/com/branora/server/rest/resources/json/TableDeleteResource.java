/*
 * Handles a POST that deletes a table. It fills a ServicedataTableDelete from the request
 * arguments, checks the caller's access token, then runs ServiceTableDelete as an external call
 * and copies the resulting status onto the response. Each check that fails records an exception
 * code on the service result, sets the response status and returns at once, so the service only
 * runs with parsed arguments and a resolved user name. post always returns null, so the client
 * sees only what ResponseHelper puts on the response.
 */
package com.branora.server.rest.resources.json;

import com.branora.api.database.data.ServicedataTableDelete;
import com.branora.common.result.FR;
import com.branora.server.accounts.slot.accounts.DbSlotHelper;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.database.abstracts.AbstractTableDelete;
import com.branora.server.services.database.table.ServiceTableDelete;

import javax.annotation.Nullable;

import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TableDeleteResource extends ServerResource {
	
	private static final Logger LOG = LoggerFactory.getLogger(TableDeleteResource.class);
	
	@Override
	@Nullable 
	protected Representation post( Representation entity ) throws ResourceException {
		
		/* define service result */
		ServiceResult<NoContent> sr = new ServiceResult<NoContent>();
		// The service name is set before any check so that it is on the result at every exit,
		// including the early error returns.
		sr.setService("table.delete");
		
		// Only the final debug line uses this start time, so requests that end early are not
		// timed.
		long startTime			= System.currentTimeMillis();
		
		LOG.debug(ResourceUtility.listParameters(getRequest()));
		
		ServicedataTableDelete serviceData = new ServicedataTableDelete();
		/* check request arguments */
		String errMsg = ArgumentProcessor.processTableDelete(serviceData, getRequest());
		// ArgumentProcessor reports problems as text; an empty message means every argument was
		// read into serviceData.
		if(errMsg.length() != 0) {
			sr.setException(AbstractTableDelete.E__ARGUMENTS_NOT_VALID,errMsg);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}
		
		/* check access token */
		FR<String> frAuthUsername = AuthHelper.isAccountAccessTokenValid(serviceData.getUsername(),
				serviceData.getAccessToken());

		// When the token does not match the account, the request can still go ahead only if the
		// token equals the fixed constant below and DbSlotHelper reports the database as public.
		if(!frAuthUsername.isFound()) {
		// does not return true, set service result and return 
		
			if(serviceData.getAccessToken().equals("00000000000000000000000000") &&
					DbSlotHelper.isDatabasePublic(serviceData.getUsername(), serviceData.getDatabaseId())) {
			// empty token but database is public, so continue as the public user
				frAuthUsername = new FR<String>().foundElement("public");
			} else {
			// not valid	
				sr.setException(AbstractTableDelete.E__ACCESS_TOKEN_NOT_VALID);
				ResponseHelper.setResponseStatus(getResponse(), sr);
				return null;
			}
		}
		
		// The user passed on is either the name confirmed by AuthHelper or the literal "public"
		// set in the fallback above.
		ServiceTableDelete sp = new ServiceTableDelete();
		/* process */
		sr = sp.process(Called.EXTERNAL,frAuthUsername.getElement(), serviceData);

		/* check if success or failure */
		if( sr.getException().getStatus().isSuccess() ) {
		// success: set service result and return 
			ResponseHelper.setResponseStatus(getResponse(), sr);
		} else if( sr.getException().getStatus() != Status.UNDEFINED ) {
		// failure: set service result and return
			ResponseHelper.setResponseStatus(getResponse(), sr);
		} else {
		// service undefined state: set service result and return 
			sr.setException(AbstractTableDelete.E__INTERNAL_ERROR);
			// An UNDEFINED status means the service finished without recording an outcome, so it
			// is replaced with an internal error before the status is written, and the case is
			// logged.
			ResponseHelper.setResponseStatus(getResponse(), sr);
			LOG.error("undefined service state");
		}
		
		LOG.debug("request processing time: " + (System.currentTimeMillis()-startTime) +" ms");
				
		return null;
	}
}
