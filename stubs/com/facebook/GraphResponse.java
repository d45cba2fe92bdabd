/*
 * Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here.
 * An HTTP error status, or an "error" member in the answer, is an error, and then there is
 * no JSON object.
 */
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphResponse {
	private final JSONObject jsonObject;
	private final FacebookException error;

	GraphResponse(int status, String body) {
		JSONObject json = null;
		try {
			json = new JSONObject(body);
		} catch (JSONException e) {
		}
		if (json != null && json.has("error")) {
			error = new FacebookException(String.valueOf(json.opt("error")));
		} else if (status >= 400) {
			error = new FacebookException("HTTP " + status);
		} else {
			error = null;
		}
		jsonObject = error == null ? json : null;
	}

	GraphResponse(FacebookException error) {
		this.jsonObject = null;
		this.error = error;
	}

	public JSONObject getJSONObject() {
		return jsonObject;
	}

	/**
	 * The SDK returns a FacebookRequestError here, not a FacebookException.
	 */
	public FacebookException getError() {
		return error;
	}

	@Override
	public String toString() {
		return "{Response: error: " + error + ", json: " + jsonObject + "}";
	}
}
