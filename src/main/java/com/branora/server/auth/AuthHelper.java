package com.branora.server.auth;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.branora.common.date.TimestampUtil;
import com.branora.common.log.L;
import com.branora.common.result.FR;
import com.branora.common.security.TokenUtil;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class AuthHelper {

	protected static final long MINS_60 = 60 * 60 * 1000;//60min * 60s * 1000ms;
	private static final long DAYS_365 = 365L * 24 * 60 * 60 * 1000; // 365d * 24h * 60min * 60s * 1000ms;

	private static Optional<String> serverAccessToken = Optional.absent();
	private static long serverAccessTokenExpiration = 0;

	/**
	 * Generates a new access token for the server to use internal within the API.
	 *
	 * @return The generated token.
	 */
	public static String generateServerAccessToken(){
		String accessToken = TokenUtil.nextToken();
		Preconditions.checkNotNull(accessToken);
		long expiration = System.currentTimeMillis() + MINS_60;

		serverAccessToken = Optional.fromNullable(accessToken);
		serverAccessTokenExpiration = expiration;

		return accessToken;
	}

	public static boolean isServerAccessTokenValid(String accessToken){
		// check that a server token exists
		if(!serverAccessToken.isPresent() || !TokenUtil.isTokenLengthValid(serverAccessToken.get())){
			return false;
		}

		// check provided token length
		if(!TokenUtil.isTokenLengthValid(accessToken)){
			return false;
		}

		long now = System.currentTimeMillis();
		if(now < serverAccessTokenExpiration) {
			// check provided token
			if(accessToken.equals(serverAccessToken.get())){
				serverAccessTokenExpiration = System.currentTimeMillis() + MINS_60;
				return true;
			} else {
				return false;
			}
		} else {
			// remove server token
			serverAccessToken = Optional.absent();
			return false;
		}
	}

	/**
	 * Generates a new access token for the specified account and stores its session.
	 *
	 * @param username The username to generate a token for.
	 * @param staySignedIn Whether the session lasts a year instead of an hour.
	 * @return The generated token.
	 */
	public static String generateAccountAccessToken(String username, boolean staySignedIn){
		Preconditions.checkNotNull(username);
		String accessToken = TokenUtil.nextToken();
		Preconditions.checkNotNull(accessToken);
		long now = System.currentTimeMillis();
		long expiration;
		if(staySignedIn){
			expiration = now + DAYS_365;
		}else{
			expiration = now + MINS_60;
		}
		String isoNow = TimestampUtil.timestampToIso(now);
		String isoEx = TimestampUtil.timestampToIso(expiration);

		SessionEntry session = new SessionEntry();
		session.setUsername(username);
		session.setSignedIn(isoNow);
		session.setExpiration(isoEx);
		SessionManager.INSTANCE.put(accessToken, session);

		return(accessToken);
	}

	/**
	 * Checks the given account access token.
	 *
	 * @param username    The username that owns the given access token.
	 * @param accessToken An account access token.
	 * @return The requested username if the token belongs to it, the username of the token's owner if it
	 *         belongs to another account, or not found if the token is not valid.
	 */
	public static FR<String> isAccountAccessTokenValid(String username, String accessToken){
		Optional<SessionEntry> optSession = SessionManager.INSTANCE.get(accessToken);
		FR<String> result = new FR<String>();

		//check if valid token
		if(!optSession.isPresent()) {
			return (result.notFound()); //no session found
		}

		//get infos out of token
		SessionEntry session = optSession.get();

		//check if token is not expired
		if(!session.isExceeded()) {
			String usernameOfAccessToken = session.getUsername();

			//compare session username with the requested username
			if(username.equalsIgnoreCase(usernameOfAccessToken)) {
				// the token is fine
				session.extendExpiration();
				SessionManager.INSTANCE.put(accessToken, session); //update expiration
				return (result.foundElement(username));
			}else{
				//token of one account used for another account
				L.LOG.warn("Attempt to use valid access token (of {}) for another account: {}", usernameOfAccessToken, username);
				//return account of token, the session is left unchanged
				return(result.foundElement(usernameOfAccessToken));
			}
		} else {
			//session expired or with invalid expiration -> delete it
			SessionManager.INSTANCE.remove(accessToken);
			return (result.notFound()); //no session found
		}
	}

	/**
	 * Removes the account access token associated with the given access token if found.
	 *
	 * @param accessToken An account access token.
	 */
	public static void removeAccountAccessToken(String accessToken){
		SessionManager.INSTANCE.remove(accessToken);
	}
}
