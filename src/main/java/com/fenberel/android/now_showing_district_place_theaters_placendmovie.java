/*
 * Shows every theatre, with its screens and show times, for one place and one movie passed in
 * through the launching Intent's extras. onCreate reads Place_Name, Place_Id, Movie_Id and
 * Movie_Name, writes the heading and starts the get_palces task, and onDestroy cancels that task
 * if it has not finished. The task posts a SOAP request built by commonfns.getxml_moviendplace and
 * parses the reply on the background thread into a tree of theaters, Screen and Show objects.
 * onPostExecute then builds one collapsible row per theatre on the UI thread. The two threads hand
 * the tree over through the task's theaterlist field.
 */
package com.fenberel.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class now_showing_district_place_theaters_placendmovie extends
		Activity {
	
	ListView lv2;
	SharedPreferences metrdata;
	get_palces get_palcesobj;
	
	/**
	 * Filled from the Intent extras in onCreate before the task starts, so doInBackground can read
	 * Place_Id and Movie_Id to build the request.
	 */
	String Movie_Name,Movie_Id,Place_Id,Place_Name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  // setTheme comes before setContentView so the inflated layout picks up the fullscreen
		  // Holo theme on API 11 and above.
		  if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
		      setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
		  }
		setContentView(R.layout.now_showing_district_place_theater);

		metrdata = getSharedPreferences("metrdata", MODE_PRIVATE);
		
		Intent details = getIntent();
		// The launching Intent must carry extras: with none, getExtras returns null and the next
		// line throws.
		Bundle detailsbndle = details.getExtras();
		Place_Name = detailsbndle.getString("Place_Name");
		Place_Id = detailsbndle.getString("Place_Id");
		Movie_Id = detailsbndle.getString("Movie_Id");
		Movie_Name = detailsbndle.getString("Movie_Name");
		
				
		TextView prof_desc = (TextView)findViewById(R.id.prof_desc);
		prof_desc.setText(Place_Name+" :"+Movie_Name);
		
	    
	    lv2=(ListView) findViewById(R.id.listView1);

	    get_palcesobj = new get_palces();
	    get_palcesobj.execute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// cancel(true) is only called while the task is pending or running; it also interrupts the
		// download so the read loop can stop early.
		if(null!=get_palcesobj && get_palcesobj.getStatus()!=AsyncTask.Status.FINISHED){
			get_palcesobj.cancel(true);
		}
	}
	
	// Download XML file from URL
	 public class get_palces extends AsyncTask {

		    /**
		     * Built in doInBackground and read in onPostExecute; if the request throws before this
		     * list is created, it stays null, the loop in onPostExecute throws, and its catch
		     * leaves the container empty.
		     */
		    ArrayList<theaters> theaterlist;
		    int catsize=0;
			XMLParser parser;
		    ProgressDialog pd;
			Document doc;
		    		  
			
			/**
			 * One screen's name with its shows, kept in the order the Show elements appear in the
			 * reply.
			 */
			class Screen{
				ArrayList<Show> obj;
				String Screen_Name;
				Screen(ArrayList<Show> obj,String Screen_Name){
					this.obj=obj;
					this.Screen_Name=Screen_Name;
				}
				String getScreen_Name(){
					return Screen_Name;
				}
				ArrayList<Show> getshow(){
					return obj;
				}
			} 
			class Show{
				String Show_Time,Show_Name;
				
				Show(String Show_Time,String Show_Name){
					this.Show_Time=Show_Time;
					this.Show_Name=Show_Name;
				}
				String getShow_Time(){
					return Show_Time;
				}
				
				String getShow_Name(){
					return Show_Name;
				}
			}
			
			/**
			 * One theatre's name with the screens that had at least one show.
			 */
			class theaters{
				String theatername;
				ArrayList<Screen> obj;
				theaters(ArrayList<Screen> obj,String theatername){
					this.obj = obj;
					this.theatername = theatername;
				}
				String gettheatername(){
					return theatername;
				}
				ArrayList<Screen> getScreen(){
					return obj;
				}
			}

		        @Override
		        protected void onPreExecute() {
		            super.onPreExecute();
		            
		            // Created on the UI thread here. It is dismissed in onPostExecute, or handed
		            // to commonfns.dismissattached when the task is cancelled.
		            pd = new ProgressDialog(now_showing_district_place_theaters_placendmovie.this);
		            pd.setMessage("Loading Movie Details, Please Wait..");
		            pd.show();
		        }

		        @Override
		        protected Object doInBackground(Object... args) {
		        	
		            try {
		            	
		            	 HttpPost httppost = new HttpPost("http://www.showtimes-service.example/webservice/");
		                
		                // The first argument is a fixed code passed as is; Place_Id and Movie_Id
		                // come from the extras read in onCreate.
		                StringEntity se = new StringEntity( commonfns.getxml_moviendplace("1254",Place_Id,Movie_Id), "UTF-8");
		                se.setContentType("text/xml");
		                httppost.setHeader("Content-Type","application/soap+xml;charset=UTF-8");
		                httppost.setEntity(se);

		                HttpClient httpclient = new DefaultHttpClient();
		                //Execute HTTP Post Request
		                BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient.execute(httppost);
		                
		                BufferedReader r = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

		                StringBuilder xml = new StringBuilder();
		                String line;
		                // Lines are joined without line breaks, which the XML parser does not
		                // need. Cancellation is checked after each line, so a closed screen stops
		                // the download and returns null.
		                while( (line = r.readLine()) != null) {
		                    xml.append(line);
		                    if(isCancelled()){
		                		return null;
		                	}
		                    
		        			System.out.println(line);
		                }
		                
		                parser = new XMLParser();
		    			doc = parser.getDomElement(xml.toString());
		    			

    					// getElementsByTagName matches Theatre elements at any depth, in document
    					// order, which sets the row order on screen.
    					NodeList nl = doc.getElementsByTagName("Theatre");
			    		theaterlist = new ArrayList<theaters>();
		    			
		    			if(nl.getLength() > 0) {
	    					
			    			for (int j = 0; j < nl.getLength(); j++ ) {
	    						Element e = (Element) nl.item(j);

			    				NodeList Screen_nl = e.getElementsByTagName("Screen");

			    				// A theatre with no Screen descendants is skipped entirely and
			    				// never reaches theaterlist.
			    				if(Screen_nl.getLength() > 0) {
					    			ArrayList<Screen> Screenobj_lists = new ArrayList<Screen>();
			    					
					    			for (int k = 0; k < Screen_nl.getLength(); k++ ) {
	    								Element Screen_nl_e = (Element) Screen_nl.item(k);

					    				NodeList Show_nl = Screen_nl_e.getElementsByTagName("Show");
					    				// A screen without any Show is not added, so a theatre can
					    				// still be listed with an empty screen list and no times.
					    				if(Show_nl.getLength() > 0) {
							    			ArrayList<Show> obj = new ArrayList<Show>();
					    					
					    					for (int l = 0; l < Show_nl.getLength(); l++ ) {
					    						Element Show_nl_nl_e = (Element) Show_nl.item(l);
							    				
							    				// Each value is read from a child tag of the Show
							    				// element, so a show lacking Show_Time would throw
							    				// here and end the whole parse in the catch below.
							    				String Show_Time = parser.getValue(Show_nl_nl_e, "Show_Time").toString();
							    				String Show_Name = parser.getValue(Show_nl_nl_e, "Show_Name").toString();
						    					
							    				Show showobj = new Show(Show_Time,Show_Name);
					    						obj.add(showobj);
					    					}
					    					
						    				String screen_name = parser.getValue(Screen_nl_e, "Screen_Name").toString();
						    				
						    				Screen screenobj = new Screen(obj,screen_name);
					    					Screenobj_lists.add(screenobj);
					    				}
				    				}
					    			
					    			String Theatre_Name = parser.getValue(e, "Theatre_Name").toString();
					    			
			    					theaters theatersobj = new theaters(Screenobj_lists,Theatre_Name);
			    					theaterlist.add(theatersobj);
		    					}
	    					}
			    			// The raw reply is cached under "Place_List" only when at least one
			    			// Theatre element was found; commit writes synchronously on this
			    			// background thread.
			    			metrdata.edit().putString("Place_List", xml.toString()).commit();
		    			}
		    		    
		            } catch (Exception ex) {
		            	// Any failure is only printed. The task still returns null, so
		            	// onPostExecute renders whatever theatres were built before the error.
		            	ex.printStackTrace();
		            }
		            return null;
		        }

		        // Closing the screen cancels the task, and onPostExecute is then skipped.
		        @Override
		        protected void onCancelled() {
		            super.onCancelled();
		            commonfns.dismissattached(pd);
		        }

		        @Override
		        protected void onPostExecute(Object result) {
		            super.onPostExecute(result);
		            if(isCancelled()){
	        		}else{
	        			try{
	        				pd.dismiss();
	        				lv2 = (ListView) findViewById(R.id.listView1);
	        				LinearLayout theater_container = (LinearLayout) findViewById(R.id.theater_container);
	        				
	        				for(int i=0;i<theaterlist.size();i++){
	    	    				// Each theatre gets its own inflated row, and the container and
	    	    				// plus button below are looked up inside that row, so every row
	    	    				// toggles only itself.
	    	    				LinearLayout theater_row = (LinearLayout) getLayoutInflater().inflate(R.layout.now_showing_dist_place_theater_row, null); 
	        					theaters theater_obj = theaterlist.get(i);
		        				
	        					ArrayList<Screen> Screenobj_list = theater_obj.getScreen();
		        				
	        					System.out.println("Theater name is "+theater_obj.gettheatername());
	        					
	        					TextView theater_name_txt = (TextView) theater_row.findViewById(R.id.theater_name_txt);
	        					theater_name_txt.setText(theater_obj.gettheatername());
	        					
	        					for(int j=0;j<Screenobj_list.size();j++){
		        					Screen Screenobj = Screenobj_list.get(j);
		        					
		        					ArrayList<Show> Showobj_list = Screenobj.getshow();
		        					
		        					LinearLayout theaters_container_inside = (LinearLayout) theater_row.findViewById(R.id.theaters_container_inside);
		        					
		        					// The listener is set again for each screen; every assignment
		        					// captures the same button and container, so the last one
		        					// behaves like the rest.
		        					final ImageView plus_btn = (ImageView) theater_row.findViewById(R.id.plus_btn);
		        					plus_btn.setOnClickListener(new View.OnClickListener() {
		        						public void onClick(View arg0) {
		        							// Clicking flips the inner container between GONE and
		        							// VISIBLE and swaps the arrow to match.
		        							if(theaters_container_inside.getVisibility() == View.GONE){
		        								theaters_container_inside.setVisibility(View.VISIBLE);
		        								plus_btn.setBackgroundResource(R.drawable.aro_up);
		        							}else{
		        								theaters_container_inside.setVisibility(View.GONE);
		        								plus_btn.setBackgroundResource(R.drawable.aro_down);
		        							}
		        						}
		        					});
		        					// Screen names shorter than two characters get no heading, and
		        					// their times are listed directly.
		        					if(Screenobj.getScreen_Name().length()>1){
		        						TextView screen_txt = new TextView(now_showing_district_place_theaters_placendmovie.this);
		        						screen_txt.setText(Screenobj.getScreen_Name());
		        						screen_txt.setTextSize(18);
		        						screen_txt.setPadding(5, 5, 5, 5);
		        						screen_txt.setTextColor(Color.parseColor("#0295c5"));
		        						theaters_container_inside.addView(screen_txt);
		        					}
		        					// Show times are laid out three per row
		        					for(int k=0;k<Showobj_list.size();k=k+3){
		        						
		        						LinearLayout showholder = new LinearLayout(now_showing_district_place_theaters_placendmovie.this);
		        						showholder.removeAllViews();
		        						
		        						// True whenever a full group of three remains; only the
		        						// last, partial group reaches the else branch.
		        						if((k+3)<=Showobj_list.size()){
		        							for(int r=0;r<3;r++){
				        						TextView show_time_txt = new TextView(now_showing_district_place_theaters_placendmovie.this);
				        						show_time_txt.setText(Showobj_list.get(k+r).getShow_Time());
				        						show_time_txt.setTextSize(16);
				        						show_time_txt.setPadding(5, 5, 5, 5);
				        						showholder.addView(show_time_txt);
		        							}
		        						}else{
		        							// The remainder is 1 or 2 here, because a remainder of
		        							// 0 means every group was full and the else branch is
		        							// never reached.
		        							switch(Showobj_list.size()%3){
		        							case 1:
		        								TextView show_time_txt = new TextView(now_showing_district_place_theaters_placendmovie.this);
		        								show_time_txt.setText(Showobj_list.get(k).getShow_Time());
		        								show_time_txt.setTextSize(16);
		        								show_time_txt.setPadding(5, 5, 5, 5);
		        								showholder.addView(show_time_txt);
		        								break;
		        							case 2:
		        								for(int r=0;r<2;r++){
		        									TextView show_time_txt1 = new TextView(now_showing_district_place_theaters_placendmovie.this);
		        									show_time_txt1.setText(Showobj_list.get(k+r).getShow_Time());
		        									show_time_txt1.setTextSize(16);
		        									show_time_txt1.setPadding(5, 5, 5, 5);
		        									showholder.addView(show_time_txt1);
		        								}
		        								break;
		        							}
		        						}
		        						
		        						// Each group of up to three times becomes one horizontal
		        						// LinearLayout row inside the theatre's collapsible
		        						// container.
		        						theaters_container_inside.addView(showholder);
		        					}
	        					}
	        					
	        					
	        					theater_container.addView(theater_row);
	        				}
	        				
	        			}catch(Exception e){
	        				e.printStackTrace();
	        			}
	    			}
	        		
		        }
	 }
	

}
