package com.branora.server.auth.ldap;

import com.branora.common.log.L;
import com.branora.common.result.GR;
import com.branora.common.result.SR;

import java.net.UnknownHostException;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class AuthLDAP {
	
	private static String protocol = null;
	private static String host = null;
	private static String port = null;
	
	private static String searchDN = null;
	private static String searchPW = null;
	
	private static String searchBaseDN = null;
	private static String searchUserAttributeName = null;
	
	public static void configure(String protocol, String host, String port, String searchDN, String searchPW, String searchBaseDN, String searchUserAttributeName) {
		
		AuthLDAP.protocol = protocol;
		AuthLDAP.host = host;
		AuthLDAP.port = port;
		
		AuthLDAP.searchDN = searchDN;
		AuthLDAP.searchPW = searchPW;
		
		AuthLDAP.searchBaseDN = searchBaseDN;
		AuthLDAP.searchUserAttributeName = searchUserAttributeName;
	}
	
	public static SR authenticate(String username, String password) {
		
		if (protocol == null || protocol.length() == 0 ||
			host == null     || host.length() == 0) {
			
			return SR.failed(LdapErrors.PARAMETER_NOT_SET.name());
		}
		
		// Check the remaining parameters
		if (port == null || port.length() == 0 ||
		    searchDN == null || searchDN.length() == 0 ||
		    searchPW == null || searchPW.length() == 0 ||
		    searchBaseDN == null || searchBaseDN.length() == 0 ||
		    searchUserAttributeName == null || searchUserAttributeName.length() == 0) {

			return SR.failed(LdapErrors.PARAMETER_NOT_SET.name());
		}
		
		// Check port
		try {
			Integer.parseInt(port);
		} catch (NumberFormatException e1) {
			// Port invalid
			return SR.failed(LdapErrors.PORT_INVALID.name());
		}
				
		try {
			return authenticateJndi(username, password);
		} catch (NamingException | UnknownHostException e) {
			return SR.failed(exceptionToString(e));
		} catch (Exception e) {
			L.LOG.error("Exception using LDAP: ", e);
			return SR.failed(exceptionToString(e));
		}
	}
	
	private static SR authenticateJndi(String username, String password) throws Exception {
		
		String user = null;
		InitialDirContext context = null;
		
		/* Create JNDI context using the search username & password 
		 * for searching the user in the directory */
		try {
			GR<InitialDirContext> grSearch = createContext(searchDN, searchPW);
			
			if (grSearch.isNotSet()) {
				return SR.failed(LdapErrors.INTERNAL_ERROR_CREATING_LDAP_CONTEXT.name()); 
			}
			
			context = grSearch.getElement();
			
			// Search for the object
			SearchControls ctrls = new SearchControls();
			ctrls.setReturningAttributes(new String[] { "givenName", "sn", "memberOf" });
			ctrls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			NamingEnumeration<SearchResult> answers = context.search(searchBaseDN, 
					"(" + searchUserAttributeName + "=" + escapeFilterValue(username) + ")", ctrls);

			if (!answers.hasMore()){
				// No user found
				return SR.failed(LdapErrors.USER_NOT_FOUND.name());
			}
			
			SearchResult result = answers.nextElement();
			
			user = result.getNameInNamespace();
			
			// Close the answers object
			answers.close();
			
			L.LOG.info("LDAP user found: " + user);

		} catch (Exception e) {
			throw e;
		} finally {
			
			try {
				if (context != null) {
					context.close();
				}
			} catch (NamingException e) {
				e.printStackTrace();
			}
		}
		
		// An empty password would result in an unauthenticated bind that always succeeds
		if (password == null || password.length() == 0) {
			return SR.failed(LdapErrors.CREDENTIALS_INVALID.name());
		}
		
		/* Context for the found user where
		 * the password is used to verify if
		 * the user can login
		 */
		try {
			GR<InitialDirContext> grSearch = createContext(user, password);
			
			if (grSearch.isNotSet()) {
				return SR.failed(LdapErrors.INTERNAL_ERROR_CREATING_LDAP_CONTEXT.name());
			}
			
			context = grSearch.getElement();
			
			return SR.success("");
			
		} catch (Exception e) {
			throw e;
		} finally {
			
			try {
				if (context != null) {
					context.close();
				}
			} catch (NamingException e) {
				L.LOG.warn("Exception using LDAP: ", e);
			}
		}
	}
	
	/* Escapes the characters that have a special meaning in an LDAP search filter */
	private static String escapeFilterValue(String value) {
		
		if (value == null) {
			return null;
		}
		
		StringBuilder sb = new StringBuilder();
		for (char c : value.toCharArray()) {
			switch (c) {
			case '\\':
				sb.append("\\5c");
				break;
			case '*':
				sb.append("\\2a");
				break;
			case '(':
				sb.append("\\28");
				break;
			case ')':
				sb.append("\\29");
				break;
			case '\0':
				sb.append("\\00");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
	private static GR<InitialDirContext> createContext(String username, String password) throws NamingException {
		
		GR<InitialDirContext> gr = new GR<InitialDirContext>();
		InitialDirContext context = null;
		
		String url = protocol + "://" + host + ":" + port;
		
		Properties props = new Properties();
		props.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		props.put(Context.PROVIDER_URL, url);
		props.put(Context.SECURITY_PRINCIPAL, username);
		props.put(Context.SECURITY_CREDENTIALS, password);
		
		if (protocol.equalsIgnoreCase("ldaps")) {

			props.put(Context.SECURITY_PROTOCOL, "ssl");
			props.put("java.naming.security.authentication", "simple");
		}
		
		try {
			context = new InitialDirContext(props);
			
			gr.setElement(context);
			return gr;
			
		} catch (NamingException e) {
			throw e;
		}
	}
	
	private static String exceptionToString(Throwable e) {
		
		String msg = e.toString();
		
		if (msg.contains("java.net.UnknownHostException")) {
			/*
			 * This is thrown whenever the host of the DirContext ofject cannot be looked up.
			 */
			return LdapErrors.UNKNOWN_HOST.name();
			
		} else if (msg.contains("javax.naming.AuthenticationException")) {
			
			/*
			 * This exception is thrown when authentication information presented by the 
			 * service provider is not recognized.
			 */
			if (msg.contains("Invalid Credentials")) {
				/*
				 *  LDAP: error code 49 ...
				 *  Unable to bind to server with DN username and password.
				 *  Returned if a server cannot authenticate a user or other client because 
				 *  the user supplied the wrong credentials (for example, cleartext password, 
				 *  certificate, or Kerberos ticket).
				 */
				return LdapErrors.CREDENTIALS_INVALID.name();
				
			} else {
				/*
				 * Multiple other situations trigger this exception; they are all
				 * reported as a failed authentication.
				 */
				return LdapErrors.AUTHENTICATION_FAILED.name();
			}
			
		} else if (msg.contains("java.net.MalformedURLException")) {
			
			/*
			 * This exception is thrown when a URL does not contain a recognized protocol id, 
			 * but also when another error or invalid URL string occurs.
			 */
			return LdapErrors.LDAP_URL_INVALID.name();
			
		} else if (msg.contains("javax.naming.NameNotFoundException")) {
			
			/*
			 * Reason:
			 *  LDAP: error code 32
			 *  This exception is thrown when a specified name cannot be found. 
			 *  Examples include when: The name is bound to the Naming service 
			 *  The name is not bound to the Naming service The name 
			 *  specified is not supported by the Naming service.
			 * 
			 * The error code can have different meanings in the internal
			 * string, but the symptom from a user point of view is the same.
			 */
			
			if (msg.contains("No Such Object")) {
				return LdapErrors.NO_SUCH_OBJECT.name();
			} else {
				return LdapErrors.NAME_NOT_FOUND.name();
			}
			
		} else if (msg.contains("javax.net.ssl.SSLHandshakeException")) {
			return LdapErrors.SSL_HANDSHAKE_FAILED.name();
		}
		
		return e.toString();
	}
}
