/*
 * Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here.
 * The token of the signed-in user, as the stand-in sign-in screen answered (see LoginManager).
 */
package com.facebook;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class AccessToken {
	private static AccessToken currentAccessToken;
	private final String token;
	private final Set<String> permissions;
	private final Date expires;

	public AccessToken(String token, Collection<String> permissions, Date expires) {
		this.token = token;
		this.permissions = new HashSet<String>(permissions);
		this.expires = expires;
	}

	public static AccessToken getCurrentAccessToken() {
		return currentAccessToken;
	}

	public static void setCurrentAccessToken(AccessToken accessToken) {
		// Unlike the Facebook SDK, this keeps the token only in memory, neither saved nor
		// broadcast.
		currentAccessToken = accessToken;
	}

	public String getToken() {
		return token;
	}

	public Set<String> getPermissions() {
		return permissions;
	}

	public boolean isExpired() {
		return new Date().after(expires);
	}
}
