/*
 * Adapter for a searchable movie list: each row shows a name and an image loaded through Universal
 * Image Loader, and tapping a row opens now_showing_district with that movie's id and name. The
 * constructor keeps the caller's list as the live list and copies it into arraylist. filter then
 * rebuilds the live list from that copy and refreshes the view.
 */
package com.fenberel.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class nw_showing_movies_Adapter extends BaseAdapter {

    LayoutInflater inflater;
    private Context context;
    /**
     * This is the caller's own list object, so filter's clear and refill change it for the caller
     * too.
     */
    private List<movie_search_bind> movielist = null;
    /**
     * A copy of every movie taken at construction; filter always searches this copy, so rows
     * removed by one search come back on the next.
     */
    private ArrayList<movie_search_bind> arraylist;
    
    /**
     * Caches a row's two views in the row's tag, so recycled rows skip the findViewById lookups.
     */
    public static class ViewHolder{
        public TextView titletxt;
        public ImageView imageView1;
    }
	protected ImageLoader imageLoader = ImageLoader.getInstance();


	public nw_showing_movies_Adapter(Context _context,List<movie_search_bind> movies) {
		this.movielist = movies;
		this.context = _context;
		inflater = LayoutInflater.from(context);
		this.arraylist = new ArrayList<movie_search_bind>();
		this.arraylist.addAll(movielist);
	}

	public int getCount() {
		return movielist.size();
	}

	public Object getItem(int position) {
		return movielist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent)
	{
		ViewHolder holder;

		if(view == null) {
			holder = new ViewHolder();
            view = inflater.inflate(R.layout.user_prof_det_row, null);
            holder.titletxt = (TextView) view.findViewById(R.id.titletxt);
            holder.imageView1 = (ImageView) view.findViewById(R.id.imageView1);

            view.setTag(holder);
		} else {
		    holder = (ViewHolder)view.getTag();
		}

		holder.titletxt.setText(movielist.get(position).getName());
		imageLoader.displayImage(movielist.get(position).getImage(), holder.imageView1, commonfns.getdisplayoptions());
		
		// An Activity's default toString starts with its full class name, so hosts whose class
		// names begin with now_showing get the showtimes icon. It is set after displayImage is
		// called.
		if(context.toString().contains("com.fenberel.android.now_showing")){
			holder.imageView1.setImageResource(R.drawable.ico_showtimes);
		}
		
		Log.e("ShowtimesApp", context.toString());

		// The listener is replaced on every bind, so a recycled row always opens the movie at its
		// current position.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent moviepage = new Intent(context,now_showing_district.class);
				Bundle moviedata = new Bundle();
				moviedata.putString("Movie_Id", movielist.get(position).getId().toString());
				moviedata.putString("Movie_Name", movielist.get(position).getName().toString());
				moviepage.putExtras(moviedata);
				context.startActivity(moviepage);
			}
		});
		return view;
	}

	/**
	 * Matching is a case-insensitive substring test in the default locale. Example: "man" keeps
	 * "Batman" and "Manhattan", and an empty string restores the whole copy.
	 */
	public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        movielist.clear();
        if (charText.length() == 0) {
        	movielist.addAll(arraylist);
        } else {
            for (movie_search_bind wp : arraylist) {
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                	movielist.add(wp);
                }
            }
        }
        notifyDataSetChanged();
	}

}
