// Stand-in for the socialauth-android sign-in SDK (not available here). No provider is contacted:
// authorize completes at once for the provider asked, getUserProfileAsync hands the profile of one
// stand-in account read from stubs/socialauth-account.properties, a story is kept in `stories` and
// answered as posted (200), and signOut and the provider's logout are accepted. Results arrive on
// the main thread after the call returns, as the SDK's dialogs and tasks deliver them.
package org.brickred.socialauth.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.brickred.socialauth.AuthProvider;
import org.brickred.socialauth.Profile;

public class SocialAuthAdapter {

	public enum Provider {
		FACEBOOK, GOOGLE, FOURSQUARE, SALESFORCE, YAMMER;

		@Override
		public String toString() {
			return name().toLowerCase();
		}
	}

	/** Every story posted through updateStory: message, name, caption, description, link, picture. */
	public static final List<String[]> stories = new ArrayList<String[]>();

	private final DialogListener dialogListener;
	private final Handler main = new Handler(Looper.getMainLooper());
	private Provider currentProvider;

	public SocialAuthAdapter(DialogListener listener) {
		this.dialogListener = listener;
	}

	public void addCallBack(Provider provider, String callbackUrl) {
	}

	public void authorize(Context context, final Provider provider) {
		main.post(new Runnable() {
			@Override
			public void run() {
				currentProvider = provider;
				Bundle values = new Bundle();
				values.putString("provider", provider.toString());
				dialogListener.onComplete(values);
			}
		});
	}

	public AuthProvider getCurrentProvider() {
		if (currentProvider == null)
			return null;
		return (AuthProvider) Proxy.newProxyInstance(AuthProvider.class.getClassLoader(),
				new Class[] { AuthProvider.class }, (proxy, method, args) -> {
					if (method.getName().equals("logout"))
						currentProvider = null;
					return method.getName().equals("getProviderId") ? currentProvider.toString() : null;
				});
	}

	public void getUserProfileAsync(final SocialAuthListener<Profile> listener) {
		final String provider = String.valueOf(currentProvider);
		main.post(new Runnable() {
			@Override
			public void run() {
				Properties account = new Properties();
				try (InputStream in = new FileInputStream("stubs/socialauth-account.properties")) {
					account.load(in);
				} catch (Exception e) {
					listener.onError(new SocialAuthError("stand-in account unreadable", e));
					return;
				}
				Profile profile = new Profile();
				profile.setProviderId(provider);
				profile.setValidatedId(account.getProperty("validatedId"));
				profile.setFirstName(account.getProperty("firstName"));
				profile.setLastName(account.getProperty("lastName"));
				profile.setFullName(account.getProperty("fullName"));
				profile.setEmail(account.getProperty("email"));
				profile.setProfileImageURL(account.getProperty("profileImageURL"));
				listener.onExecute(provider, profile);
			}
		});
	}

	public void updateStory(String message, String name, String caption, String description,
			String link, String picture, final SocialAuthListener<Integer> listener) {
		stories.add(new String[] { message, name, caption, description, link, picture });
		final String provider = String.valueOf(currentProvider);
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onExecute(provider, 200);
			}
		});
	}

	public boolean signOut(String providerName) {
		currentProvider = null;
		return true;
	}
}
