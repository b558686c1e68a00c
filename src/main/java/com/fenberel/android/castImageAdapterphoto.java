/*
 * Adapter for a list of photopagesearchbind entries. Each row shows the entry's name and its
 * image, loaded through the shared ImageLoader with the commonfns display options, and tapping a
 * row opens artist_profile with that entry's id. The constructor keeps the caller's list as the
 * visible list and copies its contents into a second list, which filter reads from when it narrows
 * the rows by a case-insensitive name match.
 */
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

public class castImageAdapterphoto extends BaseAdapter {

	LayoutInflater inflater;
	private List<photopagesearchbind> castlist = null;
	private Context context;
	private ArrayList<photopagesearchbind> arraylist;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public castImageAdapterphoto(Context _context,List<photopagesearchbind> arr) {
		// This is the caller's own list object, so filter's clear and add calls change the
		// caller's list as well.
		castlist =arr;
		context=_context;
		 inflater = LayoutInflater.from(_context);
		 // Unfiltered copy used to restore the list when filtering
		 this.arraylist = new ArrayList<photopagesearchbind>();
			// The snapshot is taken only here, so entries added to the caller's list later are
			// dropped by the next filter call.
			this.arraylist.addAll(castlist);
	}
	
	public int getCount() {
        return castlist.size();
    }
	
	public Object getItem(int position)
    {
        return castlist.get(position);
    }
	
	public long getItemId(int position)
    {
		// The id is only the row's current position, so the same entry gets a different id once
		// filter removes rows before it.
		return position;
    }
	
	public static class ViewHolder {
        public ImageView imgViewArtist;
        public TextView txtViewTitle;
    }
	
	public View getView(final int position, View convertView, ViewGroup parent) {
         ViewHolder holder;
         // A new row is inflated and its two views are looked up only once; a recycled row gets
         // them back from its tag.
         if (convertView == null) {
             holder = new ViewHolder();
             convertView = inflater.inflate(R.layout.cast_item, null);
             // Locate the TextView in cast_item.xml
             holder.txtViewTitle = (TextView) convertView.findViewById(R.id.nametxt);
             // Locate the ImageView in cast_item.xml
             holder.imgViewArtist = (ImageView) convertView.findViewById(R.id.image_cast);
             convertView.setTag(holder);
         } else {
             holder = (ViewHolder) convertView.getTag();
         }
         // Set the results into TextViews
         holder.txtViewTitle.setText(castlist.get(position).getName());
         // Load the artist image into the ImageView
         imageLoader.displayImage(castlist.get(position).getImage(), holder.imgViewArtist,commonfns.getdisplayoptions());
		
         // The listener is replaced on every bind, so a recycled row opens the entry now at this
         // position and not the one it showed before.
         convertView.setOnClickListener(new View.OnClickListener() {
 			
 			public void onClick(View arg0) {
 				Intent moviepage = new Intent(context,artist_profile.class);
                 Bundle moviedata=new Bundle();
                 moviedata.putString("isphotos","no");
                 moviedata.putString("artistid",castlist.get(position).getId().toString());
                 moviepage.putExtras(moviedata);
                 context.startActivity(moviepage);
 			}
 		});
         return convertView;
     }
	
	public void filter(String charText) {
		// Both sides are lowercased with the default locale, so "AB" matches "Abc"; an empty
		// string restores every entry, and matches keep the snapshot's order.
		charText = charText.toLowerCase(Locale.getDefault());
		
		castlist.clear();
		if (charText.length() == 0) {
			castlist.addAll(arraylist);
		} 
		else
		{
			for (photopagesearchbind wp : arraylist)
			{
				if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText))
				{
					castlist.add(wp);
				}
			}
		}
		// Without this call the list view keeps the old count and rows after castlist changes.
		notifyDataSetChanged();
	}
}
