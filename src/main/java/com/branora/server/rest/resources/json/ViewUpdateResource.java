/*
 * Handles a POST that updates one view of a database. Request parameters are validated into a
 * ServicedataViewUpdate and the caller is authenticated, with the same public-database fallback.
 * The request body must then be non-empty JSON that parses as a DtoView, which is attached to the
 * service data before ServiceViewUpdate runs. The outcome is reported only through the response
 * status, and the method returns null in every case.
 */
package com.branora.server.rest.resources.json;

import com.branora.api.database.data.ServicedataViewUpdate;
import com.branora.api.database.dto.DtoView;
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
import com.branora.server.services.database.abstracts.AbstractViewUpdate;
import com.branora.server.services.database.view.ServiceViewUpdate;

import javax.annotation.Nullable;

import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Updates a view of a specified database
public class ViewUpdateResource extends ServerResource {

	private static final Logger LOG = LoggerFactory.getLogger(ViewUpdateResource.class);
	
	@Nullable
	@Override
	protected Representation post(Representation entity)
			throws ResourceException {
		
		// NoContent is the result type because an update sends back no payload, only a status.
		ServiceResult<NoContent> sr = new ServiceResult<NoContent>();
		sr.setService("view.update");
		long startTime = System.currentTimeMillis();
		LOG.debug(ResourceUtility.listParameters(getRequest()));

		// check parameters and fill data transport object //
		ServicedataViewUpdate serviceData = new ServicedataViewUpdate();
		
		// Parameters are checked before authentication because the username and token come from
		// this step.
		String errMsg = ArgumentProcessor.processViewUpdate(serviceData, getRequest());
		if (errMsg.length() != 0) {
			sr.setException(AbstractViewUpdate.E__ARGUMENTS_NOT_VALID, errMsg);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}
		
		// check authentication //
		FR<String> frAuthUsername = AuthHelper.isAccountAccessTokenValid(serviceData.getUsername(), serviceData.getAccessToken());
		// Falls back to the name "public" only for the fixed literal token on a database that is
		// public for that username. Any other failed token is rejected before the body is read.
		if(!frAuthUsername.isFound()){
			// token authentication failed, check for dummy token and public
			// database
			if (serviceData.getAccessToken().equals("00000000000000000000000000") &&
					DbSlotHelper.isDatabasePublic(serviceData.getUsername(), serviceData.getDatabaseId())) {
				frAuthUsername = new FR<String>().foundElement("public");
			}else{
				// not the dummy token or database not public
				sr.setException(AbstractViewUpdate.E__ACCESS_TOKEN_NOT_VALID);
				ResponseHelper.setResponseStatus(getResponse(), sr);
				return null;
			}
		}
		
		ServiceViewUpdate sp = new ServiceViewUpdate();
		// The body is read only after authentication succeeds, so rejected callers never reach the
		// JSON parsing step.
		String entityText = this.getRequest().getEntityAsText();
		// check content for any given data //
		if (entityText == null || entityText.length() == 0) {
			// A null or empty body gets its own error, E__DATA_NOT_FOUND, separate from malformed
			// JSON.
			sr.setException(AbstractViewUpdate.E__DATA_NOT_FOUND);
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}
		// process incoming content //
		GR<Object> gr = JsonContentHelper.processIncoming(entityText, DtoView.class);
		if (!gr.isSet()) {
			// An unset GR means the text did not parse as a DtoView. The parser's message is
			// passed on as the error detail.
			sr.setException(AbstractViewUpdate.E__DATA_JSON_UNVALID, gr.getMessage());
			ResponseHelper.setResponseStatus(getResponse(), sr);
			return null;
		}
		// The cast holds because processIncoming was given DtoView.class as the target type.
		DtoView dtoData = (DtoView) gr.getElement();
		serviceData.setDto(dtoData);

		// process service //
		
		sr = sp.process(Called.EXTERNAL, frAuthUsername.getElement(), serviceData);		

		// process result //
		if (sr.getException().getStatus().isSuccess()) {
			// A successful update only sets the status, since there is no content to serialize.
			ResponseHelper.setResponseStatus(getResponse(), sr);
			
		} else if (sr.getException().getStatus() != Status.UNDEFINED) {
			// return result from service //
			ResponseHelper.setResponseStatus(getResponse(), sr);
		} else {
			// return unknown service result exception... //
			// this should never happen /////////////////
			sr.setException(AbstractViewUpdate.E__INTERNAL_ERROR);
			// If the service left the status UNDEFINED, it is replaced with an internal error and
			// the state is logged.
			ResponseHelper.setResponseStatus(getResponse(), sr);
			LOG.error("undefined service state");
		}
		LOG.debug("request processing time: "+(System.currentTimeMillis()-startTime)+" ms");
		// Always returns null, because every outcome is carried by the status that ResponseHelper
		// sets.
		return null;
	}
	
}
