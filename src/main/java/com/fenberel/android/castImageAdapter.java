package com.fenberel.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class castImageAdapter extends BaseAdapter {
	LayoutInflater inflater;
	private Context context;
	private List<photopagesearchbind> castlist = null;
	private ArrayList<photopagesearchbind> arraylist;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * castlist is the caller's own list and is what gets shown. filter() clears and
	 * refills it in place, so the caller sees the change. arraylist is a copy taken here and is
	 * the full set filter() draws from. Entries added to the caller's list later are not in it.
	 */
	public castImageAdapter(Context _context, List<photopagesearchbind> arr) {
		
		this.castlist = arr;
		context = _context;
		inflater = LayoutInflater.from(_context);
		this.arraylist = new ArrayList<photopagesearchbind>();
		this.arraylist.addAll(castlist);
	 
	}
	public int getCount() {
		return castlist.size();
	}

	public Object getItem(int position) {
		return castlist.get(position);
	}

	/**
	 * Ids are positions, so they change whenever filter() changes the list.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows reuse their holder. The listener below is set on every bind so it follows
		// the row's current position.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.cast_item, null);
			// Locate the TextView in cast_item.xml
			holder.txtViewTitle = (TextView) view.findViewById(R.id.nametxt);

			// Locate the ImageView in cast_item.xml
			holder.imgViewArtist = (ImageView) view.findViewById(R.id.image_cast);
			view.setTag(holder);
			
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Capture position and set results to the TextViews
		holder.txtViewTitle.setText((castlist.get(position).getName()));

		// Capture position and set results to the ImageView
		// Passes the image URL to the ImageLoader
		imageLoader.displayImage(castlist.get(position).getImage(),holder.imgViewArtist, commonfns.getdisplayoptions());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent moviepage = new Intent(context, artist_profile.class);
				Bundle moviedata = new Bundle();
				moviedata.putString("isphotos","no");
				// The entry is looked up at tap time in the current filtered list, so it matches
				// the row shown.
				moviedata.putString("artistid",castlist.get(position).getId().toString());
				moviepage.putExtras(moviedata);
				context.startActivity(moviepage);
			}
		});

		return view;
	}


	// Keeps only the entries whose name contains the given text
	public void filter(String charText) {
		// Matching is case-insensitive in the default locale. Empty text restores every entry, and
		// null text throws a NullPointerException.
		charText = charText.toLowerCase(Locale.getDefault());
		castlist.clear();
		if (charText.length() == 0) {
			castlist.addAll(arraylist);
		} else {
			for (photopagesearchbind wp : arraylist) {
				if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
					castlist.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}
	public static class ViewHolder {
		public TextView txtViewTitle;
		public ImageView imgViewArtist;
	}
	

}
