/*
 * Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here.
 * Sends the path, its parameters and the access token over HTTP to the Graph address, the
 * system property "facebook.graph.url" (by default Facebook's), off the main thread, and calls
 * back on the main looper.
 */
package com.facebook;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Factories fix GET and wrap the caller's callback. GET puts the parameters and access_token in
 * the URL query, while POST writes that same string as a form body. A status of 400 or above reads
 * the error stream, and any exception becomes a response carrying a FacebookException rather than
 * escaping execute.
 */
public class GraphRequest {
	private final AccessToken accessToken;
	private final String graphPath;
	private final HttpMethod httpMethod;
	private final Callback callback;
	private Bundle parameters;

	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	public interface GraphJSONArrayCallback {
		void onCompleted(JSONArray objects, GraphResponse response);
	}

	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.parameters = parameters == null ? new Bundle() : parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, "/me", null, HttpMethod.GET, new Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				callback.onCompleted(response.getJSONObject(), response);
			}
		});
	}

	public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
		return new GraphRequest(accessToken, "/me/friends", null, HttpMethod.GET, new Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				JSONObject object = response.getJSONObject();
				callback.onCompleted(object == null ? null : object.optJSONArray("data"), response);
			}
		});
	}

	public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
		return new GraphRequest(accessToken, graphPath, null, HttpMethod.GET, callback);
	}

	static String getGraphUrl() {
		return System.getProperty("facebook.graph.url", "https://graph.facebook.com");
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	/**
	 * Returns nothing in this stub, unlike the SDK, whose executeAsync returns a
	 * GraphRequestAsyncTask.
	 */
	public void executeAsync() {
		final Handler mainLooper = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final GraphResponse response = execute();
				mainLooper.post(new Runnable() {
					@Override
					public void run() {
						callback.onCompleted(response);
					}
				});
			}
		}).start();
	}

	private GraphResponse execute() {
		Uri.Builder query = new Uri.Builder();
		for (String key : parameters.keySet()) {
			query.appendQueryParameter(key, String.valueOf(parameters.get(key)));
		}
		String encoded = query.appendQueryParameter("access_token", accessToken.getToken()).build().getEncodedQuery();
		try {
			boolean post = httpMethod == HttpMethod.POST;
			URL url = new URL(getGraphUrl() + graphPath + (post ? "" : "?" + encoded));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			if (post) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(encoded.getBytes("UTF-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			Scanner body = new Scanner(in == null ? conn.getInputStream() : in, "UTF-8").useDelimiter("\\A");
			GraphResponse response = new GraphResponse(status, body.hasNext() ? body.next() : "");
			conn.disconnect();
			return response;
		} catch (Exception e) {
			return new GraphResponse(new FacebookException(e.toString()));
		}
	}
}
