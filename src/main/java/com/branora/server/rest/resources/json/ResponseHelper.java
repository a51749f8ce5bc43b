package com.branora.server.rest.resources.json;

import com.branora.common.log.L;
import com.branora.server.services.ServiceException;
import com.branora.server.services.ServiceResult;

import javax.annotation.ParametersAreNonnullByDefault;

import org.restlet.Response;
import org.restlet.data.MediaType;
import org.restlet.data.Status;

/**
 * This class handles mapping an Exception to an HTTP status code.
 * The status of the ServiceResult filled by a service is mapped to the
 * matching HTTP status code.
 * 
 * <p>On errors, the exception name, its message and the additional message
 * are transmitted to the client as plain text.
 * 
 */
@ParametersAreNonnullByDefault
public class ResponseHelper {
	public static void setResponseStatus(Response response, ServiceResult<?> sr) {
		Status restletStatus = convertToRestletStatus(sr.getException().getStatus());
		response.setStatus(restletStatus);

		if (sr.getException().getStatus().isError() == true) {

			response.setEntity(sr.getException().name() + "\n" +
				sr.getException().getMessage() + "\n" + sr.getAdditionalMessage(), MediaType.TEXT_PLAIN);

			String log = response.getStatus().getReasonPhrase() + " : "
				+ sr.getAdditionalMessage() + " " +
				"(service: " + sr.getService() + ")";
			if (sr.getException() == ServiceException._INTERNAL_ERROR) {
				L.LOG.error(log);
			} else
				L.LOG.info(log);
		} else {
			if (!sr.getService().equals("database.status")
				&& !response.getStatus().getReasonPhrase().equals("OK")) {
				String msg = sr.getService() + " : " + response.getStatus().getReasonPhrase();
				if (sr.getAdditionalMessage().length() > 0)
					msg += " : " + sr.getAdditionalMessage();
				L.LOG.info(msg);
			}
		}
	}

	private static Status convertToRestletStatus(com.branora.server.services.Status serviceStatus) {
		Status restStatus = null;
		if (serviceStatus == com.branora.server.services.Status.UNDEFINED) {
			L.LOG.error("status is not set");
			throw new RuntimeException("status is not set");
		} else {
			restStatus = Status.valueOf(serviceStatus.code());
			if (restStatus == null) {
				L.LOG.error("status not found");
				throw new RuntimeException("status not found");
			}
		}
		return restStatus;
	}
}
