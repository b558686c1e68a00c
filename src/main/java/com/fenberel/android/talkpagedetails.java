/*
 * Shows the photo grid for one talk item, identified by the "talkid" extra, under a left sliding
 * menu that leads to other screens. When the device is online, onCreate starts two cache readers
 * that parse XML stored in the "metrdata" preferences. getphotos_cache fills the grid from the
 * entry keyed by talkid. getcoverpicnewsfromcache fills the menu's news rows and two artist images
 * from the "covernews" entry. When the grid cache pass finishes it starts getphotos, which posts a
 * SOAP request, saves a changed response under talkid and rebuilds the grid. Menu clicks only
 * record where to go, in noaction, isintent and gotopage, and the menu's closed listener acts on
 * that once the menu has shut.
 */
package com.fenberel.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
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
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnClosedListener;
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

public class talkpagedetails extends Activity {

    /**
     * Shared loader singleton. It is initialised in onCreate before either task can display an
     * image through it.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    int selectedimg = 0;
    /**
     * A menu click that opens another screen stores the Intent in gotopage and sets isintent, and
     * the closed listener starts it and clears the flag.
     */
    boolean isintent = false;
    /**
     * False means the next menu close returns to MainActivity on the tab held in
     * commonfns.currentitem, while true leaves this screen in place.
     */
    boolean noaction = true;
    Intent gotopage;
    ExpandableHeightGridView grid_view_photos;
    /**
     * Created once in onCreate, started only from the end of getphotos_cache, and cancelled in
     * onDestroy if still running.
     */
    getphotos getphotosobj;
    SharedPreferences metrdata;
    /**
     * requestnumber and talkid together build the request body. cachedxml is the cached response
     * for talkid, written by the cache task before the network task compares against it.
     */
    String requestnumber = "1052",cachedxml;
    String talkid;
    SlidingMenu menu;
    String covernews;

	@Override 
	protected void onStart() { 
		super.onStart(); 
		EasyTracker.getInstance(this).activityStart(this); 
	} 
			
	@Override 
	protected void onStop() { 
		super.onStop();
		try{
		EasyTracker.getInstance(this).activityStop(this); }
		catch(Exception e){}
	} 
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		// The Holo theme exists only from Honeycomb on, and setTheme has to run before
		// setContentView inflates the layout for it to apply.
		if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB){
		    setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
		} 
        setContentView(R.layout.talkpagedetails);
        
		// The emulator is marked as a test device, and the banner is appended to the layout's
		// linearlayout container.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build(); 
		AdView adView = new AdView(this.getApplicationContext()); 
		adView.setAdSize(AdSize.BANNER); 
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"); 
		adView.loadAd(adRequest); 
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearlayout); 
		layout.addView(adView);
        
        
		getphotosobj = new getphotos();
		metrdata = getSharedPreferences("metrdata", MODE_PRIVATE);
        // The launching Intent must carry extras with "talkid" (cache key and request argument)
        // and "title" (header text).
        Bundle data = getIntent().getExtras();
		talkid = data.getString("talkid");
		
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		// With margin touch mode, only a swipe starting at the screen edge drags the menu open;
		// elsewhere the content keeps its touches.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		menu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.70f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.slidingmenu);
		
		// Runs after every close. The MainActivity return is checked first and then the pending
		// screen. For example, profilemenu sets currentitem 2 and noaction false, the toggle
		// closes the menu, and this finishes the activity, brings MainActivity forward and moves
		// its pager to item 2.
		menu.setOnClosedListener(new OnClosedListener() {
			public void onClosed() {
				if (!noaction) {
					// Reset before leaving so a later close of the same menu does not repeat the
					// return.
					noaction = true;
					finish();
					startActivity(new Intent(talkpagedetails.this, MainActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
					// Sets the tab directly on MainActivity's static pager, because
					// REORDER_TO_FRONT brings an existing instance forward rather than starting it
					// fresh.
					MainActivity.pager.setCurrentItem(commonfns.currentitem);
				}
				if(isintent == true){
				if (isintent == true) {
					isintent = false;
					startActivity(gotopage);
				}
				}
			}
		});
		
		menu.findViewById(R.id.slidingclick).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						menu.toggle();
					}
				});
		
        LinearLayout homemenu = (LinearLayout) menu.findViewById(R.id.homemenu);
        homemenu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Home maps to pager item 0; the other MainActivity tabs below use 1, 2 and 3.
				noaction = false;
				commonfns.currentitem = 0;
				menu.toggle();
			}
        });
        
        Button btn = (Button) menu.findViewById(R.id.talk_btn_sldng);
        btn.setOnClickListener(new OnClickListener() {
            @SuppressWarnings("rawtypes")
			public void onClick(View v) {
            	// Navigation is only queued here; talkpage starts once the toggle has closed the
            	// menu.
            	isintent = true;
            	gotopage = new Intent(talkpagedetails.this , talkpage.class);

        		menu.toggle();
            }
        });
        
        ImageView aboutus = (ImageView) menu.findViewById(R.id.aboutus);
        aboutus.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("rawtypes")
			public void onClick(View arg0) {
				isintent = true;
				gotopage = new Intent(talkpagedetails.this , about.class);
        		menu.toggle();
			}
        });
        
        LinearLayout videosmenu = (LinearLayout) menu.findViewById(R.id.videosmenu);
        videosmenu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				noaction = false;
				// Besides choosing tab 1, videos sets commonfns.videorefreshchk before returning.
				commonfns.videorefreshchk = true;
				commonfns.currentitem = 1;
				menu.toggle();
			}
        });
        
        LinearLayout postreviewmenu = (LinearLayout) menu.findViewById(R.id.postreviewmenu);
        postreviewmenu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Sets neither flag, so closing the menu after this click navigates nowhere.
				menu.toggle();
			}
        });
        
        LinearLayout profilemenu = (LinearLayout) menu.findViewById(R.id.profilemenu);
        profilemenu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				noaction = false;
				commonfns.currentitem = 2;
				menu.toggle();
			}
        });
        
        LinearLayout filmlistmenu = (LinearLayout) menu.findViewById(R.id.filmlistmenu);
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
        		gotopage = new Intent(talkpagedetails.this , NewsmoreActivity.class);
        		menu.toggle();
            }
        });
		
        Button reviewbtn_sldng = (Button) menu.findViewById(R.id.reviewbtn_sldng);
        reviewbtn_sldng.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	isintent = true;
        		gotopage = new Intent(talkpagedetails.this , ReviewActivity.class);
        		menu.toggle();
            }
        });
        
        Button actorbtn_sldng = (Button) menu.findViewById(R.id.actorbtn_sldng);
        actorbtn_sldng.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	isintent = true;
            	gotopage = new Intent(talkpagedetails.this , photospage.class);
            	// photospage is told which set to show through the "whose" extra: "actor" here,
            	// "actress" in the next handler.
            	Bundle whose = new Bundle(); 
            	whose.putString("whose", "actor");
            	gotopage.putExtras(whose);
        		menu.toggle();
            }
        });
        
        Button actressbtn_sldng = (Button) menu.findViewById(R.id.actressbtn_sldng);
        actressbtn_sldng.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	isintent = true;
        		gotopage = new Intent(talkpagedetails.this , photospage.class);
        		Bundle whose = new Bundle(); 
        		whose.putString("whose", "actress");
        		gotopage.putExtras(whose);
        		menu.toggle();
            }
        });

		findViewById(R.id.BtnSlide).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	menu.toggle();
            }
        });

		grid_view_photos = (ExpandableHeightGridView) findViewById(R.id.grid_view_photos);

		// Configures the loader before the cache tasks and the grid adapter start requesting
		// images.
		imageLoader.init(commonfns.getloaderconfig(this));
		 cd cd = new cd(this); 
         // Check for internet connection 
         if (cd.isConnectingToInternet()) {
   		 new getphotos_cache().execute();
   		 new getcoverpicnewsfromcache().execute();
         } else {
             Toast.makeText(this, "No Network", 2000).show();
         }  
        TextView prof_desc = (TextView) findViewById(R.id.prof_desc);
        prof_desc.setText(data.getString("title"));
        // A marquee-ellipsized TextView scrolls only while selected, so this lets a long title
        // move.
        prof_desc.setSelected(true);
        
    }

	/**
	 * Reads the cached XML for talkid, shows its images, then starts the network refresh.
	 */
	public class getphotos_cache extends AsyncTask {

		ArrayList T_Image_id, T_Image_path;
		XMLParser parser;
		Document doc;
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Lists are created on the UI thread before doInBackground fills them, so they are
			// never null in onPostExecute.
			T_Image_id = new ArrayList();
			T_Image_path = new ArrayList();
			pd = new ProgressDialog(talkpagedetails.this);
			pd.setTitle("Processing...");
			pd.setMessage("Please wait.");
			pd.setCancelable(true);
			pd.setIndeterminate(true);
			pd.show();
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				// With no stored entry the default is a single space. Parsing that fails into the
				// catch, leaving both lists empty, and cachedxml stays a space for the later
				// comparison.
				cachedxml = metrdata.getString(talkid , " ");
				parser = new XMLParser();
				doc = parser.getDomElement(cachedxml.toString());
				NodeList nl = doc.getElementsByTagName("T_Image");
				// For each T_Image element one id and one path are appended, so index i of both
				// lists refers to the same image.
				if (nl.getLength() > 0) {
					T_Image_id.clear();
					T_Image_path.clear();
					for (int i = 0; i < nl.getLength(); i++) {
						Element e = (Element) nl.item(i);
						T_Image_id.add(parser.getValue(e, "T_Image_id"));
						T_Image_path.add(parser.getValue(e, "T_Image_path"));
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
				// The adapter is set even when the list is empty, which gives an empty grid that
				// getphotos may fill later.
				grid_view_photos.setAdapter(new talksImageAdapter(talkpagedetails.this,
						T_Image_path));
				// Tapping cell 3 sends position 3 with the full path list, so the full-screen view
				// can page through every image.
				grid_view_photos.setOnItemClickListener(new OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
							Intent i = new Intent(talkpagedetails.this,
									FullScreenViewActivity.class);
							i.putExtra("position", arg2);
							i.putExtra("allpics",T_Image_path);
							startActivity(i);
					}
				});
				// The dialog is closed before the refresh starts; getphotos decides on its own
				// whether to show one.
				pd.dismiss();
			 cd cd = new cd(talkpagedetails.this); 
	         // Check for internet connection 
	         if (cd.isConnectingToInternet()) {
	        	 // The network fetch starts only after the cache pass, so cachedxml is already set
	        	 // when it is compared. getphotosobj is one AsyncTask instance, and
	        	 // AsyncTask allows a single execute per instance.
	        	 getphotosobj.execute();
	         } else {
	             Toast.makeText(talkpagedetails.this, "No Network", 2000).show();
	         }  
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}  
	
	/**
	 * Fills the sliding menu's news rows and the two artist pictures from the cached "covernews"
	 * XML only, with no network request.
	 */
	public class getcoverpicnewsfromcache extends AsyncTask {
		ArrayList newsimage;
		ArrayList newstitle;
		ArrayList newsdesc;
		ArrayList news_id,News_Web_Url;
		String Matinee_Star;
		String Matinee_Star_Id;
		String Matinee_Star_Name;
		String Fresh_Face_Image;
		String Fresh_Face_Id;
		ArrayList coverpics;
		ArrayList covername;
		Document doc;
		XMLParser parser;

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
				covernews = metrdata.getString("covernews" , " ");
				parser = new XMLParser();
				doc = parser.getDomElement(covernews.toString());
				NodeList nl1 = doc.getElementsByTagName("F_News");
				// Each F_News element appends to all five lists, so position i matches across
				// title, image, description, id and URL.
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
					// Only the last Matinee_Star element counts, since each pass overwrites the
					// two fields; the same holds for Fresh_Face below.
					for (int i = 0; i < nl11.getLength(); i++) {
						Element e = (Element) nl11.item(i);
						Matinee_Star = parser.getValue(e, "Matinee_Star_Image");
						Matinee_Star_Id = parser.getValue(e, "Matinee_Star_Id");
					}
				}
				NodeList nl12 = doc.getElementsByTagName("Fresh_Face");
				if (nl12.getLength() > 0) {
					for (int i = 0; i < nl12.getLength(); i++) {
						Element e = (Element) nl12.item(i);
						Fresh_Face_Image = parser.getValue(e, "Fresh_Face_Image");
						Fresh_Face_Id = parser.getValue(e, "Fresh_Face_Id");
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
			RelativeLayout rowView1;
			try {
				final LinearLayout newslist = (LinearLayout) menu
						.findViewById(R.id.newslinearmenu);
				
				// Clears earlier rows so a second run does not stack duplicates.
				newslist.removeAllViews();
				TextView headtxt;
				ImageView imageView1;

				for (int i = 0; i < newstitle.size(); i++) {
					// Final copy of the loop index for the click listener to capture.
					final int temp_index = i;
					rowView1 = (RelativeLayout) getLayoutInflater().inflate(
							R.layout.news_menu_row, null);

					headtxt = (TextView) rowView1.findViewById(R.id.label);
					imageView1 = (ImageView) rowView1.findViewById(R.id.logo);

					// Titles are rendered as HTML, so markup and entities in the feed show as
					// formatted text.
					headtxt.setText(Html.fromHtml(newstitle.get(i).toString()));
					imageLoader.displayImage(newsimage.get(i).toString(),
							imageView1, commonfns.getdisplayoptions());
					rowView1.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							// The whole id and URL lists go with the tapped index. For example,
							// the third row opens NewsPagerActivity with pos 2.
							Bundle bundle_review_id = new Bundle();
							bundle_review_id.putStringArrayList(
									"arrray_review_id", news_id);
							bundle_review_id.putStringArrayList("News_Web_Url", News_Web_Url);
							bundle_review_id.putInt("pos",temp_index);
							startActivity(new Intent(talkpagedetails.this,
									NewsPagerActivity.class).putExtras(bundle_review_id));
						}
					});
					newslist.addView(rowView1);
				}  //for closed
				
				ImageView matineestarimg = (ImageView) menu
						.findViewById(R.id.matineestarimg);
				matineestarimg.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						// Queues artist_profile with this star's id; it opens after the menu
						// closes, like the other menu items.
						isintent = true;
						gotopage = new Intent(talkpagedetails.this,
								artist_profile.class);
						Bundle moviedata = new Bundle();
						moviedata.putString("isphotos", "no");
						moviedata.putString("artistid", Matinee_Star_Id);
						gotopage.putExtras(moviedata);

						menu.toggle();
					}
				});
				// If the cache had no Matinee_Star element the URL is null and nothing is shown.
				imageLoader.displayImage(Matinee_Star, matineestarimg,
						commonfns.getdisplayoptions());

				ImageView freshfaceimg = (ImageView) menu
						.findViewById(R.id.freshfaceimg);
				freshfaceimg.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						isintent = true;
						gotopage = new Intent(talkpagedetails.this,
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

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Fetches the talk's image list from the web service and refreshes the grid only when the
	 * response differs from the cache.
	 */
	public class getphotos extends AsyncTask {

		ArrayList T_Image_id, T_Image_path;
		XMLParser parser;
		Document doc;
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			T_Image_id = new ArrayList();
			T_Image_path = new ArrayList();
			pd = new ProgressDialog(talkpagedetails.this);
			pd.setTitle("Processing...");
			pd.setMessage("Please wait.");
			pd.setCancelable(true);
			pd.setIndeterminate(true);
			// The spinner shows only if the cache pass left the grid empty; otherwise the refresh
			// runs without blocking the screen.
			if (grid_view_photos.getCount() < 1) {
				pd.show();
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				HttpPost httppost = new HttpPost(
						"http://www.service.example/webservice/");
				// The XML body comes from commonfns.getxml with request number and talkid, encoded
				// as UTF-8 and sent as SOAP.
				StringEntity se = new StringEntity(commonfns.getxml(requestnumber,talkid), HTTP.UTF_8);
				se.setContentType("text/xml");
				httppost.setHeader("Content-Type",
						"application/soap+xml;charset=UTF-8");

				httppost.setEntity(se);

				HttpClient httpclient = new DefaultHttpClient();
				BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient
						.execute(httppost);
				BufferedReader r = new BufferedReader(new InputStreamReader(
						httpResponse.getEntity().getContent()));
				String line;
				StringBuilder xml = new StringBuilder();
				// readLine drops line breaks, so the stored string and the later comparison both
				// see joined lines only.
				while ((line = r.readLine()) != null) {
					xml.append(line);
					// Checked on each line so cancel(true) from onDestroy stops the read promptly.
					if (isCancelled()) {
						return null;
					}
				}
				// An identical response skips parsing, leaving the lists empty so onPostExecute
				// keeps the cached grid. A different one is saved under talkid first, so the next
				// visit's cache pass shows it.
				if (cachedxml.equals(xml.toString())){
				}else {
					metrdata.edit().putString(talkid, xml.toString()).commit();
					parser = new XMLParser();
					doc = parser.getDomElement(xml.toString());
					NodeList nl = doc.getElementsByTagName("T_Image");
					if (nl.getLength() > 0) {
						T_Image_id.clear();
						T_Image_path.clear();
						for (int i = 0; i < nl.getLength(); i++) {
							Element e = (Element) nl.item(i);
							T_Image_id.add(parser.getValue(e, "T_Image_id"));
							T_Image_path
									.add(parser.getValue(e, "T_Image_path"));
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
			if (isCancelled()) {
			} else {
			try {
				// The dialog was created in onPreExecute even when it was not shown, so dismissing
				// it here is always possible.
				pd.dismiss();
				// The grid is replaced only when the fresh parse produced images; an unchanged or
				// image-less response keeps what the cache showed.
				if (T_Image_id.size() > 0) {
					grid_view_photos.setAdapter(new talksImageAdapter(talkpagedetails.this,
							T_Image_path));
					grid_view_photos.setOnItemClickListener(new OnItemClickListener() {
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
								Intent i = new Intent(talkpagedetails.this,
										FullScreenViewActivity.class);
								i.putExtra("position", arg2);
								i.putExtra("allpics",T_Image_path);
								startActivity(i);
						}
					});

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}}
	}   
	 
	public void onDestroy() {
		super.onDestroy();
		// Only a task that has not finished is cancelled; cancel(true) also interrupts its thread
		// mid-request.
		if (getphotosobj != null
				&& getphotosobj.getStatus() != AsyncTask.Status.FINISHED)
			getphotosobj.cancel(true);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key toggles the sliding menu and then still falls through to the default
		// handling in the else branch.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			menu.toggle();
		}
		boolean ret = true;
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back closes an open menu instead of leaving; with it closed, default back handling
			// runs. Back reports handled in both cases.
			if (menu.isMenuShowing()) {
				menu.toggle();
			} else {
				super.onKeyDown(keyCode, event);
			}
		}
		else {ret = super.onKeyDown(keyCode, event);}

		return ret;
	}
	
}
