package com.belviren.tools;

import android.os.Bundle;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class HttpTools {

	/**
	 * A blocking GET of url with params as URL-encoded query parameters; returns the body. An
	 * HTTP error status throws IOException.
	 */
	public static String httpGet(String url, Bundle params, int timeout) throws IOException {
		StringBuilder query = new StringBuilder();
		// An empty Bundle adds no "?". For {a: "x y"} the query is "?a=x+y", and a null value is
		// sent as "null".
		for (String key : params.keySet()) {
			query.append(query.length() == 0 ? "?" : "&").append(URLEncoder.encode(key, "UTF-8"))
				.append('=').append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
		}
		// url must not already hold a query, since "?" is appended.
		HttpURLConnection conn = (HttpURLConnection) new URL(url + query).openConnection();
		// timeout is in milliseconds for both connecting and reading; 0 waits without limit.
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		try {
			// With "\\A" as the delimiter the whole stream is one token; an empty body has none
			// and gives "".
			Scanner body = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
			return body.hasNext() ? body.next() : "";
		} finally {
			// The connection is closed even when reading throws.
			conn.disconnect();
		}
	}
}
