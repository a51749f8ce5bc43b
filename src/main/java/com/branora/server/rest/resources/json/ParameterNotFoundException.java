package com.branora.server.rest.resources.json;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * This Exception is thrown, when processing a REST request, but one of the
 * needed arguments/parameters is missing.
 * 
 */
@ParametersAreNonnullByDefault
public class ParameterNotFoundException extends Exception {
	private static final long	serialVersionUID	= 8889663286047526602L;

	public ParameterNotFoundException() {
		super();
	}

	public ParameterNotFoundException(String msg) {
		super(msg);
	}
}
