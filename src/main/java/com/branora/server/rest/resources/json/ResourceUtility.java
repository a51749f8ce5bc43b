package com.branora.server.rest.resources.json;

import javax.annotation.ParametersAreNonnullByDefault;

import org.restlet.Request;

/**
 * An internal utility class for the REST package.
 * 
 */
@ParametersAreNonnullByDefault
public class ResourceUtility {

	/**
	 * Very useful debugging method showing the parameters of a REST request as
	 * String. Useful if something goes wrong with the parameter matching
	 * between the REST layer and processing layer (Service/Non-Service).
	 * 
	 * @param req
	 *            The @Link Request to List.
	 * @return A string representation of the Request parameters. Useful for logging.
	 */
	public static String listParameters(Request req) {
		StringBuilder msg = new StringBuilder();
		msg.append("parameter list: ");
		for (String str : req.getAttributes().keySet()) {
			// all resources automatically contain this parameter
			// not really relevant at this point
			if (!str.startsWith("org.")) {
				msg.append(str + "=" + req.getAttributes().get(str) + ";");
			}
		}
		return msg.toString();
	}

}
