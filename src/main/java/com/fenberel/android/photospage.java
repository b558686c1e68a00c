/*
 * Shows a searchable grid of actor, actress or artist photos, chosen by the "whose" extra, with a
 * sliding side menu and a banner ad. onCreate picks the XML tag names, the preference key and the
 * request code. When a connection is found it starts two background tasks: one binds the grid from
 * XML saved in shared preferences, and the other fills the menu's news rows and featured images
 * from saved XML. Once the cached grid is bound, the first task starts the network task, which
 * posts a request, saves the response and rebinds only when the response differs from the cached
 * copy. Menu buttons record a target and close the menu, and the menu's close listener then does
 * the navigation.
 */
package com.fenberel.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.protocol.HTTP;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class photospage extends Activity {
	/**
	 * Created in onCreate and executed from getphotos_cache.onPostExecute after the cached grid is
	 * bound. An AsyncTask instance can run only once, so this field covers a single refresh per
	 * activity. onDestroy cancels it if it is still running.
	 */
	getphotos getphotosobj;
	SlidingMenu menu;
	ExpandableHeightGridView grid_view_photos;
	Intent gotopage;
	/**
	 * isintent with gotopage holds a pending activity launch, and noaction set to false holds a
	 * pending return to MainActivity. Both are acted on only in the menu's onClosed listener.
	 */
	boolean isintent = false,noaction=true;
	SharedPreferences metrdata;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The defaults match the "actor" branch in onCreate, so a "whose" value other than the three
	 * handled keeps the actor tags and request code and leaves the title text unchanged. cachedxml
	 * is written by the cache task and read by the network task.
	 */
	String id = "Actor_Id", name = "Actor_Name", image = "Actor_Image",
			nodename = "Actor", xmlsavename = "actorxml",
			requestnumber = "1021", covernews, cachedxml, actressxml, artistxml;

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so the analytics library sees when this screen is
		// visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Any exception from stopping tracking is swallowed, so it cannot escape onStop.
		try {
			EasyTracker.getInstance(this).activityStop(this);
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		// setTheme has to run before setContentView to affect the inflated layout. Below Honeycomb
		// the theme from the manifest stays in use.
		if(currentapiVersion>=android.os.Build.VERSION_CODES.HONEYCOMB)
		{
			 setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
		}
		setContentView(R.layout.photospage);

		// Create an ad.
		AdRequest request = new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR).build();
		AdView adView = new AdView(getApplicationContext());
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		// Start loading the ad in the background.
		adView.loadAd(request);

		// Add the AdView to the view hierarchy.
		LinearLayout linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
		// The banner is appended after any children the layout already declares.
		linearlayout.addView(adView);

		 metrdata = getSharedPreferences("metrdata",
				Context.MODE_PRIVATE);
		 getphotosobj = new getphotos();
		// Launching intents must carry a "whose" string, because equals is called on it directly.
		// The actor and actress menu buttons below build such intents.
		Bundle databundle = getIntent().getExtras();
		String whose = databundle.getString("whose");
		TextView textview = (TextView) findViewById(R.id.prof_desc);

		// For Actors
		if (whose.equals("actor")) {

			id = "Actor_Id";
			name = "Actor_Name";
			image = "Actor_Image";
			nodename = "Actor";
			xmlsavename = "actorxml";
			requestnumber = "1021";
			textview.setText("ACTORS");
		}
		// For Actress
		else if (whose.equals("actress")) {

			id = "Actress_Id";
			name = "Actress_Name";
			image = "Actress_Image";
			nodename = "Actress";
			xmlsavename = "actressxml";
			requestnumber = "1022";
			textview.setText("ACTRESS");
		}
		// For Artist
		else if (whose.equals("artist")) {

			// Artist reuses the Actor element and field names but has its own preference key and
			// request code, so its cached XML never overwrites the actor cache.
			id = "Actor_Id";
			name = "Actor_Name";
			image = "Actor_Image";
			nodename = "Actor";
			xmlsavename = "artistxml";
			requestnumber = "1023";
			textview.setText("ARTIST");
		}
		// Sliding menu design code
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		menu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.70f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.slidingmenu);
		Button nw_showing_btn_sldng = (Button) menu
				.findViewById(R.id.nw_showing_btn_sldng);
		nw_showing_btn_sldng.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Only the target is recorded here. The launch happens in onClosed once the toggle
				// has closed the menu.
				isintent = true;
				gotopage = new Intent(photospage.this, now_showing.class);
				menu.toggle();

			}
		});

		// Runs on every close, including swipes and the back key. When neither flag is set, it
		// does nothing.
		menu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			public void onClosed() {

				try {
					// The home, videos, profile and film list rows clear noaction and store a page
					// index. For example, the videos row sets currentitem to 1, so MainActivity is
					// brought forward without a new instance, its static pager moves to page 1,
					// and this screen finishes.
					if(!noaction)
					{
						noaction = true;
						
						startActivity(new Intent(photospage.this,
								MainActivity.class).addFlags(
								Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
						MainActivity.pager.setCurrentItem(commonfns.currentitem);
						finish();
					}
					// The flag is cleared before the launch so a later close with no new selection
					// does not start the same page again.
					if (isintent) {
						isintent = false;
						startActivity(gotopage);
					}

				} catch (Exception e) {
				}

			}
		});

		menu.findViewById(R.id.slidingclick).setOnClickListener(
				new OnClickListener() {
					public void onClick(View arg0) {
						menu.toggle();
					}
				});
		LinearLayout homemenu = (LinearLayout) menu.findViewById(R.id.homemenu);

		homemenu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				// A page index of 0 puts MainActivity's pager on its first page.
				noaction = false;
				commonfns.currentitem = 0;
				menu.toggle();

			}
		});
		Button talk_btn_sldng = (Button) menu.findViewById(R.id.talk_btn_sldng);
		talk_btn_sldng.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				isintent = true;
				gotopage = new Intent(photospage.this, talkpage.class);
				menu.toggle();

			}
		});
		ImageView aboutus = (ImageView) menu.findViewById(R.id.aboutus);

		aboutus.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				isintent = true;
				gotopage = new Intent(photospage.this, about.class);
				menu.toggle();
			}
		});
		LinearLayout videosmenu = (LinearLayout) menu
				.findViewById(R.id.videosmenu);
		videosmenu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				

				noaction = false;
				commonfns.videorefreshchk = true;
				commonfns.currentitem = 1;
				menu.toggle();
			}
		});
		LinearLayout postreviewmenu = (LinearLayout) menu
				.findViewById(R.id.postreviewmenu);
		postreviewmenu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				

				
				// Only closes the menu. No flag is set, so onClosed starts nothing.
				menu.toggle();
			}
		});
		LinearLayout profilemenu = (LinearLayout) menu
				.findViewById(R.id.profilemenu);
		profilemenu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				

				noaction = false;
				commonfns.currentitem = 2;
				menu.toggle();
			}
		});
		LinearLayout filmlistmenu = (LinearLayout) menu
				.findViewById(R.id.filmlistmenu);
		filmlistmenu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				

				noaction = false;
				commonfns.currentitem = 3;
				menu.toggle();
			}
		});
		Button newsbtn_sldng = (Button) menu.findViewById(R.id.newsbtn_sldng);
		newsbtn_sldng.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				
				isintent = true;
				gotopage = new Intent(photospage.this, NewsmoreActivity.class);
				menu.toggle();

			}
		});
		Button reviewbtn_sldng = (Button) menu
				.findViewById(R.id.reviewbtn_sldng);
		reviewbtn_sldng.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				
				isintent = true;
				gotopage = new Intent(photospage.this, ReviewActivity.class);
				menu.toggle();

			}
		});

		Button actorbtn_sldng = (Button) menu.findViewById(R.id.actorbtn_sldng);
		actorbtn_sldng.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				
				isintent = true;
				// Starts another photospage with "whose" set to "actor". This instance is not
				// finished, so it stays on the back stack under the new one.
				gotopage = new Intent(photospage.this, photospage.class);
				Bundle data = new Bundle();
				data.putString("whose", "actor");
				gotopage.putExtras(data);
				menu.toggle();

			}
		});

		Button actressbtn_sldng = (Button) menu
				.findViewById(R.id.actressbtn_sldng);
		actressbtn_sldng.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				
				isintent = true;
				gotopage = new Intent(photospage.this, photospage.class);
				Bundle data = new Bundle();
				data.putString("whose", "actress");
				gotopage.putExtras(data);
				menu.toggle();

			}
		});

		OnClickListener slidebtnlistener = new OnClickListener() {
			public void onClick(View v) {
				menu.toggle();
			}
		};
		findViewById(R.id.BtnSlide).setOnClickListener(
				slidebtnlistener);

		grid_view_photos = (ExpandableHeightGridView) findViewById(R.id.grid_view_photos);
		// Initialize ImageLoader with configuration
		imageLoader.init(commonfns.getloaderconfig(photospage.this));

		// Internet Connection Detection
		cd cd = new cd(this);
		// With no connection neither task runs, so the grid stays empty even when a cached copy
		// exists.
		if (cd.isConnectingToInternet()) {
			// Show cached data first; the cache task then starts the network fetch
			new getphotos_cache().execute();
			new getcoverpicnewsfromcache().execute();
		} else {
			Toast.makeText(photospage.this, "No Network", 2000).show();
		}

	}

	/**
	 * Reads the last saved XML for the chosen category, binds it to the grid and then starts the
	 * network refresh. This order means cachedxml is set before getphotos compares the new
	 * response against it.
	 */
	public class getphotos_cache extends AsyncTask {
		XMLParser parser;
		Document doc;
		ProgressDialog pd;

		/**
		 * One item per matching element, in document order. It stays empty when there is no usable
		 * cache.
		 */
		ArrayList<photopagesearchbind> arraylist = new ArrayList<photopagesearchbind>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Always shown, unlike the network task's dialog. It is dismissed at the end of
			// onPostExecute and can be cancelled by the user.
			pd = new ProgressDialog(photospage.this);
			pd.setTitle("Processing...");
			pd.setMessage("Please Wait.");
			pd.setCancelable(true);
			pd.setIndeterminate(true);

			pd.show();

		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				// When nothing is saved under xmlsavename, the default string is parsed instead.
				// Either the parse throws, which the catch absorbs, or it finds no nodes. In both
				// cases the list stays empty and onPostExecute still runs.
				cachedxml = metrdata.getString(xmlsavename, " ");
				parser = new XMLParser();
				doc = parser.getDomElement(cachedxml.toString());
				NodeList nl = doc.getElementsByTagName(nodename);
				// looping through all matching nodes

				if (nl.getLength() > 0) {
					// Each element named by nodename gives one item from its image, name and id
					// children, and only the id is trimmed. For "actress" these are Actress,
					// Actress_Image, Actress_Name and Actress_Id.
					for (int i = 0; i < nl.getLength(); i++) {

						Element e = (Element) nl.item(i);

						photopagesearchbind wp = new photopagesearchbind(
								parser.getValue(e, image), parser.getValue(e,
										name), parser.getValue(e, id)
										.toString().trim());
						arraylist.add(wp);

					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			try {
				// adapter bind
				castImageAdapterphoto adapter = new castImageAdapterphoto(
						photospage.this, arraylist);

				// The adapter is bound even when the list is empty, which leaves the grid count at
				// 0. getphotos.onPreExecute relies on that count to decide whether to show its
				// dialog.
				grid_view_photos.setAdapter(adapter);
				// Keycontrol For searching

				EditText inputSearch = (EditText) findViewById(R.id.inputSearch);
				// Each keystroke passes the whole current text to adapter.filter, which filters
				// this adapter's items.
				inputSearch.addTextChangedListener(new TextWatcher() {

					public void onTextChanged(CharSequence cs, int arg1,
							int arg2, int arg3) {
						// When user changed the Text
						adapter.filter(cs.toString());

					}

					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3) {

					}

					@Override
					public void afterTextChanged(Editable arg0) {
					}
				});
				// If anything above throws, the catch skips both this dismiss and the network
				// refresh.
				pd.dismiss();
				// Internet Connection Detection
				cd cd = new cd(photospage.this);
				// Connectivity is checked again because it may have changed while the cache was
				// loading.
				if (cd.isConnectingToInternet()) {
					// Refresh from the web service
					getphotosobj.execute();

				} else {
					Toast.makeText(photospage.this, "No Network", 2000).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches the current list from the web service for the same category. It saves the raw
	 * response under xmlsavename and rebinds the grid only when the response is new.
	 */
	public class getphotos extends AsyncTask {
		ArrayList<photopagesearchbind> arraylist = new ArrayList<photopagesearchbind>();
		XMLParser parser;
		Document doc;
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(photospage.this);
			pd.setTitle("Processing...");
			pd.setMessage("Please Wait.");
			pd.setCancelable(true);
			pd.setIndeterminate(true);
			// The dialog is shown only when the cached grid is empty. Otherwise the refresh runs
			// silently behind the cached content.
			if (grid_view_photos.getCount() < 1) {
				pd.show();
			}

		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				HttpPost httppost = new HttpPost(
						"http://www.cinemaportal.example/webservice/");
				// The request body comes from commonfns.getxml with the category's request code
				// and "25", encoded as UTF-8.
				StringEntity se = new StringEntity(commonfns.getxml(
						requestnumber, "25"), HTTP.UTF_8);
				se.setContentType("text/xml");

				httppost.setHeader("Content-Type",
						"application/soap+xml;charset=UTF-8");

				httppost.setEntity(se);
				HttpClient httpclient;
				BasicHttpResponse httpResponse;
				httpclient = new DefaultHttpClient();
				httpResponse = (BasicHttpResponse) httpclient
						.execute(httppost);
				// Lines are joined with no separators. The saved copy is stored in the same form,
				// so an identical response compares equal to cachedxml.
				BufferedReader r = new BufferedReader(new InputStreamReader(
						httpResponse.getEntity().getContent()));
				String line;
				StringBuilder xml = new StringBuilder();
				while ((line = r.readLine()) != null) {
					// Checked after each line so that cancel from onDestroy stops the read early.
					// In that case nothing is saved or parsed.
					if (isCancelled()) {
						return null;
					}
					xml.append(line);

				}

				// Only save and rebind when the response differs from the cached copy
				if (!cachedxml.equals(xml.toString())) {
					// The response is saved before parsing, so the next launch shows it from the
					// cache even if parsing fails here.
					metrdata.edit().putString(xmlsavename, xml.toString())
							.commit();

					parser = new XMLParser();
					doc = parser.getDomElement(xml.toString());
					NodeList nl = doc.getElementsByTagName(nodename);
					// looping through all matching nodes

					if (nl.getLength() > 0) {
						for (int i = 0; i < nl.getLength(); i++) {

							Element e = (Element) nl.item(i);

							photopagesearchbind wp = new photopagesearchbind(
									parser.getValue(e, image), parser.getValue(
											e, name), parser.getValue(e, id)
											.toString().trim());
							arraylist.add(wp);

						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			if (!isCancelled()) {

				try {

					pd.dismiss();

					// The list is empty when the response matched the cache, the request or parse
					// failed, or no nodes were found. In each case the grid keeps the adapter
					// bound from the cache.
					if (arraylist.size() > 0) {

						// adapter bind
						final castImageAdapterphoto adapter = new castImageAdapterphoto(
								photospage.this, arraylist);

						grid_view_photos.setAdapter(adapter);

						// Keycontrol For searching
						EditText inputSearch = (EditText) findViewById(R.id.inputSearch);
						inputSearch.addTextChangedListener(new TextWatcher() {

							public void onTextChanged(CharSequence cs,
									int arg1, int arg2, int arg3) {
								// When user changed the Text
								adapter.filter(cs.toString());
							}

							@Override
							public void beforeTextChanged(CharSequence arg0,
									int arg1, int arg2, int arg3) {
							}

							@Override
							public void afterTextChanged(Editable arg0) {
							}
						});

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	
	/**
	 * Fills the side menu from XML saved under "covernews": a list of news rows plus one Matinee
	 * Star and one Fresh Face image. This class only reads that preference and never fetches or
	 * writes it.
	 */
	public class getcoverpicnewsfromcache extends AsyncTask {
		XMLParser parser;
		Document doc;
	       ArrayList coverpics;
	       ArrayList covername;
	       /**
	        * Parallel lists: index i of newsimage, newstitle, newsdesc, news_id and News_Web_Url
	        * all describe the same news item.
	        */
	       ArrayList newsimage,newstitle,newsdesc,news_id,News_Web_Url;      
	       String Matinee_Star,Matinee_Star_Id,Matinee_Star_Name,Fresh_Face_Id,Fresh_Face_Image;
		
	    @Override
	    protected void onPreExecute() {
	      super.onPreExecute();
	    
	      newsimage = new ArrayList();
	      newstitle = new ArrayList();
	      newsdesc = new ArrayList();
	      news_id = new ArrayList();
	      News_Web_Url = new ArrayList();
	     
	        
	         
	       }
	       @Override
	   	protected Object doInBackground(Object... params) {
	   		try {

	   			/** Get News Lists */
	   			
	   			
	       		covernews = metrdata.getString("covernews", " ");
	   			// As with the photo cache, a missing entry makes the parse throw or find nothing.
	   			// The catch leaves the lists empty and the featured fields null.
	   			parser = new XMLParser();
	   			doc = parser.getDomElement(covernews.toString()); 																			
	   			NodeList nl1 = doc.getElementsByTagName("F_News");	  
	   			
	   			  if (nl1.getLength() > 0) {
	   				    
	   				  newsdesc.clear();
	   				  newsimage.clear();
	   				  newstitle.clear();
	   				     for (int i = 0; i < nl1.getLength(); i++) {
	   				    	 Element e = (Element) nl1.item(i);
	   				    	
	   				    	newsimage.add(parser.getValue(e, "F_News_Image"));
	   				    	newstitle.add(parser.getValue(e, "F_News_Title"));
	   				    	newsdesc.add(parser.getValue(e, "F_News_Description"));		    	
	   				    	news_id.add(parser.getValue(e, "F_News_Id"));
	   				    	News_Web_Url.add(parser.getValue(e, "News_Web_Url"));
	   				    	
	   				        	    	}
	   				    	}
	   			  
	   			  NodeList nl11 = doc.getElementsByTagName("Matinee_Star");	  
		   			
		   			  if (nl11.getLength() > 0) {
		   				    
		   				     // Each later element overwrites the fields, so only the last
		   				     // Matinee_Star is used. With two such elements, the second one's
		   				     // image and id win.
		   				     for (int i = 0; i < nl11.getLength(); i++) {
		   				    	 Element e = (Element) nl11.item(i);
		   				    	Matinee_Star=parser.getValue(e,"Matinee_Star_Image") ;
		   				    	Matinee_Star_Id =parser.getValue(e,"Matinee_Star_Id");
		   				        	    	}
		   				    	}
		   			  
		   			NodeList nl12 = doc.getElementsByTagName("Fresh_Face");	  
		   			
		   			  if (nl12.getLength() > 0) {
		   				    
		   				     for (int i = 0; i < nl12.getLength(); i++) {
		   				    	 Element e = (Element) nl12.item(i);
		   				    	Fresh_Face_Image=parser.getValue(e,"Fresh_Face_Image") ;
		   				    	Fresh_Face_Id =parser.getValue(e,"Fresh_Face_Id");
		   				        	    	}
		   				    	}
		   			
	   		} catch (Exception e2) {
	   			e2.printStackTrace();
	   		}
	   		return null;
	   	}
	    
	    @Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

	    try{	
			LinearLayout newslist = (LinearLayout) menu.findViewById(R.id.newslinearmenu);
			// Old rows are removed so that a repeat run does not duplicate the news list.
			newslist.removeAllViews();
		
			TextView headtxt; 
			ImageView imageView1;
			RelativeLayout rowView1 ;
		       
			for (int i = 0; i < newstitle.size(); i++) {
			
				// A final copy of i is captured by the listener and sent as "pos", telling
				// NewsPagerActivity which entry of the full lists to open first.
				final int temp_index = i;
				// Open the news pager at this row when it is clicked
				

				 LayoutInflater inflater = getLayoutInflater();
				
				   rowView1 = (RelativeLayout)inflater.inflate(R.layout.news_menu_row, null);
				   headtxt = (TextView) rowView1.findViewById(R.id.label);
				   imageView1 = (ImageView) rowView1.findViewById(R.id.logo);
				   headtxt.setText(Html.fromHtml(newstitle.get(i).toString()));
				    imageLoader.displayImage(newsimage.get(i).toString(), imageView1,commonfns.getdisplayoptions());
				
				rowView1.setOnClickListener(new OnClickListener() {
					
					public void onClick(View arg0) {

						Bundle bundle_review_id = new Bundle();
						// The full id and URL lists are passed, not just this row's entries, so
						// the pager can move between all news items.
						bundle_review_id.putStringArrayList("arrray_review_id",
								news_id);
						bundle_review_id.putStringArrayList("News_Web_Url", News_Web_Url);
						bundle_review_id.putInt("pos", temp_index);
						startActivity(new Intent(photospage.this,
								NewsPagerActivity.class)
								.putExtras(bundle_review_id));
						
						
					}
				});
				
				newslist.addView(rowView1);
				
			}
			
			
		
			// Matinee

			
			ImageView matineestarimg = (ImageView) menu
					.findViewById(R.id.matineestarimg);
			// The featured images use the same deferred navigation as the menu buttons. The close
			// listener opens artist_profile with "isphotos" set to "no" and the stored artist id.
			matineestarimg.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {

					isintent = true;
					gotopage = new Intent(photospage.this,
							artist_profile.class);
					Bundle moviedata = new Bundle();
					moviedata.putString("isphotos", "no");
					moviedata.putString("artistid", Matinee_Star_Id);
					gotopage.putExtras(moviedata);
					menu.toggle();
				}
			});
			imageLoader.displayImage(Matinee_Star, matineestarimg,
					commonfns.getdisplayoptions());

			// Fresh Face

			ImageView freshfaceimg = (ImageView) menu
					.findViewById(R.id.freshfaceimg);
			freshfaceimg.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {

					isintent = true;
					gotopage = new Intent(photospage.this,
							artist_profile.class);
					Bundle moviedata = new Bundle();
					moviedata.putString("isphotos", "no");
					moviedata.putString("artistid", Fresh_Face_Id);
					gotopage.putExtras(moviedata);
					menu.toggle();
				}
			});
			imageLoader.displayImage(Fresh_Face_Image, freshfaceimg,
					commonfns.getdisplayoptions());

			
			
			
	    }catch(Exception e)
	    {
	    	e.printStackTrace();
	    }
		}
 }

	/*
	 * Cancel the photo download when the activity is destroyed
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Only the network task is tracked and cancelled here. Passing true also interrupts its
		// thread, and its read loop stops at the next isCancelled check.
		if (getphotosobj != null
				&& getphotosobj.getStatus() != AsyncTask.Status.FINISHED) {
			getphotosobj.cancel(true);
		}

	}

	/*
	 * Menu key toggles the sliding menu; back closes it if it is open
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// After toggling, the menu key still falls through to the default handling at the final
		// return.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			menu.toggle();
		}
		// Back while the menu is open only closes the menu. Otherwise it reaches the default
		// handling, which finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (menu.isMenuShowing()) {
				menu.toggle();
				return true; // so that the app doesn't distroy the activity.
			} else {

				super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
