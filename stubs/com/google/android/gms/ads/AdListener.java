// Stand-in for Google Mobile Ads (not available here): hears that the stand-in banner loaded.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
