// Stand-in for the socialauth-android sign-in SDK (not available here): receives a call's result.
package org.brickred.socialauth.android;

public interface SocialAuthListener<T> {

	void onExecute(String provider, T t);

	void onError(SocialAuthError error);
}
