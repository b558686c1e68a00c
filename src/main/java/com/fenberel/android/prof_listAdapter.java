package com.fenberel.android;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The profile page's list of artist categories: one proflist_row per name.
 */
public class prof_listAdapter extends nw_showing_district_Adapter {

	public prof_listAdapter(Activity activity, ArrayList catnames) {
		super(activity, catnames);
	}
}
