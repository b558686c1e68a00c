/*
 * Gets the active network from the system connectivity service and returns true only when one
 * exists and is connected; a missing service or no active network gives false.
 */
package com.fenberel.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connection detector: tells whether the device has a connected network.
 */
public class cd {

	private Context context;

	public cd(Context context) {
		this.context = context;
	}

	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null)
			return false;
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
