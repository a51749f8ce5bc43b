/*
 * Handles a GET that runs a CSV export and returns the resulting DtoFileDownloadCsv serialised as
 * JSON. The request is checked in order: arguments via ArgumentProcessor into a
 * ServicedataToolsExportCsv, then the access token with a fallback to the "public" user for public
 * databases. ServiceToolsExportCsv then builds the result. Every path hands its ServiceResult to
 * ResponseHelper for the status, and only success yields a body.
 */
package com.branora.server.rest.resources.json;

import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.branora.api.database.data.ServicedataToolsExportCsv;
import com.branora.api.database.dto.DtoFileDownloadCsv;
import com.branora.common.result.FR;
import com.branora.server.accounts.slot.accounts.DbSlotHelper;
import com.branora.server.auth.AuthHelper;
import com.branora.server.rest.ArgumentProcessor;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.Status;
import com.branora.server.services.database.abstracts.AbstractToolsExportCsv;
import com.branora.server.services.database.tools.ServiceToolsExportCsv;

import org.restlet.data.CharacterSet;
import org.restlet.ext.json.JsonRepresentation;
import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ToolsExportCsvResource extends ServerResource {
	
	private static final Logger LOG = LoggerFactory.getLogger(ToolsExportCsvResource.class);
	
	/**
	 * Order matters: the token check depends on the username and database id set during argument
	 * processing.
	 */
	@Override
	protected Representation get() throws ResourceException {
		
		/* define service result */
		ServiceResult< DtoFileDownloadCsv > sr = new ServiceResult< DtoFileDownloadCsv >();
		// Naming the service first means even argument or token failures report "tools.exportCsv".
		sr.setService("tools.exportCsv");
		
		long startTime			= System.currentTimeMillis();
		
		LOG.debug(ResourceUtility.listParameters(getRequest()));
		
		ServicedataToolsExportCsv serviceData = new ServicedataToolsExportCsv();
		/* check request arguments */
		String errMsg = ArgumentProcessor.processToolsExportCsv(serviceData, getRequest());
		// A non-empty error message stops the request here, with the message attached to
		// E__ARGUMENTS_NOT_VALID.
		if(errMsg.length() != 0) {
			sr.setException(AbstractToolsExportCsv.E__ARGUMENTS_NOT_VALID,errMsg);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}
		
		/* check access token */
		FR<String> frAuthUsername = AuthHelper.isAccountAccessTokenValid(serviceData.getUsername(),
				serviceData.getAccessToken());

		// When the token is rejected, the request continues as "public" only if it sent the fixed
		// placeholder token and DbSlotHelper says the database is public.
		if(!frAuthUsername.isFound()) {
		// does not return true, set service result and return 
		
			if(serviceData.getAccessToken().equals("00000000000000000000000000") &&
					DbSlotHelper.isDatabasePublic(serviceData.getUsername(), serviceData.getDatabaseId())) {
			// empty token but database is public, so continue as the public user
				frAuthUsername = new FR<String>().foundElement("public");
			} else {
			// not valid	
				sr.setException(AbstractToolsExportCsv.E__ACCESS_TOKEN_NOT_VALID);
				ResponseHelper.setResponseStatus(getResponse(), sr);
				return null;
			}
		}
		
		// The service is called as Called.EXTERNAL, and its returned result replaces sr, including
		// its status.
		ServiceToolsExportCsv sp = new ServiceToolsExportCsv();
		/* process */
		sr = sp.process(Called.EXTERNAL,frAuthUsername.getElement(), serviceData);
		
		/* get service data (if any) */
		Optional<DtoFileDownloadCsv> dtoData = sr.getContent();
		
		/* build response */
		JsonRepresentation rep = null;

		/* check if success or failure */
		if( sr.getException().getStatus().isSuccess() ) {
		// success: set service result and return 
			ResponseHelper.setResponseStatus(getResponse(), sr);
			
			/* build JSON content */
			Gson gson	= new Gson();
			// Optional.get throws if the service reported success without content, so success must
			// carry a DtoFileDownloadCsv.
			rep			= new JsonRepresentation(gson.toJson(dtoData.get()));
			// The JSON is declared as UTF-8 so that non-ASCII characters in the export data reach
			// the client intact.
			rep.setCharacterSet(CharacterSet.UTF_8);
		} else if( sr.getException().getStatus() != Status.UNDEFINED ) {
		// failure: set service result and return
			ResponseHelper.setResponseStatus(getResponse(), sr);
		} else {
		// service undefined state: set service result and return 
			sr.setException(AbstractToolsExportCsv.E__INTERNAL_ERROR);
			// A service that left its status UNDEFINED is reported as an internal error and
			// logged.
			ResponseHelper.setResponseStatus(getResponse(), sr);
			LOG.error("undefined service state");
		}

		serviceData = null;
		
		// The logged time spans the whole handler up to here. Early returns skip this line.
		LOG.debug("request processing time: " + (System.currentTimeMillis()-startTime) +" ms");
		
		// rep is null unless the service succeeded, in which case it holds the JSON-encoded
		// export.
		return rep;

	}
}
