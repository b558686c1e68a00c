/*
 * Shows a paged list of talk items fetched from a remote XML web service, inside a left sliding
 * menu that also lists cached news and two featured artist images. onCreate builds the menu,
 * starts getcoverpicnewsfromcache to parse XML stored in shared preferences, and starts gettalks
 * to post a page request and append rows; each load-more click starts a new gettalks for the next
 * page. Login goes through SocialAuthAdapter with Facebook: ResponseListener calls Events,
 * ProfileDataListener stores the profile and starts matineelogin, and matineelogin stores the
 * service's user ids and rebuilds the login QuickAction. Login state is shared through the static
 * fields of commonfns and the fenberel preferences, and the QuickAction is rebuilt in onResume and
 * after login so its items follow that state.
 */
package com.fenberel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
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

public class talkpage extends Activity {
	/**
	 * Created in onCreate with ResponseListener, copied into commonfns.adapter once authorization
	 * completes, and used for logout through getCurrentProvider.
	 */
	SocialAuthAdapter adapter;
	/**
	 * Only created in ResponseListener.onComplete, so Events and ProfileDataListener must not run
	 * before a successful authorization or this is still null.
	 */
	ProgressDialog mDialog;
	/**
	 * covernews holds the raw XML that getcoverpicnewsfromcache reads from metrdata.
	 */
	String providerName, covernews;
	/**
	 * Preferences named metrdata; only the covernews entry is read here.
	 */
	SharedPreferences metrdata;
	/**
	 * Replaced by a fresh task on each load-more click because an AsyncTask instance can execute
	 * only once; onDestroy cancels whichever instance is current.
	 */
	gettalks gettalksobj;
	matineelogin matineeloginobj;
	QuickAction quickAction;
	/**
	 * Action ids for the QuickAction items; onItemClick compares actionId with login_quick and
	 * treats any other id as My profile.
	 */
	private static final int login_quick = 1, my_prof = 2;
	ImageView login;
	/**
	 * Next page to request and the page count reported by the service; gettalks advances the
	 * current page only after a successful load, so load-more keeps asking for the first page not
	 * yet loaded.
	 */
	int int_review_current_page_no = 1, int_review_total_page_no = 0;
	SlidingMenu menu;
	/**
	 * Preferences named fenberel holding fb_id, mail_id, FenberelID, fb_name, prof_img and other
	 * profile fields; an empty FenberelID means logged out throughout this class.
	 */
	SharedPreferences jsondata;
	boolean status;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Destination chosen by a menu button; it is started from the menu's onClosed listener, not
	 * from the click, so the slide-out finishes first.
	 */
	Intent gotopage;
	/**
	 * Set by menu buttons that open a separate activity; onClosed resets it so one close starts
	 * gotopage once.
	 */
	boolean isintent = false;
	/**
	 * False means a menu entry asked to return to the MainActivity pager page held in
	 * commonfns.currentitem; onClosed resets it to true.
	 */
	boolean noaction = true;

	@Override
	protected void onStart() {

		super.onStart();
		// Pairs with activityStop in onStop so analytics records this screen's start and stop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {

		super.onStop();
		// Any exception from the analytics stop call is ignored so onStop always completes.
		try {
			EasyTracker.getInstance(this).activityStop(this);
		} catch (Exception e) {

		}
	}

	/**
	 * Order matters here: theme and layout first, then view lookups, menu and listeners, then the
	 * two loading tasks that expect those views to exist.
	 */
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		// The Holo full-screen theme exists only from Honeycomb on, so older devices keep the
		// manifest theme; it is set before setContentView because a theme only applies to views
		// inflated after it.
		if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);

		}
		setContentView(R.layout.review_page);

		// Builds a banner ad request that treats the emulator as a test device, then adds the
		// banner to the layout's linearlayout container.
		AdRequest request = new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR).build();

		AdView adView = new AdView(getApplicationContext());

		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adView.loadAd(request);
		LinearLayout linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
		linearlayout.addView(adView);

		matineeloginobj = new matineelogin();
		metrdata = getSharedPreferences("metrdata", MODE_PRIVATE);
		jsondata = getSharedPreferences("fenberel", MODE_PRIVATE);
		// Copies the stored login fields into commonfns statics, using empty strings when absent,
		// so the saved session applies before any login runs.
		commonfns.fb_id = jsondata.getString("fb_id", "");
		commonfns.mail_id = jsondata.getString("mail_id", "");
		commonfns.FenberelID = jsondata.getString("FenberelID", "");
		commonfns.fb_name = jsondata.getString("fb_name", "");
		login = (ImageView) findViewById(R.id.login);

		// ResponseListener receives the result of adapter.authorize, which is started from the
		// QuickAction login item.
		adapter = new SocialAuthAdapter(new ResponseListener());
		// Left-side menu attached over the content and opened by touching the margin; its layout
		// supplies every navigation view looked up below.
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		menu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.7f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.slidingmenu);

		
		
		
		Button nw_showing_btn_sldng = (Button) menu
				.findViewById(R.id.nw_showing_btn_sldng);
		// Each navigation button only records a destination and closes the menu; the actual start
		// happens in onClosed.
		nw_showing_btn_sldng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				isintent = true;
				gotopage = new Intent(talkpage.this, now_showing.class);
				menu.toggle();

			}
		});

		// Runs after the menu finishes closing. A pager entry (noaction false) finishes this
		// activity, brings the existing MainActivity to the front without a new instance and
		// switches its static pager to commonfns.currentitem; a button that set isintent starts
		// gotopage. Clicks that only toggle, such as the slide button, leave both flags alone, so
		// closing does nothing more.
		menu.setOnClosedListener(new OnClosedListener() {

			@Override
			public void onClosed() {

				if (!noaction) {

					noaction = true;
					finish();
					startActivity(new Intent(talkpage.this, MainActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
					MainActivity.pager.setCurrentItem(commonfns.currentitem);

				}

				if (isintent) {
					isintent = false;
					startActivity(gotopage);

				}

			}
		});

		Button show_time_btn_sldng = (Button) menu
				.findViewById(R.id.nw_showing_btn_sldng);
		show_time_btn_sldng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				isintent = true;
				gotopage = new Intent(talkpage.this, now_showing.class);
				menu.toggle();

			}
		});

		// The slidingclick view only closes the menu.
		menu.findViewById(R.id.slidingclick).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						menu.toggle();

					}
				});

		LinearLayout homemenu = (LinearLayout) menu.findViewById(R.id.homemenu);
		// Pager entries set noaction to false and pick the MainActivity page: home 0, videos 1,
		// profile 2, film list 3.
		homemenu.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				noaction = false;
				commonfns.currentitem = 0;
				menu.toggle();

			}
		});

		Button talk_btn_sldng = (Button) menu
				.findViewById(R.id.talk_btn_sldng);
		// Starts another talkpage on top of this one instead of reloading in place.
		talk_btn_sldng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				isintent = true;
				gotopage = new Intent(talkpage.this, talkpage.class);
				menu.toggle();

			}
		});

		ImageView aboutus = (ImageView) menu.findViewById(R.id.aboutus);
		aboutus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				isintent = true;
				gotopage = new Intent(talkpage.this, about.class);
				menu.toggle();

			}
		});

		LinearLayout videosmenu = (LinearLayout) menu
				.findViewById(R.id.videosmenu);
		videosmenu.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				noaction = false;
				// The videos entry is the only one here that also sets commonfns.videorefreshchk.
				commonfns.videorefreshchk = true;
				commonfns.currentitem = 1;
				menu.toggle();

			}
		});

		LinearLayout postreviewmenu = (LinearLayout) menu
				.findViewById(R.id.postreviewmenu);
		// Only closes the menu; neither flag is set, so onClosed starts nothing.
		postreviewmenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				menu.toggle();

			}
		});

		LinearLayout profilemenu = (LinearLayout) menu
				.findViewById(R.id.profilemenu);
		profilemenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				noaction = false;
				commonfns.currentitem = 2;
				menu.toggle();

			}
		});

		LinearLayout filmlistmenu = (LinearLayout) menu
				.findViewById(R.id.filmlistmenu);
		filmlistmenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				noaction = false;
				commonfns.currentitem = 3;
				menu.toggle();

			}
		});

		Button newsbtn_sldng = (Button) menu.findViewById(R.id.newsbtn_sldng);
		newsbtn_sldng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				isintent = true;
				gotopage = new Intent(talkpage.this, NewsmoreActivity.class);
				menu.toggle();

			}
		});

		Button reviewbtn_sldng = (Button) menu
				.findViewById(R.id.reviewbtn_sldng);
		reviewbtn_sldng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				isintent = true;
				gotopage = new Intent(talkpage.this, ReviewActivity.class);
				menu.toggle();

			}
		});

		// Actor and actress buttons open the same photospage class, told apart only by the whose
		// extra.
		Button actorbtn_sldng = (Button) menu.findViewById(R.id.actorbtn_sldng);
		actorbtn_sldng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				isintent = true;
				gotopage = new Intent(talkpage.this, photospage.class);
				Bundle data = new Bundle();
				data.putString("whose", "actor");
				gotopage.putExtras(data);
				menu.toggle();

			}
		});

		Button actressbtn_sldng = (Button) menu
				.findViewById(R.id.actressbtn_sldng);
		actressbtn_sldng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				isintent = true;
				gotopage = new Intent(talkpage.this, photospage.class);
				Bundle data = new Bundle();
				data.putString("whose", "actress");
				gotopage.putExtras(data);
				menu.toggle();

			}
		});

		// The title bar's slide button toggles the menu open or closed.
		findViewById(R.id.BtnSlide).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				menu.toggle();

			}
		});

		// gettalks looks up btn_review_loadmore in a field initializer, so it has to be
		// constructed after setContentView, as it is here.
		gettalksobj = new gettalks();

		TextView txt_title_bar = (TextView) findViewById(R.id.txt_title_bar);
		txt_title_bar.setText("TALK");

		// The loader must be initialized before any displayImage call, including those made by the
		// tasks started next.
		imageLoader.init(commonfns.getloaderconfig(this));
		// Cached menu data loads regardless of connectivity; the talk request is only made on
		// create when new cd(talkpage.this).isConnectingToInternet() returns true.
		new getcoverpicnewsfromcache().execute();
		if (new cd(talkpage.this).isConnectingToInternet()) {

			gettalksobj.execute();

		}

	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		// Cancels the talk or login task if it has not finished, so no later callback works on
		// this destroyed activity; cancel(true) may interrupt the network read, and doInBackground
		// also checks isCancelled after each line.
		if (gettalksobj != null) {
			if (gettalksobj.getStatus() != Status.FINISHED) {
				gettalksobj.cancel(true);
			}
		}

		if (matineeloginobj != null) {
			if (matineeloginobj.getStatus() != Status.FINISHED) {
				matineeloginobj.cancel(true);
			}
		}

	}

	/**
	 * Only position 0 is handled: it shows mDialog and requests the signed-in user's profile,
	 * which arrives in ProfileDataListener. Any other position does nothing, and provider is not
	 * used.
	 */
	public void Events(int position, String provider) {

		switch (position) {
		case 0:

			mDialog.show();
			adapter.getUserProfileAsync(new ProfileDataListener());
			break;

		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Rebuilt on every resume so the items follow the current login state, for example after
		// returning from another screen or after the logout restart.
		quickAction = new QuickAction(talkpage.this, QuickAction.VERTICAL);
		String loginchk_quick = "login";

		// Empty FenberelID gives a login item with the login icon; otherwise the item reads logout
		// with the logout icon, and My profile is added as a second item.
		if (!commonfns.FenberelID.equals("")) {
			loginchk_quick = "logout";
		}

		ActionItem login_item = null;

		if (!commonfns.FenberelID.equals("")) {
			login_item = new ActionItem(login_quick, loginchk_quick,
					getResources().getDrawable(R.drawable.logout));

		} else {
			login_item = new ActionItem(login_quick, loginchk_quick,
					getResources().getDrawable(R.drawable.login));

		}

		ActionItem my_prof_item = new ActionItem(my_prof, "My profile",
				getResources().getDrawable(R.drawable.user_prof_notloged));

		quickAction.addActionItem(login_item);

		if (!commonfns.FenberelID.equals("")) {
			quickAction.addActionItem(my_prof_item);
		}

		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {

						// The returned item is not used; actionId alone picks the branch.
						quickAction.getActionItem(pos);

						if (actionId == login_quick) {
							// Logged in: after confirmation, log the provider out (any exception
							// is printed and ignored), clear FenberelID in both preferences and
							// commonfns, then restart this activity so onCreate and onResume
							// rebuild for the logged-out state.
							if (!commonfns.FenberelID.equals("")) {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										talkpage.this);
								alertDialogBuilder.setTitle("Logout");
								alertDialogBuilder
										.setMessage("Do you want to logout ?")
										.setCancelable(false)
										.setPositiveButton(
												"Yes",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {

														// Logout the current
														// provider
														// (Facebook)
														try {
															adapter.getCurrentProvider()
																	.logout();
														} catch (Exception e) {
															System.out
																	.println(e);
														}

														jsondata.edit()
																.putString(
																		"FenberelID",
																		"")
																.commit();
														commonfns.FenberelID = "";
														// The intent is read before finish so the restart
														// reopens this same screen with the same extras.
														Intent intent = getIntent();

														finish();
														startActivity(intent);
													}
												})
										.setNegativeButton(
												"No",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
														dialog.cancel();
													}
												});

								AlertDialog alertDialog = alertDialogBuilder
										.create();
								alertDialog.show();

							} else {
								// Logged out: Facebook authorization starts only when new
								// cd(talkpage.this).isConnectingToInternet() returns true; its
								// result goes to ResponseListener.
								if (new cd(talkpage.this)
										.isConnectingToInternet()) {

									Toast.makeText(talkpage.this,
											"Please Wait", 3000).show();
									adapter.authorize(talkpage.this,
											SocialAuthAdapter.Provider.FACEBOOK);

								} else {

									Toast.makeText(talkpage.this,
											"No Network", 3000).show();

								}

							}

						} else {
							// Any other action id, which can only be My profile because that is
							// the sole other item, opens user_profile_activity.
							startActivity(new Intent(talkpage.this,
									user_profile_activity.class));

						}
						// here we can filter which action item was clicked with
						// pos or actionId parameter

					}
				});
		login = (ImageView) findViewById(R.id.login);

		// A logged-in user sees the stored prof_img URL as the login icon; otherwise the default
		// icon is shown.
		if (!commonfns.FenberelID.equals("")) {

			imageLoader.displayImage(jsondata.getString("prof_img", ""), login);

		} else {

			login.setImageResource(R.drawable.user_prof_icn);

		}

		// Tapping the icon shows the QuickAction built above, anchored to the icon.
		login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				quickAction.show(v);

			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// MENU toggles the menu and, not being BACK, still passes to super. BACK closes an open
		// menu instead of leaving; with the menu closed it goes to super, which normally finishes
		// the activity. The BACK path returns true either way, and other keys return super's
		// result.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			menu.toggle();
		}
		if (keyCode == KeyEvent.KEYCODE_BACK)

		{
			if (menu.isMenuShowing()) {
				menu.toggle();
			} else {
				super.onKeyDown(keyCode, event);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;

	}

	/**
	 * Receives the profile requested by Events after authorization.
	 */
	private final class ProfileDataListener implements
			SocialAuthListener<Profile> {

		@Override
		public void onExecute(String provider, Profile t) {

			Log.d("Custom-UI", "Receiving Data");

			// Dismisses the loading dialog opened by Events, then saves validated id, full name,
			// email, first and last name and image URL to fenberel, mirroring id, name and email
			// into commonfns for the service login.
			Profile profileMap = t;
			mDialog.dismiss();

			// Reloads FenberelID from preferences; matineelogin replaces it with the value the
			// service returns.
			commonfns.FenberelID = jsondata.getString("FenberelID", "");

			jsondata.edit().putString("fb_id", profileMap.getValidatedId())
					.commit();
			commonfns.fb_id = profileMap.getValidatedId();
			jsondata.edit().putString("fb_name", profileMap.getFullName())
					.commit();
			commonfns.fb_name = profileMap.getFullName();
			jsondata.edit().putString("mail_id", profileMap.getEmail())
					.commit();
			commonfns.mail_id = profileMap.getEmail();
			jsondata.edit().putString("first_name", profileMap.getFirstName())
					.commit();

			jsondata.edit().putString("last_name", profileMap.getLastName())
					.commit();

			jsondata.edit()
					.putString("prof_img", profileMap.getProfileImageURL())
					.commit();

			// A fresh matineelogin is created for each login because an AsyncTask runs only once;
			// it sends the fb_id, mail_id and fb_name set just above.
			if (new cd(talkpage.this).isConnectingToInternet()) {

				matineeloginobj = new matineelogin();
				matineeloginobj.execute();
				Toast.makeText(talkpage.this, "Logging into Filmhub", 2000)
						.show();
			} else {
				Toast.makeText(talkpage.this, "No Network ,Try Again", 2000)
						.show();

			}

		}

		/**
		 * A profile error closes the dialog and shows a toast, leaving the stored login state
		 * unchanged.
		 */
		@Override
		public void onError(SocialAuthError e) {
			mDialog.dismiss();
			Toast.makeText(talkpage.this, "Error: please try later", 2000).show();
		}
	}

	/**
	 * Receives the outcome of adapter.authorize.
	 */
	private final class ResponseListener implements DialogListener {
		public void onComplete(Bundle values) {

			Log.d("Custom-UI", "Successful");
			// Stores the authorized adapter in commonfns.adapter, then creates the untitled
			// loading dialog that Events needs before asking for the profile.
			commonfns.adapter = adapter;
			providerName = values.getString("provider");
			Log.d("Custom-UI", "providername = " + providerName);

			mDialog = new ProgressDialog(talkpage.this);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setMessage("Loading...");
			Events(0, providerName);

		}

		/**
		 * Error, cancel and back only log; mDialog is created only on success, so nothing needs
		 * dismissing here.
		 */
		public void onError(SocialAuthError error) {

			Log.d("Custom-UI", "Error");
			error.printStackTrace();
		}

		public void onCancel() {

			Log.d("Custom-UI", "Cancelled");
		}

		public void onBack() {

			Log.d("Custom-UI", "Dialog Closed by pressing Back Key");

		}

	}

	/**
	 * Fills the sliding menu's news list and two featured artist images from XML cached in
	 * metrdata under covernews, with no network call.
	 */
	public class getcoverpicnewsfromcache extends AsyncTask {
		String Matinee_Star;
		String Fresh_Face_Image;
		String Fresh_Face_Id;
		String Matinee_Star_Id;
		String Matinee_Star_Name;
		Document doc;
		XMLParser parser;
		/**
		 * Raw lists of strings; index i of every news list belongs to the same F_News element.
		 */
		ArrayList newstitle, newsdesc, newsimage, news_id, News_Web_Url, covername,
				coverpics;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			// Created on the UI thread before doInBackground fills them.
			newsimage = new ArrayList();
			newstitle = new ArrayList();
			newsdesc = new ArrayList();
			news_id = new ArrayList();
			News_Web_Url = new ArrayList();

		}

		@Override
		protected Object doInBackground(Object... params) {

			try {
				// A missing cache entry yields a single space; any exception from parsing or
				// lookups is caught below and printed, leaving the lists with whatever was added
				// before it.
				covernews = metrdata.getString("covernews", " ");

				parser = new XMLParser();
				doc = parser.getDomElement(covernews.toString());

				// /////////////////News//////////////////

				NodeList nl1 = doc.getElementsByTagName("F_News");

				// Only title, description and image lists are cleared; ids and URLs start empty
				// from onPreExecute, so all five still line up by index.
				if (nl1.getLength() > 0) {

					newsdesc.clear();
					newsimage.clear();
					newstitle.clear();

					for (int j = 0; j < nl1.getLength(); j++) {
						Element e = (Element) nl1.item(j);
						newsimage
								.add(parser.getValue(e,
										"F_News_Image"));
						newstitle
								.add(parser.getValue(e, "F_News_Title"));
						newsdesc.add(parser.getValue(e,
								"F_News_Description"));
						news_id.add(parser.getValue(e, "F_News_Id"));
						News_Web_Url.add(parser.getValue(e, "News_Web_Url"));

					}

				}

				// With several Matinee_Star elements each pass overwrites the fields, so the last
				// one wins; Fresh_Face below works the same way.
				NodeList nl11 = doc.getElementsByTagName("Matinee_Star");

				if (nl11.getLength() > 0) {

					for (int j = 0; j < nl11.getLength(); j++) {
						Element e = (Element) nl11.item(j);
						Matinee_Star = parser.getValue(e,
								"Matinee_Star_Image");
						Matinee_Star_Id = parser.getValue(e,
								"Matinee_Star_Id");

					}

				}

				NodeList nl12 = doc.getElementsByTagName("Fresh_Face");

				if (nl12.getLength() > 0) {

					for (int j = 0; j < nl12.getLength(); j++) {
						Element e = (Element) nl12.item(j);
						Fresh_Face_Image = parser.getValue(e,
								"Fresh_Face_Image");
						Fresh_Face_Id = parser.getValue(e,
								"Fresh_Face_Id");

					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Results reach onPostExecute through fields, not through the return value.
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {

			super.onPostExecute(result);

			try {
				// Rebuilds the menu's news rows from scratch; each row shows the HTML-decoded
				// title and loads its image through the shared loader.
				LinearLayout newslist = (LinearLayout) menu
						.findViewById(R.id.newslinearmenu);
				newslist.removeAllViews();
				for (int i = 0; i < newstitle.size(); i++) {

					// Final copy of i captured by the click listener.
					final int temp_index = i;

					RelativeLayout rowView1 = (RelativeLayout) getLayoutInflater()
							.inflate(R.layout.news_menu_row, null);

					TextView headtxt = (TextView) rowView1
							.findViewById(R.id.label);
					ImageView imageView1 = (ImageView) rowView1
							.findViewById(R.id.logo);
					headtxt
							.setText(android.text.Html.fromHtml(newstitle.get(i)
									.toString()));
					imageLoader.displayImage(newsimage.get(i).toString(),
							imageView1, commonfns.getdisplayoptions());

					rowView1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {

							// Opens NewsPagerActivity with the full id and URL lists plus this
							// row's index, for example pos 2 for the third row, so the pager can
							// page between all items.
							Bundle bundle_review_id = new Bundle();
							bundle_review_id.putStringArrayList(
									"arrray_review_id", news_id);
							bundle_review_id.putStringArrayList("News_Web_Url", News_Web_Url);
							bundle_review_id.putInt("pos", temp_index);

							startActivity(new Intent(talkpage.this,
									NewsPagerActivity.class)
									.putExtras(bundle_review_id));

						}
					});

					newslist.addView(rowView1);

				}

			} catch (Exception e) {

				e.printStackTrace();
			}

			// Separate try so a failure building the news rows does not stop the featured images
			// from being set.
			try {
				ImageView matineestarimg = (ImageView) menu
						.findViewById(R.id.matineestarimg);
				// Each featured image sets gotopage to artist_profile with isphotos no and the
				// parsed id, then closes the menu so onClosed starts it; if no element was found
				// the id is null.
				matineestarimg.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						isintent = true;

						gotopage = new Intent(talkpage.this,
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

				ImageView freshfaceimg = (ImageView) menu
						.findViewById(R.id.freshfaceimg);
				freshfaceimg.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						isintent = true;

						gotopage = new Intent(talkpage.this,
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
	 * Loads one page of talk items, appends them to the list container, then shows or hides the
	 * load-more button by comparing page numbers.
	 */
	public class gettalks extends AsyncTask {

		ArrayList Talk_Image, Talk_Title, Talk_Id;
		Document doc;
		XMLParser parser;

		/**
		 * Looked up when the task object is constructed, so construction must follow
		 * setContentView.
		 */
		Button loadmore_button = (Button) findViewById(R.id.btn_review_loadmore);

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			Talk_Title = new ArrayList();
			Talk_Image = new ArrayList();
			// Fresh lists per task; onPreExecute also shows the title progress indicator that
			// onPostExecute hides.
			Talk_Id = new ArrayList(11);
			findViewById(R.id.progress_reviewtitle).setVisibility(
					LinearLayout.VISIBLE);
		}

		@Override
		protected Object doInBackground(Object... params) {

			try {

				HttpPost httppost = new HttpPost(
						"http://www.filmhub.example/webservice/");
				// The body comes from commonfns.getxml with 1051, 25 and the current page number
				// as text, sent as UTF-8 SOAP XML.
				StringEntity se = new StringEntity(
						commonfns
								.getxml("1051", "25", Integer
										.toString(int_review_current_page_no)),
						"UTF-8");
				se.setContentType("text/xml");
				httppost.setHeader("Content-Type",
						"application/soap+xml;charset=UTF-8");
				httppost.setEntity(se);

				HttpClient httpclient = new DefaultHttpClient();
				BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient
						.execute(httppost);

				BufferedReader r = new BufferedReader(new InputStreamReader(
						httpResponse.getEntity().getContent()));

				StringBuilder xml = new StringBuilder();

				// Joins response lines without line breaks, since readLine drops them, and checks
				// after each line whether onDestroy cancelled the task.
				while (true) {

					String line = r.readLine();

					if (line == null) {
						break;
					}
					xml.append(line);

					if (isCancelled()) {

						return null;

					}

				}
				parser = new XMLParser();

				doc = parser.getDomElement(xml.toString());

				// Total_Pages must exist and be numeric; if it is missing or not a number the
				// exception path below reports failure.
				Element element_totalpage = (Element) doc.getElementsByTagName(
						"Total_Pages").item(0);
				Log.e("print", element_totalpage.getTextContent());

				int_review_total_page_no = Integer.parseInt(element_totalpage
						.getTextContent().toString());

				NodeList nl = doc.getElementsByTagName("Talk");

				// A page with no Talk elements adds no rows, but a successful load still advances
				// the page number.
				if (nl.getLength() > 0) {

					Talk_Id.clear();
					Talk_Title.clear();
					Talk_Image.clear();

					for (int j = 0; j < nl.getLength(); j++) {
						Element e1 = (Element) nl.item(j);
						Talk_Title.add(parser
								.getValue(e1, "T_Title"));
						Talk_Image.add(parser
								.getValue(e1, "T_Image"));
						Talk_Id.add(parser.getValue(e1, "T_ID"));

					}

				}

			} catch (Exception e) {
				e.printStackTrace();
				// Returning the exception instead of null is how onPostExecute tells a failed load
				// from a successful one.
				return e;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {

			super.onPostExecute(result);

			// Skips all view work once the task has been cancelled.
			if (!isCancelled()) {
				
				try {

					LinearLayout reviewlinear = (LinearLayout) findViewById(R.id.lnr_review_list_container);

					LinearLayout layout = (LinearLayout) getLayoutInflater()
							.inflate(R.layout.raw_load_more, null);

					try {
						View namebar = getLayoutInflater().inflate(
								R.layout.raw_load_more, null);

						((LinearLayout) namebar.getParent())
								.removeView(namebar);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Rows are appended, not replaced, so each loaded page extends the list
					// already on screen.
					for (int i = 0; i < Talk_Title.size(); i++) {

						final int temp_index = i;

						LinearLayout rowView = (LinearLayout) getLayoutInflater()
								.inflate(R.layout.talk_row, null);

						ImageView imageView = (ImageView) rowView
								.findViewById(R.id.logo);
						imageLoader.displayImage(Talk_Image.get(i).toString(),
								imageView, commonfns.getdisplayoptions());
						System.out.println(Talk_Image.get(i));

						TextView titletxt = (TextView) rowView
								.findViewById(R.id.titletxt);
						titletxt.setText(android.text.Html
								.fromHtml(Talk_Title.get(i).toString()));

						TextView desctxt = (TextView) rowView
								.findViewById(R.id.desctxt);

						// Opens talkpagedetails with this row's id and title, read from the lists
						// at click time.
						rowView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								Bundle bundle_review_id = new Bundle();
								bundle_review_id.putString("talkid", Talk_Id
										.get(temp_index).toString());
								bundle_review_id.putString("title", Talk_Title
										.get(temp_index).toString());
								startActivity(new Intent(talkpage.this,
										talkpagedetails.class)
										.putExtras(bundle_review_id));

							}
						});

						reviewlinear.addView(rowView);

					}

					findViewById(R.id.progress_reviewtitle).setVisibility(
							LinearLayout.GONE);
					// Only a successful load advances the page, so after a failure the next
					// load-more asks for the same page. Example: total 3, a good first load moves
					// the page to 2 and 2 <= 3 keeps the button; after page 3 loads the page is 4
					// and the button hides. If the first load fails, total stays 0 and 1 <= 0
					// hides it.
					if (result == null)
						int_review_current_page_no++;
					else
						Toast.makeText(talkpage.this, "No Network ,Try Again", 2000).show();

					if (int_review_current_page_no <= int_review_total_page_no) {

						findViewById(R.id.progress_review_loadmore)
								.setVisibility(LinearLayout.GONE);
						loadmore_button.setVisibility(LinearLayout.VISIBLE);
						loadmore_button.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								loadmore_button.setVisibility(Button.GONE);
								findViewById(R.id.progress_review_loadmore)
										.setVisibility(LinearLayout.VISIBLE);
								// A new task each click, stored in gettalksobj so onDestroy
								// cancels the latest one.
								gettalksobj = new gettalks();
								gettalksobj.execute();

							}
						});

					} else {
						findViewById(R.id.progress_review_loadmore)
								.setVisibility(LinearLayout.GONE);
						loadmore_button.setVisibility(Button.GONE);
					}

				} catch (Exception e) {
					e.printStackTrace();

				}
			}

		}
	}

	/**
	 * Logs into the service with the stored Facebook id, email and name, stores the ids it
	 * returns, then refreshes the login QuickAction and icon.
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

				HttpPost httppost = new HttpPost(
						"https://www.filmhub.example/webservice/");
				// getloginxml receives 1501 and the commonfns values ProfileDataListener has just
				// filled.
				StringEntity se = new StringEntity(commonfns.getloginxml(
						"1501", commonfns.fb_id, commonfns.mail_id,
						commonfns.fb_name), "UTF-8");
				se.setContentType("text/xml");
				httppost.setHeader("Content-Type",
						"application/soap+xml;charset=UTF-8");
				httppost.setEntity(se);

				HttpClient httpclient = new DefaultHttpClient();
				BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient
						.execute(httppost);

				BufferedReader r = new BufferedReader(new InputStreamReader(
						httpResponse.getEntity().getContent()));

				StringBuilder xml = new StringBuilder();

				// Same line-by-line read and cancel check as gettalks; each line is also printed.
				while (true) {

					String line = r.readLine();

					if (line == null) {
						break;
					}
					xml.append(line);
					System.out.println(line);

					if (isCancelled()) {

						return null;
					}

				}

				parser = new XMLParser();

				doc = parser.getDomElement(xml.toString());
				NodeList nl = doc.getElementsByTagName("User");

				// Each User element overwrites FBID, EmailID and FenberelID in preferences and
				// commonfns, so the last one wins; with none returned, FenberelID keeps its
				// earlier value. These commits run on the background thread.
				if (nl.getLength() > 0) {

					for (int j = 0; j < nl.getLength(); j++) {
						Element e = (Element) nl.item(j);

						jsondata.edit()
								.putString("fb_id",
										parser.getValue(e, "FBID"))
								.commit();
						commonfns.fb_id = parser.getValue(e, "FBID");

						jsondata.edit()
								.putString("mail_id",
										parser.getValue(e, "EmailID"))
								.commit();
						commonfns.mail_id = parser
								.getValue(e, "EmailID");

						jsondata.edit()
								.putString(
										"FenberelID",
										parser.getValue(e,
												"FenberelID")).commit();
						commonfns.FenberelID = parser.getValue(e,
								"FenberelID");

					}

				}

			} catch (Exception e) {
				// Errors are only printed and null is returned either way, so onPostExecute
				// rebuilds from whatever login state exists.
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {

			super.onPostExecute(result);
			if (!isCancelled()) {

				// Rebuilds the login icon and QuickAction with the same item actions as onResume,
				// so the menu reflects the login that just finished.
				String loginchk_quick = "login";

				if (!commonfns.FenberelID.equals("")) {
					loginchk_quick = "logout";
					imageLoader.displayImage(
							jsondata.getString("prof_img", ""), login);

				} else {
					login.setImageResource(R.drawable.user_prof_icn);
				}

				ActionItem login_item = null;

				if (!commonfns.FenberelID.equals("")) {
					login_item = new ActionItem(login_quick, loginchk_quick,
							getResources().getDrawable(R.drawable.logout));
				} else {
					login_item = new ActionItem(login_quick, loginchk_quick,
							getResources().getDrawable(R.drawable.login));
				}

				ActionItem my_prof_item = new ActionItem(my_prof,
						"My Profile",
						getResources()
								.getDrawable(R.drawable.user_prof_notloged));

				// Replaces the field so the login icon's click, rebound below, shows this new
				// menu.
				quickAction = new QuickAction(talkpage.this);
				quickAction.addActionItem(login_item);
				quickAction.addActionItem(my_prof_item);

				quickAction
						.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
							@Override
							public void onItemClick(QuickAction source,
									int pos, int actionId) {

								quickAction.getActionItem(pos);

								if (actionId == login_quick) {

									if (!commonfns.FenberelID.equals("")) {

										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
												talkpage.this);
										alertDialogBuilder.setTitle("Logout");
										alertDialogBuilder
												.setMessage(
														"Do you want to logout ?")
												.setCancelable(false)
												.setPositiveButton(
														"Yes",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int id) {

																// Logout the
																// current
																// provider
																// (Facebook)
																try {
																	adapter.getCurrentProvider()
																			.logout();
																} catch (Exception e) {
																	System.out
																			.println(e);
																}

																jsondata.edit()
																		.putString(
																				"FenberelID",
																				"")
																		.commit();
																commonfns.FenberelID = "";
																Intent intent = getIntent();

																finish();
																startActivity(intent);
															}
														})
												.setNegativeButton(
														"No",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int id) {
																dialog.cancel();
															}
														});

										AlertDialog alertDialog = alertDialogBuilder
												.create();
										alertDialog.show();
									} else {
										if (new cd(talkpage.this)
												.isConnectingToInternet()) {

											Toast.makeText(talkpage.this,
													"Please Wait", 3000)
													.show();
											adapter.authorize(
													talkpage.this,
													SocialAuthAdapter.Provider.FACEBOOK);
										} else {

											Toast.makeText(talkpage.this,
													"No Network", 3000).show();
										}
									}

								} else {
									startActivity(new Intent(talkpage.this,
											user_profile_activity.class));
								}
								// here we can filter which action item was
								// clicked with pos or actionId parameter

							}
						});

				// Rebinding the click makes the icon show the rebuilt QuickAction instead of the
				// one created in onResume.
				login.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						quickAction.show(v);

					}
				});

			}

		}
	}

}
