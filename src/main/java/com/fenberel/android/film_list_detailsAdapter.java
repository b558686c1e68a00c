/*
 * Feeds a list of film titles to a ListView and draws a letter header above a row whenever its
 * title's upper-cased first character differs from the previous row's, except in the three dated
 * categories named by film_list_details.selcat. The same first-character rule drives
 * getPositionForSection, so a fast-scroll letter lands on the first row that would carry that
 * header. Titles must be non-empty, because both paths read charAt(0).
 */
package com.fenberel.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;

public class film_list_detailsAdapter extends BaseAdapter implements SectionIndexer {

	private ArrayList<String> stringArray;
	private Context context;

	/**
	 * Elements of arr must be Strings, because getView assigns them to a String and any other type
	 * fails there with a ClassCastException.
	 */
	public film_list_detailsAdapter(Context _context, ArrayList arr) {

		this.stringArray = arr;
		this.context = _context;
	}

	
	public int getCount() {
		return stringArray.size();
	}

	public Object getItem(int position) {
		return stringArray.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View v, ViewGroup parent)  
	{  
	   // A fresh row is inflated on every call and the recycled view v is ignored, so each row
	   // starts with an empty header that setSection fills or the else branch hides.
	   View rowView = ((Activity) context).getLayoutInflater().inflate(R.layout.filmlist_list_details_row, null);

	   LinearLayout header = (LinearLayout) rowView.findViewById(R.id.section);  
	   String label = stringArray.get(position);
	   char firstchar = label.toUpperCase().charAt(0);
	   if(position == 0){  
			// no letter headers for the dated categories
			if(!film_list_details.selcat.equals("newdvd") && !film_list_details.selcat.equals("intheatre") && !film_list_details.selcat.equals("comingsoon"))
			{
				setSection(header, label);
			}
	     
	   }else{  
	       // Example: titles Alien, avatar, Batman give an A header on row 0, none on row 1 (both
	       // are A after upper-casing) and a B header on row 2.
	       String preLabel = stringArray.get(position - 1);  
	       char prefirstchar = preLabel.toUpperCase().charAt(0);
	       if ( firstchar != prefirstchar){  
	    	   if(!film_list_details.selcat.equals("newdvd") && !film_list_details.selcat.equals("intheatre") && !film_list_details.selcat.equals("comingsoon"))
				{
					setSection(header, label);
				}
	        
	        }else{  
	          header.setVisibility(View.GONE);  
	       }  
	     }  
	
	   TextView textView = (TextView) rowView.findViewById(R.id.textView);
	   ImageView image = (ImageView) rowView.findViewById(R.id.ico_show);
	   
	   // Only the newdvd category swaps the icon, and film_list_details.newdvdimage is read each
	   // time a row is drawn.
	   if(film_list_details.selcat.equals("newdvd")){
		   image.setImageDrawable(film_list_details.newdvdimage);
	   }
	   textView.setText(label);
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1){
			try {
				
				System.out.println("Label: " + label);
				 if (label.equals("Samrat")) {
					textView.setText(label + " & Co");
				 }
				
		    } catch(Exception e) {
		    }
		}

	   return rowView;  
	}

	/**
	 * Adds a white 20 sp text view holding the label's upper-cased first character to the header
	 * and colours the header background.
	 */
	private void setSection(LinearLayout header, String label) {
		
		TextView text = new TextView(context);
		header.setBackgroundColor(0xFFAABBCC);
		text.setTextColor(Color.WHITE);
		text.setText(label.substring(0, 1).toUpperCase());
		text.setTextSize(20);
		text.setPadding(5, 0, 0, 0);
		text.setGravity(Gravity.CENTER_VERTICAL);
		header.addView(text);
	}

	//SectionIndexer
	   public int getPositionForSection(int section) 
	   {  
		   // '#' jumps to the top of the list
		   if(section != 35){
			   // Linear scan that returns the first row whose upper-cased first character equals
			   // the section code, else -1; for Alien, Batman, bear and section 66 ('B') it
			   // returns 1.
			   for (int i = 0; i < stringArray.size(); i++) {  			
				   String l = stringArray.get(i);
				   char firstchar = l.toUpperCase().charAt(0);
				   if (firstchar == section) {  
					   return i;  
				   }  
			   }
		   }else{
			    return 0;
		   }
		   return -1;  
	   }  

	   /**
	    * Every position reports section 0 and no section labels are supplied.
	    */
	   public int getSectionForPosition(int arg0) 
	   {  
	       return 0;  
	   }  

	   public Object[] getSections() 
	   {  
	       return null;  
	   }  
	   //SectionIndexer

}
