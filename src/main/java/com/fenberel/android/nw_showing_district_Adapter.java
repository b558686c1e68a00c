/*
 * Adapter that shows each element of a list as one text row, with an icon chosen from the hosting
 * activity's class name. getView reuses the recycled view when one is passed in and otherwise
 * inflates proflist_row, then sets the icon and the text for that position.
 */
package com.fenberel.android;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class nw_showing_district_Adapter extends BaseAdapter {

	LayoutInflater inflater;
	Activity activity;
	ArrayList catnames;

	public nw_showing_district_Adapter(Activity activity, ArrayList catnames) {
		super();
		this.activity = activity;
		this.catnames = catnames;

		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return catnames.size();
	}

	/**
	 * Returns the position itself, not the list element; callers must read the element from their
	 * own list.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.proflist_row, null);   
	
		try {
			// Class.toString gives "class" plus the full name. Any activity whose name contains
			// "now_showing" gets the map icon; now_showing_district_place_theaters matches both
			// checks, so the second check replaces that icon with the showtimes icon.
			if(activity.getClass().toString().contains("now_showing")){
				ImageView iconview = (ImageView)vi.findViewById(R.id.imageView1);
				iconview.setBackgroundResource(R.drawable.map_icn);
			}
			
			if(activity.getClass().toString().contains("now_showing_district_place_theaters")){
				ImageView iconview = (ImageView)vi.findViewById(R.id.imageView1);
				iconview.setBackgroundResource(R.drawable.ico_showtimes);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		TextView catnametxt = (TextView)vi.findViewById(R.id.catnametxt);
		// String.valueOf accepts any element type and renders a null element as the text "null"
		// instead of throwing.
		catnametxt.setText(String.valueOf(catnames.get(position)));
	
		return vi;
	}

}
