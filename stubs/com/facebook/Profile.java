/*
 * Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here.
 * The signed-in user's profile, as the stand-in sign-in screen answered (see LoginManager).
 */
package com.facebook;

import android.net.Uri;

public class Profile {
	private static Profile currentProfile;
	private final String id;
	private final String firstName;
	private final String middleName;
	private final String lastName;
	private final String name;

	public Profile(String id, String firstName, String middleName, String lastName, String name) {
		this.id = id;
		this.firstName = firstName;
		this.middleName = middleName;
		this.lastName = lastName;
		this.name = name;
	}

	public static Profile getCurrentProfile() {
		return currentProfile;
	}

	/**
	 * Only a static field; the SDK also saves and broadcasts it.
	 */
	public static void setCurrentProfile(Profile profile) {
		currentProfile = profile;
	}

	public String getId() {
		return id;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getName() {
		return name;
	}

	public Uri getProfilePictureUri(int width, int height) {
		return Uri.parse(GraphRequest.getGraphUrl() + "/" + id + "/picture").buildUpon()
				.appendQueryParameter("width", String.valueOf(width))
				.appendQueryParameter("height", String.valueOf(height)).build();
	}
}
