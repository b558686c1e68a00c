package com.fenberel.android;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The film list page's list of years: one proflist_row per name.
 */
public class film_listAdapter extends nw_showing_district_Adapter {

	public film_listAdapter(Activity activity, ArrayList catnames) {
		super(activity, catnames);
	}
}
