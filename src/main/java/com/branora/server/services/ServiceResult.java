/*
 * Holds the outcome of one service call: optional content, a ServiceException, a message and the
 * service name, each keeping a default until it is set.
 */
package com.branora.server.services;

import com.google.common.base.Optional;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceResult<T> {

	/**
	 * The content of the result. Absent if not defined.
	 */
	private Optional<T> content = Optional.absent();
	private ServiceException serviceException = ServiceException._UNDEFINED;
	private String additionalMessage = "";
	private String service = "";

	public void setContent(T pContent) {
		// Guava's Optional.of throws NullPointerException on null, so content stays absent unless
		// a non-null value is set.
		content = Optional.of(pContent);
	}

	public Optional<T> getContent() {
		return content;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getService() {
		// An empty name, which is the default, reads back as unknown service.
		return service.length() > 0 ? service : "unknown service";
	}

	public String getAdditionalMessage(){
		return additionalMessage;
	}

	public void setException(ServiceException se) {
		serviceException = se;
		additionalMessage = se.getMessage(); // use the standard error message
	}

	public void setException(ServiceException se, String additionalMessage) {
		serviceException = se;
		this.additionalMessage = additionalMessage;
	}

	public ServiceException getException() {
		return serviceException;
	}

}
