/*
 * Shows a swipeable pager of review pages, one Fragmentreview per id passed in the launching
 * intent, next to a left sliding menu, a banner ad and a login avatar that opens a quick-action
 * popup. Menu entries either clear noaction and pick a tab in commonfns.currentitem, so closing
 * the menu finishes this screen and brings MainActivity forward, or set isintent and gotopage, so
 * closing the menu starts another screen. Login runs through SocialAuthAdapter with Facebook:
 * ResponseListener.onComplete creates mDialog and calls Events, ProfileDataListener stores the
 * profile in the "fenberel" preferences and in commonfns, and matineelogin then posts a login XML
 * to a web service and saves the returned ids. getcoverpicnewsfromcache parses cover XML cached in
 * the "metrdata" preferences to fill the menu's news rows and two artist images.
 */
package com.fenberel.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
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
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.brickred.socialauth.Profile;
import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import quickaction.metro.matinee.ActionItem;
import quickaction.metro.matinee.QuickAction;

public class ReviewPageViewActivity extends FragmentActivity {
	public static Bitmap bitmap;

	private static final int SELECT_PHOTO = 100;
	/**
	 * Action ids for the quick-action popup items; the item click listeners route on login_quick
	 * and treat any other id as the profile entry.
	 */
	private static final int  my_prof = 2, login_quick = 1;

	/**
	 * Static share fields: ResponseListener.onComplete posts them as a story only when url is
	 * non-empty, then resets all five to empty so the same story is posted only once.
	 */
	static String url = "", str_auther = "", str_News_full = "",
			str_image_url = "", str_title = "";

	ImageLoader imageLoader = ImageLoader.getInstance();
	
	Profile profileMap;
	/**
	 * Static progress dialog that Events(0, ...) shows and ProfileDataListener dismisses;
	 * ResponseListener.onComplete creates it before calling Events.
	 */
	static ProgressDialog mDialog;

	/**
	 * jsondata holds the login data (fb_id, mail_id, FenberelID, fb_name, prof_img and name
	 * parts); metrdata holds the cached "covernews" XML read by getcoverpicnewsfromcache.
	 */
	SharedPreferences metrdata,jsondata;
	String covernews;
	public static  int  pos ;

	/**
	 * Page index from the intent extra "pos"; the pager opens on it and it is also published to
	 * commonfns.
	 */
	int selected_page_pos;
	/**
	 * Built in onCreate with a ResponseListener, so authorize results arrive there; onComplete
	 * also copies it into commonfns.adapter.
	 */
	static SocialAuthAdapter adapter;
	ProgressDialog progress;

	/**
	 * Review ids from the intent extras; its size decides how many pages the pager has.
	 */
	ArrayList Review_id;
	ProfileDataListener obj_prof;
	QuickAction quickAction;
	static ImageView login;
	matineelogin matineeloginobj;
	ArrayList Review_Web_Url;
	MyPageAdapter	pageAdapter;
	boolean status;
	String providerName;
	SlidingMenu menu;
	/**
	 * gotopage and isintent form a deferred launch: menu buttons fill them and toggle the menu,
	 * and the close listener starts gotopage once the menu has finished closing.
	 */
	Intent gotopage;
	boolean isintent = false;
	@Override
    protected void onStart()
    {
        super.onStart();
        // Starts Google Analytics activity tracking; onStop stops it.
        EasyTracker.getInstance(this).activityStart(this);
    }
 
    @Override
    protected void onStop()
    {
        super.onStop();
        // Tracker failures on stop are swallowed so the rest of the stop sequence is not
        // interrupted.
        try
        {
        EasyTracker.getInstance(this).activityStop(this);
        }
        catch(Exception ex)
        {
        	
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The Holo full-screen theme exists only from API 11, so it is applied only there, and
		// before setContentView so the layout is inflated with it.
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
		}
		setContentView(R.layout.reviewpager);
		// Emulators are registered as test devices; the banner view is created in code and
		// appended to the layout's linearlayout container.
		AdRequest ar = new AdRequest.Builder()
	     .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)       // All emulators
	     .build();
		AdView mAdView = new AdView(getApplicationContext());
		mAdView.setAdSize(AdSize.BANNER);
		mAdView.setAdUnitId("YOUR_AD_UNIT_ID");
		mAdView.loadAd(ar);
	
		LinearLayout linearlayout = (LinearLayout)findViewById(R.id.linearlayout);
		linearlayout.addView(mAdView);
		// configure the SlidingMenu
		menu = new SlidingMenu(this);
		// Margin touch mode means the menu opens only from a swipe at the screen edge, leaving
		// swipes inside the page to the ViewPager.
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		menu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.7f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.slidingmenu);
		menu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			public void onClosed() {
				// noaction is true by default; the home, videos, profile and film list entries set
				// it false. Example: film list sets currentitem 3, so on close this screen
				// finishes, MainActivity is reordered to the front and its pager moves to page 3.
				// The flag is reset first so a later close does nothing extra.
				if (!noaction)
				{
					noaction = true;
					finish();
					startActivity(new Intent(ReviewPageViewActivity.this, MainActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
					MainActivity.pager.setCurrentItem(commonfns.currentitem);
				}
				// Launches the screen picked from the menu only after the slide-out completes,
				// then clears the flag so a plain close launches nothing.
				if (isintent)
				{
					isintent = false;
					startActivity(gotopage);
				}
			}
		});

		View closeslide = menu
				.findViewById(R.id.slidingclick);
		closeslide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Closing the menu this way fires onClosed, but with neither flag changed it only
				// hides the menu.
				menu.toggle();

			}
		});
		
		LinearLayout homemenu = (LinearLayout)menu.findViewById(R.id.homemenu);
		homemenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Home returns to MainActivity on tab 0 through the close listener.
				noaction = false;
				commonfns.currentitem = 0;
				menu.toggle();
				
			}
		});
		Button show_time_btn_sldng = (Button)menu.findViewById(R.id.nw_showing_btn_sldng);
		show_time_btn_sldng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Now showing is opened through the deferred gotopage launch rather than directly,
				// so the menu closes first.
				isintent = true;
				gotopage = new Intent(ReviewPageViewActivity.this,now_showing.class);
			menu.toggle();
				
			}
		});
		
		
		Button talk_btn_sldng = (Button)menu.findViewById(R.id.talk_btn_sldng);
		talk_btn_sldng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isintent = true;
				
				gotopage = new Intent(ReviewPageViewActivity.this,talkpage.class);
				menu.toggle();
				
			}
		});
		
		ImageView aboutus = (ImageView)menu.findViewById(R.id.aboutus);
		aboutus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isintent = true;
				gotopage = new Intent(ReviewPageViewActivity.this,about.class);
				menu.toggle();
				
			}
		});
		
		LinearLayout videosmenu = (LinearLayout)menu.findViewById(R.id.videosmenu);
		videosmenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				noaction = false;
				// Videos selects MainActivity tab 1 and also raises commonfns.videorefreshchk.
				commonfns.videorefreshchk = true;
				commonfns.currentitem = 1;
				menu.toggle();
				
			}
		});
		
		LinearLayout postreviewmenu = (LinearLayout)menu.findViewById(R.id.postreviewmenu);
		postreviewmenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sets neither noaction false nor isintent, so closing the menu leaves the user on
				// this page.
				menu.toggle();
				
				
				
			}
		});
		LinearLayout profilemenu = (LinearLayout)menu.findViewById(R.id.profilemenu);
		profilemenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Profile entry maps to MainActivity tab 2.
				noaction = false;
				commonfns.currentitem = 2;
				menu.toggle();
				
				
				
			}
		});
		LinearLayout filmlistmenu = (LinearLayout)menu.findViewById(R.id.filmlistmenu);
		filmlistmenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				noaction = false;
				commonfns.currentitem = 3;
				menu.toggle();
				
				
				
			}
		});
		Button newsbtn_sldng = (Button)menu.findViewById(R.id.newsbtn_sldng);
		newsbtn_sldng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isintent = true;
				gotopage = new Intent(ReviewPageViewActivity.this,NewsmoreActivity.class);
				menu.toggle();
				
			}
		});
		Button reviewbtn_sldng = (Button)menu.findViewById(R.id.reviewbtn_sldng);
		reviewbtn_sldng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				isintent = true;
				gotopage = new Intent(ReviewPageViewActivity.this,ReviewActivity.class);
				menu.toggle();
				
			}
		});
		Button actorbtn_sldng = (Button)menu.findViewById(R.id.actorbtn_sldng);
		actorbtn_sldng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				isintent = true;
				gotopage = new Intent(ReviewPageViewActivity.this,photospage.class);
				Bundle data = new Bundle();
				// The same photospage screen serves actors and actresses; the "whose" extra tells
				// it which, here "actor" and below "actress".
				data.putString("whose", "actor");
				gotopage.putExtras(data);
				menu.toggle();
				
			}
		});
		
		Button actressbtn_sldng = (Button)menu.findViewById(R.id.actressbtn_sldng);
		actressbtn_sldng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				isintent = true;
				gotopage = new Intent(ReviewPageViewActivity.this,photospage.class);
				Bundle data = new Bundle();
				data.putString("whose", "actress");
				gotopage.putExtras(data);
				menu.toggle();
				
			}
		});
		findViewById(R.id.BtnSlide).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						menu.toggle();
					}
				});

		 // Restores the stored login into commonfns; an empty FenberelID means nobody is logged
		 // in, which picks the placeholder avatar below.
		 jsondata = getSharedPreferences("fenberel", MODE_PRIVATE);
		 metrdata = getSharedPreferences("metrdata", MODE_PRIVATE);
		    adapter = new SocialAuthAdapter(new ResponseListener());
			matineeloginobj = new matineelogin();
			
			commonfns.fb_id = jsondata.getString("fb_id", "");
			commonfns.mail_id = jsondata.getString("mail_id", "");
			commonfns.FenberelID = jsondata.getString("FenberelID",
					"");
			commonfns.fb_name = jsondata.getString("fb_name", "");
		
			login = (ImageView) findViewById(R.id.login);
			
			if(!commonfns.FenberelID.equals("")){
				imageLoader.displayImage(jsondata.getString("prof_img", ""),
						login, commonfns.getdisplayoptions());
				}
				
				else
				{
						login.setImageResource(R.drawable.user_prof_icn);
				}

				
			// quickAction is built in onResume, which runs after onCreate, so it exists before any
			// click can reach this listener.
			login.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					quickAction.show(v);
				}

			});

		Review_id = new ArrayList();

		// The launching intent must carry the "arrray_review_id" and "Review_Web_Url" lists and an
		// int "pos"; the lists are also published in commonfns. Example: five ids with pos 2 open
		// the third of five pages.
		Bundle bundle_array_review_id = getIntent().getExtras();
		Review_id = bundle_array_review_id
				.getParcelableArrayList("arrray_review_id");
		Review_Web_Url = bundle_array_review_id
				.getParcelableArrayList("Review_Web_Url");
		commonfns.review_id = Review_id;

		selected_page_pos = bundle_array_review_id.getInt("pos");
		commonfns.review_selected_position = selected_page_pos;
		commonfns.Review_Web_Url = Review_Web_Url;

		List<Fragment> fragments = getFragments();

		pageAdapter = new MyPageAdapter(getSupportFragmentManager(),
				fragments);
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(pageAdapter);
		// Keeps up to four pages on each side of the current one alive, so nearby reviews are not
		// rebuilt while swiping.
		pager.setOffscreenPageLimit(4);
		pager.setCurrentItem(selected_page_pos);
		
		// Fills the menu's news list and artist images from the cached cover XML in the
		// background.
		new getcoverpicnewsfromcache().execute();
	}

	/**
	 * Creates one fragment per review id, passing only its position as a string; three ids give
	 * fragments "0", "1" and "2", and an empty list gives an empty pager.
	 */
	private List<Fragment> getFragments() {
		List<Fragment> fList = new ArrayList<Fragment>();

		for (int i = 0; i < Review_id.size(); i++) {
			fList.add(Fragmentreview.newInstance("" + i));
		}
		return fList;
	}

	/**
	 * Pager adapter over a fixed fragment list built once in onCreate; page count and order follow
	 * that list.
	 */
	private class MyPageAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;

		public MyPageAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return this.fragments.get(position);
		}

		@Override
		public int getCount() {
			return this.fragments.size();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels a login request still in flight; doInBackground checks cancellation while
		// reading and onPostExecute skips all UI work when cancelled.
		if (matineeloginobj != null
				&& matineeloginobj.getStatus() != AsyncTask.Status.FINISHED)
			matineeloginobj.cancel(true);
		super.onDestroy();
	}

	public void Events(int position, String provider) {
		// Only position 0 is handled: it shows mDialog and requests the user profile
		// asynchronously, with the result delivered to ProfileDataListener.
		switch (position) {
		case 0:
			mDialog.show();
			adapter.getUserProfileAsync(this.new ProfileDataListener());
			break;
		}

	}

	@Override
	protected void onResume() {
		
		super.onResume();
		// The popup is rebuilt on every resume so it matches the current login state: logged in
		// gives a "logout" item plus "My profile", logged out gives only a "login" item.
		quickAction = new QuickAction(this, QuickAction.VERTICAL);
		
		String loginchk_quick = "login";
		if(!commonfns.FenberelID.equals("")){
			loginchk_quick = "logout";
		}
		ActionItem login_item ;
		if(!commonfns.FenberelID.equals("")){
		login_item = new ActionItem(login_quick, loginchk_quick,
				getResources().getDrawable(R.drawable.logout));
		}
		else
		{
		login_item = new ActionItem(login_quick, loginchk_quick,
				getResources().getDrawable(R.drawable.login));
		}
		ActionItem my_prof_item = new ActionItem(my_prof, "My profile",
				getResources().getDrawable(R.drawable.user_prof_notloged));
		
		quickAction.addActionItem(login_item);
		if(!commonfns.FenberelID.equals(""))		
		quickAction.addActionItem(my_prof_item);
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				quickAction.getActionItem(pos);
				
				// The login item either confirms and performs logout or starts Facebook login; any
				// other item opens the user profile screen.
				if(actionId == login_quick)
				{
					if(!commonfns.FenberelID.equals(""))
					{
						
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ReviewPageViewActivity.this);
						 
						alertDialogBuilder.setTitle("Logout");		
						// set dialog message
						alertDialogBuilder
							.setMessage("Do you want to logout ?")
							.setCancelable(false)
							.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									// Provider logout errors are printed and ignored, so the local
									// logout below always runs: the stored and shared FenberelID
									// are cleared and the activity restarts with its own intent to
									// redraw as logged out.
									try
									{
										adapter.getCurrentProvider().logout();
									}
									catch(Exception ex)
									{
										System.out.println(ex);
									}
									jsondata.edit().putString("FenberelID", "").commit();
									commonfns.FenberelID = "";
						            Intent intent = getIntent();
						            finish();
						            startActivity(intent);
								}
							  })
							.setNegativeButton("No",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									dialog.cancel();
								}
							});
		 
							// create alert dialog
							AlertDialog alertDialog = alertDialogBuilder.create();
		 
							// show it
							alertDialog.show();
						}
					else
					{
						
						// Facebook authorization starts only when the isConnectingToInternet check
						// passes; success comes back through ResponseListener.onComplete.
						cd cd = new cd(ReviewPageViewActivity.this);

						if (cd.isConnectingToInternet()) {
								Toast.makeText(ReviewPageViewActivity.this,
										"Please Wait", 3000).show();
								adapter.authorize(ReviewPageViewActivity.this,
										SocialAuthAdapter.Provider.FACEBOOK );
							
						} else {
							Toast.makeText(ReviewPageViewActivity.this,
									"No Network", 3000).show();
						}
					}
				}
				else
				{
					startActivity(new Intent(ReviewPageViewActivity.this,user_profile_activity.class));
				}
			}
		});
		
		// Refreshes the avatar on every resume, so a login finished elsewhere shows here on
		// return.
		login = (ImageView) findViewById(R.id.login);
		
		if(!commonfns.FenberelID.equals("")){
			imageLoader.displayImage(jsondata.getString("prof_img", ""),
					login);
			}
			
			else
			{
					login.setImageResource(R.drawable.user_prof_icn);
			}
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quickAction.show(v);
		}

	});
	}


	/**
	 * Background login call: it sends the stored Facebook id, mail and name to the web service,
	 * copies the returned ids into preferences and commonfns, then rebuilds the avatar and popup
	 * on the UI thread.
	 */
	public class matineelogin extends AsyncTask {
		Document doc;
		XMLParser parser;

		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {

			try {

				HttpPost httppost = new HttpPost("https://www.filmportal.example/webservice/");

				StringEntity se;

				// The request body is a login XML made by commonfns.getloginxml from "1501" and
				// the values loaded by ProfileDataListener, sent as UTF-8 SOAP.
				se = new StringEntity(commonfns.getloginxml("1501", commonfns.fb_id,
						commonfns.mail_id, commonfns.fb_name), "UTF-8");
				se.setContentType("text/xml");
				httppost.setHeader("Content-Type",
						"application/soap+xml;charset=UTF-8");

				httppost.setEntity(se);
				HttpClient httpclient = new DefaultHttpClient();

				// Execute HTTP Post Request

				BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient
						.execute(httppost);

				// Reads the response line by line into one string without line breaks, checking
				// cancellation after each line so a cancelled task returns early.
				BufferedReader r = new BufferedReader(new InputStreamReader(
						httpResponse.getEntity().getContent()));

				StringBuilder xml = new StringBuilder();
				String line;
				while ((line = r.readLine()) != null) {
					xml.append(line);
					System.out.println(line);
					if (isCancelled()) {
						return null;
					}
				}

				parser = new XMLParser();

				// Each User element overwrites fb_id, mail_id and FenberelID in both preferences
				// and commonfns, so with several elements the last wins and with none the old
				// values stay.
				doc = parser.getDomElement(xml.toString());
				NodeList nl = doc.getElementsByTagName("User");

				if (nl.getLength() > 0) {
					for (int j = 0; j < nl.getLength(); j++) {
						Element e = (Element) nl.item(j);
						jsondata.edit().putString("fb_id",
								parser.getValue(e, "FBID")).commit();
						commonfns.fb_id = parser.getValue(e, "FBID");
						jsondata.edit().putString("mail_id",
								parser.getValue(e, "EmailID")).commit();
						commonfns.mail_id = parser.getValue(e, "EmailID");
						jsondata.edit().putString("FenberelID",
								parser.getValue(e, "FenberelID")).commit();
						commonfns.FenberelID = parser.getValue(e,
								"FenberelID");

					}
				}
				

			} catch (Exception e) {
				// Network or parse failures are only printed; onPostExecute still runs and redraws
				// from whatever state is stored.
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (!this.isCancelled()) {
				
				// Logged-in state is taken from FenberelID, which doInBackground may have just
				// filled.
				String loginchk_quick = "login";
				if(!commonfns.FenberelID.equals("")){
					loginchk_quick = "logout";
					imageLoader.displayImage(jsondata.getString("prof_img", ""),
							login);
					} 
					else
					{
							login.setImageResource(R.drawable.user_prof_icn);
					}
				ActionItem login_item;
				
				if(!commonfns.FenberelID.equals(""))
				{
				login_item = new ActionItem(login_quick, loginchk_quick,
						getResources().getDrawable(R.drawable.logout));
				}
				else
				{
				login_item = new ActionItem(login_quick, loginchk_quick,
						getResources().getDrawable(R.drawable.login));
				}
				ActionItem my_prof_item = new ActionItem(my_prof, "My Profile",
						getResources().getDrawable(R.drawable.user_prof_notloged));
				
				// Unlike onResume, this rebuilt popup always contains both the login item and the
				// profile item.
				quickAction = new QuickAction(ReviewPageViewActivity.this);
				quickAction.addActionItem(login_item);
				
				quickAction.addActionItem(my_prof_item);
				quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos, int actionId) {
						quickAction.getActionItem(pos);
						if(actionId == login_quick)
						{
								if(!commonfns.FenberelID.equals(""))
								{
									
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ReviewPageViewActivity.this);
									 
									alertDialogBuilder.setTitle("Logout");		
									// set dialog message
									alertDialogBuilder
										.setMessage("Do you want to logout ?")
										.setCancelable(false)
										.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int id) {
												try
												{
													adapter.getCurrentProvider().logout();
												}
												catch(Exception ex)
												{
													System.out.println(ex);
												}
												jsondata.edit().putString("FenberelID", "").commit();
												commonfns.FenberelID = "";
									            Intent intent = getIntent();
									            finish();
									            startActivity(intent);
											}
										  })
										.setNegativeButton("No",new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int id) {
												dialog.cancel();
											}
										});
					 
										// create alert dialog
										AlertDialog alertDialog = alertDialogBuilder.create();
					 
										// show it
										alertDialog.show();
									}
								else
								{
									// Same login path as in onResume, but without the "Please
									// Wait" toast before authorizing.
									cd cd = new cd(ReviewPageViewActivity.this);

										if (cd.isConnectingToInternet()) {
											
												adapter.authorize(ReviewPageViewActivity.this,
														SocialAuthAdapter.Provider.FACEBOOK);
											
										} else {
											Toast.makeText(ReviewPageViewActivity.this,
													"No Network", 3000).show();
										}
									
								}
						}
						else
						{
							startActivity(new Intent(ReviewPageViewActivity.this,user_profile_activity.class));
						}
					}
				});
				
				login.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						quickAction.show(v);
				}

			});
			}	
		}
	}

	/**
	 * Loads the menu's news rows and the two featured artist images from the cover XML cached in
	 * metrdata, parsing off the UI thread and building views in onPostExecute.
	 */
	public class getcoverpicnewsfromcache extends AsyncTask {

		ArrayList newsimage, newstitle, newsdesc;

		ArrayList covername, coverpics,news_id, News_Web_Url;
		XMLParser parser;
		Document doc;
		String Matinee_Star, Fresh_Face_Image,Matinee_Star_Id, Fresh_Face_Id,Matinee_Star_Name;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The lists are created on the UI thread before doInBackground fills them, so
			// onPostExecute always sees non-null lists.
			newsimage = new ArrayList();
			newstitle = new ArrayList();
			newsdesc = new ArrayList();
			news_id = new ArrayList();
			News_Web_Url = new ArrayList();

		}

		@Override
		protected Object doInBackground(Object... params) {
			try {

				// A missing cache gives a single-space default; any parse failure is absorbed by
				// the catch below and the lists stay empty.
				covernews = metrdata.getString("covernews", " ");
				parser = new XMLParser();
				doc = parser.getDomElement(covernews.toString());
				NodeList nl1 = doc.getElementsByTagName("F_News");
				// Every F_News element adds one entry to each of five parallel lists, so index i
				// in each list describes the same story.
				if (nl1.getLength() > 0) {
					newsdesc.clear();
					newsimage.clear();
					newstitle.clear();
					for (int j = 0; j < nl1.getLength(); j++) {
						Element e = (Element) nl1.item(j);
						newsimage.add(parser.getValue(e, "F_News_Image"));
						newstitle.add(parser.getValue(e, "F_News_Title"));
						newsdesc.add(parser.getValue(e, "F_News_Description"));
						news_id.add(parser.getValue(e, "F_News_Id"));
						News_Web_Url.add(parser.getValue(e, "News_Web_Url"));
					}

				}
				// Only the last Matinee_Star and, below, the last Fresh_Face element are kept,
				// because each loop pass overwrites the fields.
				NodeList nl11 = doc.getElementsByTagName("Matinee_Star");
				if (nl11.getLength() > 0) {

					for (int j = 0; j < nl11.getLength(); j++) {
						Element e = (Element) nl11.item(j);
						Matinee_Star = parser.getValue(e, "Matinee_Star_Image");
						Matinee_Star_Id = parser.getValue(e, "Matinee_Star_Id");	
					}

				}
				NodeList nl12 = doc.getElementsByTagName("Fresh_Face");
				if (nl12.getLength() > 0) {

					for (int j = 0; j < nl12.getLength(); j++) {
						Element e = (Element) nl12.item(j);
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
			try
			{
				// Rows are cleared first so a repeated run does not duplicate them; each row opens
				// NewsPagerActivity with all story ids, all web urls and its own index, so tapping
				// the third row passes pos 2.
				LinearLayout newslist = (LinearLayout) menu.findViewById(R.id.newslinearmenu);
				newslist.removeAllViews();
				
				for (int i = 0; i < newstitle.size(); i++) {
					// A final copy of the loop index is needed for the click listener to capture.
					final int temp_index = i;
					RelativeLayout rowView1 = (RelativeLayout) getLayoutInflater().inflate(R.layout.news_menu_row, null);
					TextView headtxt = (TextView) rowView1.findViewById(R.id.label);
					ImageView imageView1 = (ImageView) rowView1.findViewById(R.id.logo);
					headtxt.setText(Html.fromHtml(newstitle.get(i).toString()));
					imageLoader.displayImage(newsimage.get(i).toString(), imageView1,commonfns.getdisplayoptions());
					rowView1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							
							Bundle bundle_review_id = new Bundle();
							bundle_review_id.putStringArrayList("arrray_review_id", news_id);
							bundle_review_id.putStringArrayList("News_Web_Url", News_Web_Url);
							bundle_review_id.putInt("pos", temp_index);
							startActivity(new Intent(ReviewPageViewActivity.this,NewsPagerActivity.class).putExtras(bundle_review_id));
						}
					});
					newslist.addView(rowView1);
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			try
			{
				// Tapping either artist image opens artist_profile for the stored id through the
				// deferred launch, so the menu closes first.
				ImageView matineestarimg = (ImageView)menu.findViewById(R.id.matineestarimg);
				matineestarimg.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						isintent = true;
						gotopage = new Intent(ReviewPageViewActivity.this,artist_profile.class);
						Bundle moviedata = new Bundle();
						moviedata.putString("isphotos", "no");
						moviedata.putString("artistid", Matinee_Star_Id);
						gotopage.putExtras(moviedata);
						menu.toggle();
						
					}
				});
				imageLoader.displayImage(Matinee_Star,matineestarimg,commonfns.getdisplayoptions());
				ImageView freshfaceimg = (ImageView)menu.findViewById(R.id.freshfaceimg);
				freshfaceimg.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						isintent = true;
						gotopage = new Intent(ReviewPageViewActivity.this,artist_profile.class);
						Bundle moviedata = new Bundle();
						moviedata.putString("isphotos", "no");
						moviedata.putString("artistid", Fresh_Face_Id);
						gotopage.putExtras(moviedata);
						menu.toggle();
						
					}
				});
				imageLoader.displayImage(Fresh_Face_Image,freshfaceimg,commonfns.getdisplayoptions());
				
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Receives the Facebook profile requested by Events, saves its fields in jsondata and
	 * commonfns, and then starts matineelogin to get the web service's ids.
	 */
	private final class ProfileDataListener implements
			SocialAuthListener<Profile> {
		@Override
		public void onExecute(String providerName, Profile t) {
			
			Log.d("Custom-UI", "Receiving Data");
			mDialog.dismiss();
			Profile fbProfileData = t;
			// FenberelID is reloaded from preferences here; the web service call below may replace
			// it.
			commonfns.FenberelID = jsondata.getString("FenberelID", "");
			jsondata.edit().putString("fb_id", fbProfileData.getValidatedId())
					.commit();
			commonfns.fb_id = fbProfileData.getValidatedId();
			jsondata.edit().putString("fb_name", fbProfileData.getFullName())
					.commit();
			commonfns.fb_name = fbProfileData.getFullName();
			jsondata.edit().putString("mail_id", fbProfileData.getEmail())
					.commit();
			commonfns.mail_id = fbProfileData.getEmail();
			jsondata.edit().putString("first_name", fbProfileData.getFirstName())
					.commit();
			jsondata.edit().putString("last_name", fbProfileData.getLastName())
					.commit();
			jsondata.edit().putString("prof_img", fbProfileData.getProfileImageURL())
					.commit();

			// The web login runs only when connected; otherwise the profile stays stored and the
			// user is asked to retry.
			if (new cd(ReviewPageViewActivity.this).isConnectingToInternet()) {
				matineeloginobj = new matineelogin();
				matineeloginobj.execute();
			}
			else
				Toast.makeText(ReviewPageViewActivity.this,
						"no network ,try again", 2000).show();

		}

		@Override
		public void onError(SocialAuthError arg0) {
			// Dismisses the loading dialog that Events showed, so a failed profile fetch does not
			// leave it on screen.
			mDialog.dismiss();
			Toast.makeText(ReviewPageViewActivity.this, "Error: please try later", 2000).show();
		}

	}

	/**
	 * Receives the result of adapter.authorize; a successful login triggers the profile fetch and
	 * any pending story share.
	 */
	private final class ResponseListener implements DialogListener {

		@Override
		public void onComplete(Bundle values) {
			Log.d("Custom-UI", "Successful");

			commonfns.adapter = adapter;
			// mDialog must exist before Events, which shows it.
			mDialog = new ProgressDialog(ReviewPageViewActivity.this);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setMessage("Loading...");
			Events(0, providerName);
			// Posts the pending share only if a url was queued, then clears the share fields and
			// shows a progress dialog that MessageListener dismisses.
			if (url.length() > 0) {

				// Permits everything on this thread's StrictMode policy, so StrictMode does not
				// flag what updateStory does on the calling thread.
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
				commonfns.adapter.updateStory(str_title
						+ " Read more..", str_auther,
						str_title, str_News_full, url,
						str_image_url, new MessageListener());

				url = "";
				str_auther = "";
				str_News_full = "";
				str_image_url = "";
				str_title = "";
				
				progress = ProgressDialog.show(ReviewPageViewActivity.this, "Please Wait",
						"Loading...", true);
		         progress.setCancelable(true);
			}
			// Records the provider name from the result bundle for later Events calls.
			providerName = values.getString("provider");
			Log.d("Custom-UI", "providername = " + providerName);
			
		}

		@Override
		public void onError(SocialAuthError error) {
			Log.d("Custom-UI", "Error");
			error.printStackTrace();
		}

		@Override
		public void onCancel() {
			Log.d("Custom-UI", "Cancelled");
		}

		@Override
		public void onBack() {
			Log.d("Custom-UI", "Dialog Closed by pressing Back Key");
		}

	}

	/**
	 * Reports the story post result: HTTP 200, 201 and 204 count as posted, any other status as
	 * not posted.
	 */
	private final class MessageListener implements
			SocialAuthListener<Integer> {
		@Override
		public void onExecute(String providerName, Integer t) {
			Integer status = t;
			if (status.intValue() == 200 || status.intValue() == 201
					|| status.intValue() == 204)
				
				Toast.makeText(ReviewPageViewActivity.this,
						"Message Posted On " + providerName, Toast.LENGTH_LONG).show();
			
			 else
				Toast.makeText(ReviewPageViewActivity.this,
						"Message Not Posted " + providerName, Toast.LENGTH_LONG).show();
			// progress was created in ResponseListener.onComplete before updateStory, so it exists
			// when this callback arrives.
			if (progress.isShowing()) {
				progress.dismiss();
			}

		}

		@Override
		public void onError(SocialAuthError e) {
			
		}
	}
	/**
	 * Default true means closing the menu does nothing extra; only the entries that pick a
	 * MainActivity tab set it false.
	 */
	boolean noaction = true;
	/**
	 * The menu key toggles the sliding menu and still reaches the default handler; back closes an
	 * open menu, otherwise runs the default back handling, and is always reported as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret;

		if(keyCode == KeyEvent.KEYCODE_MENU)
		{
			menu.toggle();
		}

		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(menu.isMenuShowing())
			{
				menu.toggle();
			}
			else
			{
				super.onKeyDown(keyCode, event);
			}
			
			ret = true;
		}
		else
		{
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	/**
	 * List adapter for provider choices: each row shows the option text and an icon whose drawable
	 * name is read from R.array.drawable_array at the same index, so that array needs at least as
	 * many entries as options.
	 */
	public class DialogAdapter extends BaseAdapter {

		private final Context ctx;
		private Drawable mIcon;
		String[] options, drawables;
		private final LayoutInflater mInflater;

		public DialogAdapter(Context context, int textViewResourceId,
				String[] providers) {

			this.ctx = context;
			this.mInflater = LayoutInflater.from(ctx);
			this.options = providers;
		}

		public int getCount() {
			return options.length;
		}

		public Object getItem(int position) {
			// The item and its id are both just the row position.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse their ViewHolder from the tag, so the lookups run only once per
			// inflated row.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.provider_options, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView
						.findViewById(R.id.providerText);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.provider);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String[] drawables = ctx.getResources().getStringArray(
					R.array.drawable_array);
			// Resolves the icon by name. Example: for position 1 the name drawables[1] is looked
			// up as a drawable in this package.
			mIcon = ctx.getResources().getDrawable(
					ctx.getResources().getIdentifier(drawables[position],
							"drawable", ctx.getPackageName()));
			holder.text.setText(options[position]);
			// A "career" option, in any letter case, uses a fixed drawable instead of the
			// looked-up one.
			if (options[position].equalsIgnoreCase("career")) {
				holder.icon.setImageResource(R.drawable.career);
			} else {
				holder.icon.setImageDrawable(mIcon);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView icon;
			TextView text;
		}
	}
	
}
