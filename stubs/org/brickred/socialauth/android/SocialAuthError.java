// Stand-in for the socialauth-android sign-in SDK (not available here): an error of a sign-in call.
package org.brickred.socialauth.android;

public class SocialAuthError extends Exception {

	public SocialAuthError(String message, Exception cause) {
		super(message, cause);
	}
}
