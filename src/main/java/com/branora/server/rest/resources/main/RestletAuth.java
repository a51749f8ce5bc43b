/*
 * Restlet authorizer that admits a request only when its client address matches the configured
 * allow value. That value may be ALL, an exact address, or a leading part of an address that ends
 * on a '.' or ':' boundary. Denials are logged.
 */
package com.branora.server.rest.resources.main;

import com.branora.common.log.L;
import com.branora.server.context.config.ConfigProperties;

import org.restlet.Request;
import org.restlet.Response;
import org.restlet.data.ClientInfo;
import org.restlet.security.Authorizer;

public class RestletAuth extends Authorizer {

   @Override
   protected boolean authorize(Request request, Response response) {
      String clientAllow = ConfigProperties.INSTANCE.getClientIpAllow();
      ClientInfo info = request.getClientInfo();
      String ip = info.getAddress();

      // Allow all
      if (clientAllow.equals("ALL")) {
         return true;
      }

      // Allow exact IP
      if (ip.equals(clientAllow)) {
         return true;
      }

      // Allow localhost if we only allow 127.0.0.1
      if (clientAllow.equals("127.0.0.1") && ip.equals("0:0:0:0:0:0:0:1")) {
         return true;
      }

      // Allow start of an IP
      if (clientAllow.length() < ip.length() &&
            clientAllow.equals(ip.substring(0, clientAllow.length())) &&
            endsAtSegmentBoundary(clientAllow, ip)) {
         return true;
      }

      L.LOG.warn("Access denied for IP: " + ip);
      return false;
   }

   private static boolean endsAtSegmentBoundary(String prefix, String ip) {
      if (prefix.isEmpty()) {
         return true;
      }
      char last = prefix.charAt(prefix.length() - 1);
      char next = ip.charAt(prefix.length());
      return last == '.' || last == ':' || next == '.' || next == ':';
   }
}
