/*
 * Supplies the pages of a swipeable pager. Each position from 0 to 3 is mapped to a new page
 * fragment built by that page class's static newInstance factory, and to a fixed tab title.
 * getCount tells the pager how many positions to request.
 */
package com.fenberel.android;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	/**
	 * The pager asks getItem and getPageTitle only for positions 0 to PAGE_COUNT - 1, here 0 to 3.
	 */
	final int PAGE_COUNT = 4;
	private Context _context;

	public MyFragmentPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		_context = context;
	}

	@Override
	public Fragment getItem(int position) {
		// For a position outside 0 to 3, this plain Fragment is the one returned.
		Fragment f = new Fragment();
		f.setRetainInstance(false);
		switch (position) {
		case 0:
			f = homepage.newInstance();
			break;
		case 1:
			f = videospage.newInstance();
			break;
		case 2:
			f = profile_page_frag.newInstance();
			break;
		case 3:
			f = filmlist_page_frag.newInstance();
			break;

		default:
			break;
		}
		return f;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public CharSequence getPageTitle(int position) {

		// For a position without a case, the title is the empty string rather than null.
		String tabname = "";
		switch (position) {
		case 0:
			tabname = "Home";
			break;
		case 1:
			tabname = "Videos";
			break;
		case 2:
			tabname = "Profiles";
			break;
		case 3:
			tabname = "Film list";
			break;
		case 4:
			tabname = "Gulf";
			break;
		case 5:
			tabname = "Writers Corner";
			break;
		case 6:
			tabname = "Entertainments";
			break;
		case 7:
			tabname = "Education";
			break;
		case 8:
			tabname = "Jobs";
			break;

		default:
			break;
		}
		return tabname;
	}
}
