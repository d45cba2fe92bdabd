/*
 * Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here.
 * The signed-in user is AccessToken's and Profile's current one; the app reads nothing here.
 */
package com.facebook.login;

/**
 * Empty here; the SDK's LoginResult carries the token and permissions.
 */
public class LoginResult {
}
