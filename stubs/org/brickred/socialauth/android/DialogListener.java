// Stand-in for the socialauth-android sign-in SDK (not available here): hears how a sign-in ended.
package org.brickred.socialauth.android;

import android.os.Bundle;

public interface DialogListener {

	void onComplete(Bundle values);

	void onError(SocialAuthError error);

	void onCancel();

	void onBack();
}
