/*
 * Shows a paged list of news items fetched from a remote XML web service, plus a left sliding menu
 * filled from XML cached in shared preferences. onCreate builds the screen and starts two
 * background tasks: getcoverpicnewsfromcache fills the menu's featured news and artist images, and
 * getnews (only when connected) posts a request for the current page. Each getnews run parses News
 * elements into parallel lists, then on the UI thread appends one row per item and advances the
 * page counter. The load-more button then starts a fresh getnews for the next page. Menu clicks
 * only record where to go, in gotopage/isintent or noaction plus commonfns.currentitem, and then
 * close the menu; the closed listener acts on those flags.
 */
package com.fenberel.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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

public class NewsmoreActivity extends Activity{
	String covernews;
	SharedPreferences metrdata;
	SlidingMenu menu;
	Intent gotopage;
	getnews getnewsobj;
	/**
	 * Next page to request, starting at 1; it moves forward only after a page loads without an
	 * exception.
	 */
	int int_review_current_page_no = 1;
	/**
	 * Page count reported by the last response; it stays 0 until a response is parsed.
	 */
	int int_review_total_page_no = 0;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * True when a menu click has put a target in gotopage; onClosed consumes it by starting that
	 * intent and resetting the flag.
	 */
	Boolean isintent = false;
	/**
	 * False means the menu's close should return to MainActivity at page commonfns.currentitem;
	 * onClosed sets it back to true after doing so.
	 */
	Boolean noaction = true;

	@Override
	protected void onStart() {
		super.onStart();
		// Starts the EasyTracker activity session, paired with activityStop in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	} 

	@Override
	protected void onStop() {
		super.onStop();
		try {
		EasyTracker.getInstance(this).activityStop(this);
		}catch(Exception e){}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int currentapiVersion = Build.VERSION.SDK_INT;
        // The Holo fullscreen theme is applied only on Honeycomb (API 11) and later, and before
        // setContentView so that the layout is inflated with it.
        if(currentapiVersion >= Build.VERSION_CODES.HONEYCOMB){
    		setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
    	}
		
		// set layout
		setContentView(R.layout.review_page);
        // Private preferences; the cache task reads the "covernews" XML from here.
        metrdata = getSharedPreferences("metrdata", MODE_PRIVATE);
        
        //create add view
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		// The banner is built in code and appended to R.id.linearlayout; the request marks the
		// emulator as a test device.
		AdView adView = new AdView(getApplicationContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.loadAd(adRequest);
        // get linear layout and add ad to it
        LinearLayout linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
        linearlayout.addView(adView);
		// Created even when offline, so onDestroy always has a task to check; offline it is never
		// executed, and nothing in this class starts a fetch later.
		getnewsobj = new getnews();
		// set title
		TextView txt_title_bar = (TextView)findViewById(R.id.txt_title_bar);
		txt_title_bar.setText("NEWS");
		// start image loader
		imageLoader.init(commonfns.getloaderconfig(this));
		
		// call logic in async task
		new getcoverpicnewsfromcache().execute();
		
		// check network connection
        cd cd = new cd(this); 
    	// Without a connection the list fetch is skipped entirely.
    	if(cd.isConnectingToInternet())
    	{
    		getnewsobj.execute();
    	} 
		
		// set sliding menu
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		menu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.70f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);		
		// The menu layout is set here, so every menu.findViewById below depends on this call
		// having run first.
		menu.setMenu(R.layout.slidingmenu);

		//Click Event of Showing in theaters
		Button nw_showing_btn_sldng = (Button) menu.findViewById(R.id.nw_showing_btn_sldng);
		// Screen-opening items only store the intent and set isintent; the actual startActivity
		// happens in onClosed, once the toggle has closed the menu.
		nw_showing_btn_sldng.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				isintent = true;
				gotopage = new Intent(NewsmoreActivity.this,now_showing.class);
				menu.toggle();
			}
		});
		
		//Closed Listener
		menu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
		         // Runs after every menu close; with both flags at their defaults (noaction true,
		         // isintent false), closing the menu does nothing more.
		         public void onClosed() {
		               try{
		            	   // Finishes this screen, brings an existing MainActivity to the front,
		            	   // and moves its static pager to the index chosen by the clicked item.
		            	   // Any exception is swallowed.
		            	   if(!noaction){
		            		   noaction = true;
		            		   finish();
		            		   startActivity(new Intent(NewsmoreActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)); 
		            		   MainActivity.pager.setCurrentItem(commonfns.currentitem);
		            	   }
		            	   // Starts the stored intent once; resetting the flag first keeps a later
		            	   // plain close from reopening it.
		            	   if(isintent){
		            		   isintent = false;
		            		   startActivity(gotopage);
		            	   }
		               }catch(Exception e){}
		         }
		});
		
		//Click Event of Button (More option)
		findViewById(R.id.BtnSlide).setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {	
				// The title-bar button opens or closes the menu.
				menu.toggle();
			}
		});
		
		// set sliding menu options

				menu.findViewById(R.id.slidingclick).setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						menu.toggle();
					}
				});
				LinearLayout homemenu = (LinearLayout) menu.findViewById(R.id.homemenu);
				homemenu.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The home items map to MainActivity pager indexes: home 0, videos 1,
						// profile 2, film list 3.
						noaction = false;
						commonfns.currentitem = 0;
						menu.toggle();
					}
				});
				Button talk_btn_sldng = (Button) menu.findViewById(R.id.talk_btn_sldng);
				talk_btn_sldng.setOnClickListener(new View.OnClickListener() {
					public void onClick(final View v) {
						isintent = true;
						gotopage = new Intent(NewsmoreActivity.this,talkpage.class);
						menu.toggle();
					}
				});
				
				ImageView aboutus = (ImageView) menu.findViewById(R.id.aboutus);
				aboutus.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						isintent = true;
						gotopage = new Intent(NewsmoreActivity.this,about.class);
						menu.toggle();
					}
				});
				
				LinearLayout videosmenu = (LinearLayout) menu.findViewById(R.id.videosmenu);
				videosmenu.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						noaction = false;
						// Videos also sets commonfns.videorefreshchk before going back to
						// MainActivity.
						commonfns.videorefreshchk = true;
						commonfns.currentitem = 1;
						menu.toggle();
					}
				});
				LinearLayout postreviewmenu = (LinearLayout) menu.findViewById(R.id.postreviewmenu);
				postreviewmenu.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// This item changes no flags, so it only closes the menu.
						menu.toggle();
					}
				});
				LinearLayout profilemenu = (LinearLayout) menu.findViewById(R.id.profilemenu);
				profilemenu.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						noaction = false;
						commonfns.currentitem = 2;
						menu.toggle();
					}
				});
				LinearLayout filmlistmenu = (LinearLayout) menu.findViewById(R.id.filmlistmenu);
				filmlistmenu.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						noaction = false;
						commonfns.currentitem = 3;
						menu.toggle();
					}
				}); 
				Button newsbtn_sldng = (Button) menu.findViewById(R.id.newsbtn_sldng);
				newsbtn_sldng.setOnClickListener(new View.OnClickListener() {
					public void onClick(final View v) {
						isintent = true;
						// Opens a new instance of this same activity on top of the current one.
						gotopage = new Intent(NewsmoreActivity.this,NewsmoreActivity.class);
						menu.toggle();
					}
				});
				Button reviewbtn_sldng = (Button) menu.findViewById(R.id.reviewbtn_sldng);
				reviewbtn_sldng.setOnClickListener(new View.OnClickListener() {
					public void onClick(final View v) {
						isintent = true;
						gotopage = new Intent(NewsmoreActivity.this,ReviewActivity.class);
						menu.toggle();
					}
				});
				
				Button actorbtn_sldng = (Button) menu.findViewById(R.id.actorbtn_sldng);
				actorbtn_sldng.setOnClickListener(new View.OnClickListener() {
					public void onClick(final View v) {
						isintent = true;
						// The actor and actress items open the same photospage and differ only in
						// the "whose" extra.
						gotopage = new Intent(NewsmoreActivity.this,photospage.class);
						Bundle data = new Bundle();
						data.putString("whose", "actor");
						gotopage.putExtras(data);
						menu.toggle();
					}
				});
				Button actressbtn_sldng = (Button) menu.findViewById(R.id.actressbtn_sldng);
				actressbtn_sldng.setOnClickListener(new View.OnClickListener() {
					public void onClick(final View v) {
						isintent = true;
						gotopage = new Intent(NewsmoreActivity.this,photospage.class);
						Bundle data = new Bundle();
						data.putString("whose", "actress");
						gotopage.putExtras(data);
						menu.toggle();
					}
				});
		//********* slideing menu close **************
	}
	@Override
	public void onDestroy(){
		super.onDestroy();      
		// Cancels a pending or running page fetch with interrupt. doInBackground checks
		// isCancelled while reading, and onPostExecute skips all view work when cancelled.
		if(getnewsobj!=null)
		{
			if(getnewsobj.getStatus() != AsyncTask.Status.FINISHED)
				getnewsobj.cancel(true);
		}
	}
	// set and reset only top slideing menu
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// MENU toggles the menu and then still falls into the else branch, so the superclass also
		// sees the key and its result is returned.
		if(keyCode == KeyEvent.KEYCODE_MENU)
			menu.toggle();
        boolean result = true;
        // BACK closes an open menu instead of leaving. Otherwise it hands the key to the
        // superclass and returns true whatever that returns.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
        	if(menu.isMenuShowing())
        		menu.toggle();
        	else
        		super.onKeyDown(keyCode, event);
        }
        else
        {
        	result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
	
	/**
	 * Fetches and renders one page of news. An AsyncTask runs only once, so each load-more click
	 * builds a new instance.
	 */
	public class getnews extends AsyncTask{ // getting new data 
		
        ArrayList newsimage,newstitle,newsdesc,newsdate,news_id,coverpics,News_Web_Url;
        XMLParser parser;
		Document doc;
		Button loadmore_button;
		boolean failed = false;
        
        public getnews() {
			super();
			// The constructor runs on the UI thread (in onCreate or a click), so the button lookup
			// is done here rather than in doInBackground.
			loadmore_button = (Button)findViewById(R.id.btn_review_loadmore); // all news load button
		}
        
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Fresh lists for each page. Index i in every list describes the same News element,
			// and rows are built from these parallel lists.
			newsimage = new ArrayList();    
			newstitle = new ArrayList();
			newsdesc = new ArrayList();
			news_id = new ArrayList();
			newsdate = new ArrayList();
			News_Web_Url = new ArrayList();
			findViewById(R.id.progress_reviewtitle).setVisibility(View.VISIBLE);
		}
		
		@Override
        protected Object doInBackground(Object... params) {
			try
			{
				HttpPost httppost = new HttpPost("http://www.newsportal.example/webservice/");
				// The request body comes from commonfns.getxml; the third argument is the page
				// being requested.
				StringEntity se = new StringEntity(commonfns.getxml("1005", "25", Integer.toString(int_review_current_page_no)), HTTP.UTF_8);
				se.setContentType("text/xml");
		        // The request is sent as SOAP 1.2 XML in UTF-8, the same encoding used for the
		        // entity.
		        httppost.setHeader("Content-Type","application/soap+xml;charset=UTF-8");
				httppost.setEntity(se);
	 			HttpClient httpclient = new DefaultHttpClient();
	 			BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient.execute(httppost);
	 			BufferedReader r = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
	 			StringBuilder xml = new StringBuilder();
	 			// Lines are joined with no separators, so the parser receives one continuous
	 			// string; cancellation is checked after each line.
	 			while (true) {
	 				String line = r.readLine();
	 				if (line == null)
	 					break;
	 				xml.append(line);
	 				// a cancelled task skips parsing
	 				if (isCancelled())
	 					return null;
	 			}
	 			parser = new XMLParser();
				doc= parser.getDomElement(xml.toString());
				NodeList nl1 = doc.getElementsByTagName("News");
				 
				//total page
				Element element_totalpage = (Element) doc.getElementsByTagName("Total_Pages").item(0);
		        Log.e("print", element_totalpage.getTextContent());
		        int_review_total_page_no = Integer.parseInt(element_totalpage.getTextContent().toString());
				 				 
				// Lists are filled only when at least one News element exists; with none, the page
				// adds no rows but still counts as loaded.
				if(nl1.getLength()>0){
					newsdate.clear();
					newsdesc.clear();
					newsimage.clear();
					newstitle.clear();
					news_id.clear();
					News_Web_Url.clear();
	 				for (int j = 0; j < nl1.getLength(); j++) {
	 					Element e1 = (Element) nl1.item(j);
	 					newsimage.add(parser.getValue(e1, "News_Image"));
	 					newstitle.add(parser.getValue(e1, "News_Title"));
	 					newsdesc.add(parser.getValue(e1, "News_Description"));
	 					news_id.add(parser.getValue(e1, "News_Id"));
	 					newsdate.add(parser.getValue(e1, "News_Date"));
	 					News_Web_Url.add(parser.getValue(e1, "News_Web_Url"));
	 				}
	 			}
	 		}
	 		catch(Exception e){
	 			e.printStackTrace();
	 			failed = true;
	 		}
			return null;
        }
		
		@Override
        protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Runs on the UI thread; the cancellation check keeps a destroyed screen's views
			// untouched.
			if(!isCancelled()){
				try
				{
					LinearLayout reviewlinear=(LinearLayout)findViewById(R.id.lnr_review_list_container);
					//load view all button and listener
					LinearLayout layout = (LinearLayout) NewsmoreActivity.this.getLayoutInflater().inflate(R.layout.raw_load_more, null);
					try
						{
						View namebar = NewsmoreActivity.this.getLayoutInflater().inflate(R.layout.raw_load_more, null);
						LinearLayout parent = (LinearLayout)namebar.getParent();
						parent.removeView(namebar);
						}
				 		catch (Exception e)
				 		{
				 			e.printStackTrace();
				 		}
					// Rows are appended to the container, so each loaded page stacks below the
					// earlier ones rather than replacing them.
					for(int i=0;i<newstitle.size();i++){
						// A final copy of the index, for the click listener to capture.
						final int temp_index = i;
						LinearLayout rowView = (LinearLayout) NewsmoreActivity.this.
								getLayoutInflater().inflate(R.layout.review_row, null);
						ImageView imageView = (ImageView)rowView.findViewById(R.id.logo);
						imageLoader.displayImage(newsimage.get(i).toString(), imageView,commonfns.getdisplayoptions());
						TextView date = (TextView)rowView.findViewById(R.id.txt_date);
						date.setText(newsdate.get(i).toString());
						TextView titletxt1 = (TextView)rowView.findViewById(R.id.titletxt);
						titletxt1.setText(Html.fromHtml(newstitle.get(i).toString()));
						TextView desctxt1 = (TextView)rowView.findViewById(R.id.desctxt);
						desctxt1.setText(Html.fromHtml(newsdesc.get(i).toString()));
						((TextView)rowView.findViewById(R.id.datetxt)).setVisibility(View.GONE);
						((TextView)rowView.findViewById(R.id.viewstxt)).setVisibility(View.GONE);
						rowView.setOnClickListener(new View.OnClickListener() {
							
							public void onClick(View v) {
								Bundle bundle_review_id=new Bundle();
								// The pager receives only this page's URL and id lists plus the
								// tapped position, so paging there stays within the page the row
								// came from.
								bundle_review_id.putStringArrayList("News_Web_Url", News_Web_Url);
								bundle_review_id.putStringArrayList("arrray_review_id", news_id);
								bundle_review_id.putInt("pos", temp_index);
								startActivity(new Intent(NewsmoreActivity.this, NewsPagerActivity.class).putExtras(bundle_review_id));
								
							}
						});
						reviewlinear.addView(rowView);
					}
					
					//set View All and showing Loading gif and load view all button
					findViewById(R.id.progress_reviewtitle).setVisibility(View.GONE);
          	     	// a failed page is not counted, so load more asks for it again
          	     	if(failed)
          	     		Toast.makeText(NewsmoreActivity.this, "No Network, Try Again", Toast.LENGTH_SHORT).show();
          	     	else
          	     		++int_review_current_page_no; 
          	     	// Example: with Total_Pages 3, after a successful page 1 the counter is 2 and
          	     	// the button shows; after page 3 it is 4 and the button is hidden. A failed
          	     	// page keeps the counter, so the button asks for the same page again.
          	     	if(int_review_current_page_no <= int_review_total_page_no){
          	     	findViewById(R.id.progress_review_loadmore).setVisibility(View.INVISIBLE);
          	     	loadmore_button.setVisibility(View.VISIBLE);
          	     	// The listener is replaced after every load, so each click starts exactly one
          	     	// new task for the current counter.
          	     	loadmore_button.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							// The button is hidden while the next page loads so it cannot start
							// overlapping fetches; the spinner takes its place.
							loadmore_button.setVisibility(View.GONE);
							findViewById(R.id.progress_review_loadmore).setVisibility(View.VISIBLE);
							getnewsobj = new getnews();
							getnewsobj.execute();
						}
					});
          	     	}
          	     	else
          	     	{
          	     		// When no pages remain, both the button and its spinner are removed from
          	     		// the layout.
          	     		findViewById(R.id.progress_review_loadmore).setVisibility(View.GONE);
	          	     	loadmore_button.setVisibility(View.GONE);
          	     	}
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
        }
	}
	
	/**
	 * Builds the sliding menu's featured content from the "covernews" XML saved in preferences,
	 * with no network access. It fills the news rows there and the two artist images with their
	 * click targets.
	 */
	public class getcoverpicnewsfromcache extends AsyncTask{ 
		
		String Matinee_Star_Name,Matinee_Star,Fresh_Face_Image,Matinee_Star_Id,Fresh_Face_Id;
        ArrayList newsimage,newstitle,newsdesc,covername,coverpics,news_id,News_Web_Url;
        XMLParser parser;
		Document doc;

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
			try
	 		{
				// Writes the activity's covernews field from the background thread. If the key is
				// absent, a one-space default is parsed, and the catch below absorbs any resulting
				// error.
				covernews = metrdata.getString("covernews", " ");
				
				parser = new XMLParser();
	 			doc= parser.getDomElement(covernews.toString());
	 			
	 			NodeList nl1 = doc.getElementsByTagName("F_News");
		 		// F_News entries become menu rows, and their id and URL lists are passed to the
		 		// pager on click.
		 		if(nl1.getLength()>0){
		 			newsdesc.clear();
		 			newsimage.clear();
		 			newstitle.clear();
	 				for (int j = 0; j < nl1.getLength(); j++) {
	 					Element e1 = (Element) nl1.item(j);
	 					
	 					newsimage.add(parser.getValue(e1, "F_News_Image"));
	 					newstitle.add(parser.getValue(e1, "F_News_Title"));
	 					newsdesc.add(parser.getValue(e1, "F_News_Description"));
	 					news_id.add(parser.getValue(e1, "F_News_Id"));
	 					News_Web_Url.add(parser.getValue(e1, "News_Web_Url"));
	 				}
	 			}
	 			NodeList nl11 = doc.getElementsByTagName("Matinee_Star");
		 		if(nl11.getLength()>0){
	 				// When several Matinee_Star (or Fresh_Face) elements exist, each pass
	 				// overwrites the fields, so the last one wins.
	 				for (int j = 0; j < nl11.getLength(); j++) {
	 					Element e1 = (Element) nl11.item(j);
	 					Matinee_Star = (parser.getValue(e1, "Matinee_Star_Image"));
	 					Matinee_Star_Id= (parser.getValue(e1, "Matinee_Star_Id"));
	 				}
	 			}
		 		NodeList nl12 = doc.getElementsByTagName("Fresh_Face");
		 		if(nl12.getLength()>0){
	 				for (int j = 0; j < nl12.getLength(); j++) {
	 					Element e1 = (Element) nl12.item(j);
	 					Fresh_Face_Image = (parser.getValue(e1, "Fresh_Face_Image"));
	 					Fresh_Face_Id = (parser.getValue(e1, "Fresh_Face_Id"));
	 				}
	 			}
		 		
	 		}
	 		catch(Exception e){
	 			e.printStackTrace();
	 		}
			return null;
        }
		
		@Override
        protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			
			// The menu's news container is cleared first, so a new run rebuilds the rows rather
			// than adding duplicates.
			LinearLayout newslist=(LinearLayout)menu.findViewById(R.id.newslinearmenu);
			newslist.removeAllViews();
			for(int i=0;i<newstitle.size();i++){
				final int temp_index = i; 
				RelativeLayout rowView1 = (RelativeLayout) NewsmoreActivity.this.
						getLayoutInflater().inflate(R.layout.news_menu_row, null);
				TextView headtxt = (TextView)rowView1.findViewById(R.id.label);
				ImageView imageView1 = (ImageView)rowView1.findViewById(R.id.logo);
				headtxt.setText(Html.fromHtml(newstitle.get(i).toString()));
				imageLoader.displayImage(newsimage.get(i).toString(), imageView1,commonfns.getdisplayoptions());
				rowView1.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View arg0) {
						Bundle bundle_review_id=new Bundle();
						bundle_review_id.putStringArrayList("arrray_review_id", news_id);
						bundle_review_id.putStringArrayList("News_Web_Url", News_Web_Url);
						// The position indexes the F_News lists, which were built in the same
						// order as the rows.
						bundle_review_id.putInt("pos", temp_index);
						startActivity(new Intent(NewsmoreActivity.this, NewsPagerActivity.class).putExtras(bundle_review_id));
					}
				});
				newslist.addView(rowView1);
			}
			
			ImageView matineestarimg = (ImageView)menu.findViewById(R.id.matineestarimg);
			matineestarimg.setOnClickListener(new View.OnClickListener() {
				
				// Reads Matinee_Star_Id at click time, then defers the artist_profile start to
				// onClosed through isintent.
				public void onClick(View arg0) {
					isintent = true;
					gotopage = new Intent(NewsmoreActivity.this,artist_profile.class);
					Bundle moviedata = new Bundle();
                	moviedata.putString("isphotos","no");
                	moviedata.putString("artistid",Matinee_Star_Id);
                	gotopage.putExtras(moviedata);
					menu.toggle();
				}
			});
			// The image URL may be null if the cache held no Matinee_Star; the view is still given
			// the same display options.
			imageLoader.displayImage(Matinee_Star, matineestarimg,commonfns.getdisplayoptions());
			
			ImageView freshfaceimg = (ImageView)menu.findViewById(R.id.freshfaceimg);
			freshfaceimg.setOnClickListener(new View.OnClickListener() {
				
				// Works like the matinee image, but passes Fresh_Face_Id to artist_profile.
				public void onClick(View arg0) {
					isintent = true;
					gotopage = new Intent(NewsmoreActivity.this,artist_profile.class);
					Bundle moviedata = new Bundle();
                	moviedata.putString("isphotos","no");
                	moviedata.putString("artistid", Fresh_Face_Id);
                	gotopage.putExtras(moviedata);
					menu.toggle();
				}
			});
			imageLoader.displayImage(Fresh_Face_Image, freshfaceimg,commonfns.getdisplayoptions());
			
        }
	}
}
