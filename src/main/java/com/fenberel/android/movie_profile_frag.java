/*
 * Fragment that inflates the movie_profile layout and keeps the bundle passed to onCreateView.
 * newInstance creates it and stores the given context in a static field that every instance
 * shares.
 */
package com.fenberel.android;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class movie_profile_frag extends Fragment{

	
	
	
	LinearLayout videosbtn,crewlinear;
	
	TextView movienametxt;

	
	String movieid,moviename;

	/**
	 * Static, so each newInstance call replaces the context seen by all instances.
	 */
	static Context mycontext;
	
	ArrayList videotitles,videoimages,videourls,moviephotos;
	

	LinearLayout videoslinear;
	
	ExpandableHeightGridView grid_view_cast,grid_view_photos;
	
	Boolean photoloadcheck=false,vidoesloadchk=false,isintent=false;
	
	ViewGroup root;
	
	Bundle mybundle;
	
	public static Fragment newInstance(Context context) {
		movie_profile_frag f = new movie_profile_frag();

        movie_profile_frag.mycontext= context;

        return f;
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout container
        root = (ViewGroup)inflater.inflate(R.layout.movie_profile, null);

        // Null when there is no saved state to restore.
        mybundle=savedInstanceState;
       
       return root;

    }
	
	int selectedimg=0;
	
	
	
	
	
	
}
