package com.belviren;

/**
 * Settings read from system properties, so a run can point them elsewhere.
 */
public class Constants {

	public static boolean isProduction() {
		// An unset property means production; any value but "true" (in any case) means false.
		return Boolean.parseBoolean(System.getProperty("slots.production", "true"));
	}

	/**
	 * The game's server, without a trailing slash.
	 */
	public static String getSlotsServer() {
		return System.getProperty("slots.server", "https://resources.example/slots");
	}
}
