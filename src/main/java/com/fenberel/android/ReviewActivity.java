/*
 * Shows a paged list of reviews fetched from a web service, inside a sliding side menu that also
 * lists cached news and two featured artist images, and offers Facebook-based login through a
 * quick-action popup. onCreate builds the ad banner, the menu and its navigation handlers, then
 * starts one task that reads cached XML into the menu and one that requests the first review page.
 * Each review page appends rows and advances the page counter, and a load-more button starts the
 * next page while pages remain. Login runs SocialAuth authorize, then ResponseListener, Events,
 * ProfileDataListener and finally matineelogin, which rebuilds the popup. Login identity is shared
 * through the jsondata preferences and the static fields of commonfns.
 */
package com.fenberel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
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
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import quickaction.metro.matinee.ActionItem;
import quickaction.metro.matinee.QuickAction;

public class ReviewActivity extends Activity {

	/**
	 * Preferences named "metrdata"; only the "covernews" key is read, by getcoverpicnewsfromcache.
	 */
	SharedPreferences metrdata;
	SlidingMenu menu;
	/**
	 * The review page task currently in use. Load more replaces it with a new instance, and
	 * onDestroy cancels whichever one is unfinished.
	 */
	getreviews getreviewsobj;
	/**
	 * Next page to request, starting at 1. getreviews.onPostExecute advances it only after a fetch
	 * that ended without an exception.
	 */
	int int_review_current_page_no = 1;
	/**
	 * Page count taken from the Total_Pages element of the latest response. It is 0 until the
	 * first response arrives, and load more is offered while the current page number is at most
	 * this value.
	 */
	int int_review_total_page_no = 0;

	/**
	 * Shared ImageLoader singleton. onCreate initialises it before either task displays an image.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Raw cached XML read from metrdata on the background thread. It defaults to a single space
	 * when the key is absent.
	 */
	String covernews;

	/**
	 * The instance made in onCreate is never executed, so its status stays PENDING.
	 * ProfileDataListener replaces it with a fresh task each time a profile arrives, and onDestroy
	 * cancels whichever one is unfinished.
	 */
	matineelogin matineeloginobj;

	/**
	 * Action ids for the quick-action items. Click handlers compare actionId with login_quick, and
	 * every other id opens the user profile screen.
	 */
	private static final int login_quick = 1;
	private static final int my_prof = 2;

	/**
	 * Preferences named "fenberel" that hold the login identity. An empty FenberelID is treated as
	 * logged out everywhere in this class.
	 */
	SharedPreferences jsondata;
	ImageView login;
	/**
	 * Pending navigation target. Menu buttons set gotopage and isintent, then close the menu;
	 * onClosed starts gotopage and clears isintent, so each click starts one activity.
	 */
	Intent gotopage;
	boolean isintent = false;

	/**
	 * Reports the activity start to EasyTracker, paired with activityStop in onStop.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Any exception from the analytics call is swallowed so that onStop still completes.
		try {
			EasyTracker.getInstance(this).activityStop(this);
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int currentapiVersion = Build.VERSION.SDK_INT;

		// The Holo full-screen theme exists only from API 11 on. It is applied before
		// setContentView so that the inflated layout uses it.
		if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
		}
		setContentView(R.layout.review_page);
		// Marks the emulator as a test device, so requests from an emulator receive test ads.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

		// The banner is created in code and appended to the layout's linearlayout container.
		AdView adView2 = new AdView(getApplicationContext());

		adView2.setAdSize(AdSize.BANNER);
		adView2.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView2.loadAd(adRequest);
		LinearLayout lnr = (LinearLayout) findViewById(R.id.linearlayout);
		lnr.addView(adView2);
		matineeloginobj = new matineelogin();
		metrdata = getSharedPreferences("metrdata", MODE_PRIVATE);

		jsondata = getSharedPreferences("fenberel", MODE_PRIVATE);
		// Copies the stored identity into the commonfns statics, where other screens and both
		// tasks read it. Missing keys become empty strings.
		commonfns.fb_id = jsondata.getString("fb_id", "");
		commonfns.mail_id = jsondata.getString("mail_id", "");
		commonfns.FenberelID = jsondata.getString("FenberelID", "");
		commonfns.fb_name = jsondata.getString("fb_name", "");
		login = (ImageView) findViewById(R.id.login);
		// The adapter reports the result of adapter.authorize to ResponseListener.
		adapter = new SocialAuthAdapter(new ResponseListener());

		// The menu slides from the left and opens only from a touch at the margin. It is attached
		// around the activity content with the slidingmenu layout.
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
		// Each of these handlers only records the target and closes the menu. The actual
		// startActivity waits for onClosed, after the close animation.
		nw_showing_btn_sldng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isintent = true;
				gotopage = new Intent(ReviewActivity.this,
						now_showing.class);
				menu.toggle();
			}
		});

		// Navigation chosen in the menu happens once the menu has closed
		menu.setOnClosedListener(new OnClosedListener() {

			@Override
			public void onClosed() {
				// noaction is false only after a section item (home, videos, profile, film list)
				// was tapped. This activity finishes, MainActivity is brought to the front, and
				// its pager moves to commonfns.currentitem. Resetting noaction to true keeps later
				// closes from repeating this.
				if (!noaction) {
					noaction = true;
					finish();
					startActivity(new Intent(ReviewActivity.this,
							MainActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
					MainActivity.pager.setCurrentItem(commonfns.currentitem);
				}
				if (isintent) {
					isintent = false;
					startActivity(gotopage);
				}
			}
		});

		// Tapping slidingclick only closes the menu again.
		menu.findViewById(R.id.slidingclick).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						menu.toggle();
					}
				});

		LinearLayout homemenu = (LinearLayout) menu.findViewById(R.id.homemenu);
		homemenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Selects pager page 0. The videos, profile and film list items below choose pages
				// 1, 2 and 3; for example, film list sets currentitem to 3, and the pager shows
				// page 3 once the menu closes.
				noaction = false;
				commonfns.currentitem = 0;
				menu.toggle();
			}
		});

		// Talk Page code start

		Button talk_btn_sldng = (Button) menu.findViewById(R.id.talk_btn_sldng);
		talk_btn_sldng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isintent = true;
				gotopage = new Intent(ReviewActivity.this, talkpage.class);
				menu.toggle();
			}
		});

		// Talk Page code end

		// about us start
		ImageView aboutus = (ImageView) menu.findViewById(R.id.aboutus);

		aboutus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isintent = true;
				gotopage = new Intent(ReviewActivity.this, about.class);
				menu.toggle();
			}

		});
		// about us end

		LinearLayout videosmenu = (LinearLayout) menu
				.findViewById(R.id.videosmenu);
		videosmenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				noaction = false;
				// Also sets the commonfns flag videorefreshchk before the pager switches to page
				// 1.
				commonfns.videorefreshchk = true;
				commonfns.currentitem = 1;
				menu.toggle();
			}
		});

		// post review start
		LinearLayout postreviewmenu = (LinearLayout) menu
				.findViewById(R.id.postreviewmenu);
		postreviewmenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets neither noaction nor isintent, so onClosed does nothing and the user stays
				// on this screen.
				menu.toggle();
			}
		});
		// post review end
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

		// News Page code start

		Button newsbtn_sldng = (Button) menu.findViewById(R.id.newsbtn_sldng);
		newsbtn_sldng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isintent = true;
				gotopage = new Intent(ReviewActivity.this, NewsmoreActivity.class);
				menu.toggle();

			}
		});

		// News Page code end

		// Review Page code start

		Button reviewbtn_sldng = (Button) menu.findViewById(R.id.reviewbtn_sldng);
		reviewbtn_sldng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isintent = true;
				// Opens a new instance of this same activity on top of the current one.
				gotopage = new Intent(ReviewActivity.this,
						ReviewActivity.class);
				menu.toggle();

			}
		});

		// Review Page code end

		// Actor Page code start

		Button actorbtn_sldng = (Button) menu.findViewById(R.id.actorbtn_sldng);
		actorbtn_sldng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isintent = true;
				// The actor and actress buttons open the same photospage and differ only in the
				// "whose" extra.
				gotopage = new Intent(ReviewActivity.this, photospage.class);

				Bundle data = new Bundle();
				data.putString("whose", "actor");
				gotopage.putExtras(data);
				menu.toggle();
			}
		});

		// Actor Page code end

		// Actress Page code start

		Button actressbtn_sldng = (Button) menu
				.findViewById(R.id.actressbtn_sldng);
		actressbtn_sldng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isintent = true;
				gotopage = new Intent(ReviewActivity.this, photospage.class);

				Bundle data = new Bundle();
				data.putString("whose", "actress");
				gotopage.putExtras(data);
				menu.toggle();
			}
		});

		// Actress Page code end

		findViewById(R.id.BtnSlide).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menu.toggle();
			}
		});

		getreviewsobj = new getreviews();
		
		// The loader must be configured before the tasks below call displayImage.
		imageLoader.init(commonfns.getloaderconfig(this));
		
		// The cached-news task always runs. The review request starts only when
		// isConnectingToInternet on a new cd returns true.
		new getcoverpicnewsfromcache().execute();
		
		if (new cd(ReviewActivity.this)
				.isConnectingToInternet()) {
			getreviewsobj.execute();

		}
	}

	/**
	 * Cancels unfinished tasks with interruption. Their read loops check isCancelled, and
	 * AsyncTask skips onPostExecute after a cancel, so no views are touched after destroy.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (getreviewsobj != null
				&& getreviewsobj.getStatus() != AsyncTask.Status.FINISHED)
			getreviewsobj.cancel(true);
		if (matineeloginobj != null
				&& matineeloginobj.getStatus() != AsyncTask.Status.FINISHED)
			matineeloginobj.cancel(true);
	}

	/**
	 * Listens when social authentication completes
	 * 
	 */
	private final class ResponseListener implements DialogListener {

		/**
		 * Publishes the adapter through commonfns for other screens and builds a title-less
		 * progress dialog without showing it. Events(0, ...) then shows the dialog and starts the
		 * profile request.
		 */
		@Override
		public void onComplete(Bundle values) {
			Log.d("Custom-UI", "Successful");

			commonfns.adapter = adapter;
			providerName = values.getString("provider");
			Log.d("Custom-UI", "providername = " + providerName);
			mDialog = new ProgressDialog(ReviewActivity.this);

			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setMessage("Loading...");

			Events(0, providerName);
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
	 * Only item 0 acts. It shows the dialog created in ResponseListener.onComplete, so this must
	 * run after onComplete has set mDialog. ProfileDataListener later dismisses it on success or
	 * on error.
	 */
	public void Events(int item, final String provider) {
		switch (item) {
		case 0:
			mDialog.show();
			adapter.getUserProfileAsync(new ProfileDataListener());
			break;
		default:
			break;
		}
	}

	private final class ProfileDataListener implements
			SocialAuthListener<Profile> {

		/**
		 * Dismisses the dialog and persists each profile field with its own synchronous commit,
		 * mirroring fb_id, fb_name and mail_id into commonfns. matineelogin reads those three
		 * statics in doInBackground, so they are set before it executes.
		 */
		@Override
		public void onExecute(String providerName, Profile t) {
			Log.d("Custom-UI", "Receiving Data");
			mDialog.dismiss();
			Profile profileMap = t;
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
			// Starts a new login task, because an AsyncTask can run only once. Without a
			// connection the profile stays stored but no web-service login happens.
			if (new cd(ReviewActivity.this)
					.isConnectingToInternet()) {

				matineeloginobj = new matineelogin();
				matineeloginobj.execute();
				Toast.makeText(ReviewActivity.this,
						"Logging into Filmhub",
						2000).show();
			} else {
				Toast.makeText(
						ReviewActivity.this,
						"No Network ,try again",
						2000).show();
			}

		}

		@Override
		public void onError(SocialAuthError e) {
			mDialog.dismiss();
			Toast.makeText(ReviewActivity.this, "Error: please try later", 2000).show();
		}
	}

	/**
	 * True means closing the menu triggers no pager navigation. Section items set it false just
	 * before closing the menu.
	 */
	boolean noaction = true;

	/**
	 * Rebuilds the popup on every resume so login changes made on other screens are shown. When
	 * logged out, the popup has one "login" item with the login icon. When FenberelID is
	 * non-empty, it has "logout" with the logout icon plus "My profile".
	 */
	@Override
	protected void onResume() {

		super.onResume();
		quickAction = new QuickAction(this, QuickAction.VERTICAL);
		String loginchk_quick = "login";
		if (!commonfns.FenberelID.equals("")) {
			loginchk_quick = "logout";
		}
		ActionItem login_item;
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
		// The login item branches on the current FenberelID. Logged out, it starts Facebook
		// authorisation; logged in, it asks for logout confirmation. Any other item opens
		// user_profile_activity.
		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						quickAction.getActionItem(pos);

						if (actionId == login_quick) {
							if (commonfns.FenberelID.equals("")) {

								if (new cd(
										ReviewActivity.this)
										.isConnectingToInternet()) {
									Toast.makeText(
											ReviewActivity.this,
											"Please Wait",
											3000).show();
									adapter.authorize(ReviewActivity.this,
											Provider.FACEBOOK);

								} else {
									Toast.makeText(
											ReviewActivity.this,
											"No Network",
											3000).show();
								}
							} else {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										ReviewActivity.this);
								alertDialogBuilder.setTitle("Logout");
								alertDialogBuilder
										.setMessage("Do you want to logout ?")
										.setCancelable(false)
										.setPositiveButton(
												"Yes",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int id) {
														// A provider logout failure is printed and ignored,
														// so the local logout still happens. Only FenberelID
														// is cleared; the other stored profile keys remain.
														// The activity then restarts with its own intent so
														// that onResume rebuilds everything as logged out.
														try {
															adapter.getCurrentProvider()
																	.logout();
														} catch (Exception e) {
															System.out.println(e);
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
													@Override
													public void onClick(
															DialogInterface dialog,
															int id) {
														// Only dismisses the confirmation; the login state
														// is unchanged.
														dialog.cancel();
													}
												});
								AlertDialog alertDialog = alertDialogBuilder
										.create();
								alertDialog.show();
							}
						} else {
							startActivity(new Intent(ReviewActivity.this,
									user_profile_activity.class));
						}
					}
				});

		login = (ImageView) findViewById(R.id.login);
		// The avatar shows the stored prof_img URL when logged in and the placeholder icon
		// otherwise. Tapping it opens the popup built above.
		if (!commonfns.FenberelID.equals("")) {
			imageLoader.displayImage(jsondata.getString("prof_img", ""), login);
		} else {
			login.setImageResource(R.drawable.user_prof_icn);
		}

		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quickAction.show(v);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			menu.toggle();
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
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
	 * Parses the cached cover XML into parallel lists indexed the same way, plus single values for
	 * the featured star and fresh face. onPostExecute then fills the side menu from them.
	 */
	public class getcoverpicnewsfromcache extends
			AsyncTask<Object, Object, Object> {

		ArrayList newsimage, newstitle, newsdesc, covername, coverpics, news_id, News_Web_Url;

		String Matinee_Star, Matinee_Star_Name, Matinee_Star_Id,
				Fresh_Face_Id, Fresh_Face_Image;
		XMLParser parser;
		Document doc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Fresh lists are made for each run, on the UI thread, before doInBackground fills
			// them.
			newsimage = new ArrayList();

			newstitle = new ArrayList();
			newsdesc = new ArrayList();
			news_id = new ArrayList();
			News_Web_Url = new ArrayList();
		}

		@Override
		protected Object doInBackground(Object... params) {

			try {
				covernews = metrdata.getString("covernews", " ");

				parser = new XMLParser();

				doc = parser.getDomElement(covernews.toString());

				NodeList nl1 = doc.getElementsByTagName("F_News");
				// Each F_News element adds one entry to every list, so index n refers to the same
				// news item in all five lists.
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

					// Each matching element overwrites the fields, so with several Matinee_Star
					// elements the last one's values remain. The Fresh_Face loop below works the
					// same way.
					for (int i = 0; i < nl11.getLength(); i++) {

						Element e = (Element) nl11.item(i);

						Matinee_Star = parser
								.getValue(e, "Matinee_Star_Image");
						Matinee_Star_Id = parser.getValue(e, "Matinee_Star_Id");

					}
				}
				NodeList nl12 = doc.getElementsByTagName("Fresh_Face");
				if (nl12.getLength() > 0) {

					for (int i = 0; i < nl12.getLength(); i++) {

						Element e = (Element) nl12.item(i);

						Fresh_Face_Image = parser.getValue(e,
								"Fresh_Face_Image");
						Fresh_Face_Id = parser.getValue(e, "Fresh_Face_Id");

					}

				}
			} catch (Exception e) {
				// A parse failure is only printed; onPostExecute still runs with whatever was
				// collected before the failure.
				e.printStackTrace();
			}

			return null;

		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			try {

				LinearLayout newslist = (LinearLayout) menu
						.findViewById(R.id.newslinearmenu);
				// Clearing the container first keeps a second run from duplicating rows.
				newslist.removeAllViews();

				for (int n = 0; n < newstitle.size(); n++) {
					// A final copy of the index for the click listener. A tap passes the whole id
					// and URL lists plus this position to NewsPagerActivity.
					final int temp_index = n;
					RelativeLayout rowView1 = (RelativeLayout) getLayoutInflater()
							.inflate(R.layout.news_menu_row, null);

					TextView headtxt = (TextView) rowView1
							.findViewById(R.id.label);

					ImageView imageView1 = (ImageView) rowView1
							.findViewById(R.id.logo);

					headtxt.setText(Html.fromHtml(newstitle.get(n).toString()));

					imageLoader.displayImage(newsimage.get(n).toString(),
							imageView1, commonfns.getdisplayoptions());

					rowView1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {

							Bundle bundle_review_id = new Bundle();
							bundle_review_id.putStringArrayList(
									"arrray_review_id", news_id);

							bundle_review_id.putStringArrayList("News_Web_Url", News_Web_Url);
							bundle_review_id.putInt("pos", temp_index);

							startActivity(new Intent(ReviewActivity.this,
									NewsPagerActivity.class)
									.putExtras(bundle_review_id));
						}
					});
					// add each row view to linear layout
					newslist.addView(rowView1);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {

				// Tapping either featured image queues artist_profile with that artist's id and
				// closes the menu. The activity starts from onClosed.
				ImageView matineestarimg = (ImageView) menu
						.findViewById(R.id.matineestarimg);

				matineestarimg.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						isintent = true;
						gotopage = new Intent(ReviewActivity.this,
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
						gotopage = new Intent(ReviewActivity.this,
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
	 * Fetches one page of reviews and appends its rows to the list. A new instance is needed for
	 * every page, because an AsyncTask executes only once.
	 */
	public class getreviews extends AsyncTask<Object, Object, Object> {
		/**
		 * Looked up when the task is constructed, which happens on the UI thread, in onCreate or
		 * in the load-more click.
		 */
		Button loadmore_button = (Button) findViewById(R.id.btn_review_loadmore);
		ArrayList Review_Title, Review_Image, Review_Date, Review_Views,
				Review_Description, Review_Id;
		XMLParser parser;
		Document doc;

		@Override
		protected void onPreExecute() {
			// The title progress indicator is shown for every page; onPostExecute hides it after
			// adding the rows.
			findViewById(R.id.progress_reviewtitle).setVisibility(View.VISIBLE);
			super.onPreExecute();
			Review_Title = new ArrayList();
			Review_Image = new ArrayList();
			Review_Date = new ArrayList();
			Review_Views = new ArrayList();
			Review_Description = new ArrayList();
			Review_Id = new ArrayList();

		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				// The request body comes from commonfns.getxml, built from two fixed arguments and
				// the current page number, and is sent with a SOAP XML content type.
				HttpPost httppost = new HttpPost(
						"http://www.filmhub.example/webservice/");

				StringEntity se = new StringEntity(commonfns.getxml("1007",
						"25",
						Integer.toString(int_review_current_page_no)), "UTF-8");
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
				String line = "";

				// Lines are joined without separators. Checking isCancelled on each line lets a
				// cancel from onDestroy end the read early.
				while ((line = r.readLine()) != null) {
					xml.append(line);
					if (isCancelled())
						return null;
				}
				parser = new XMLParser();
				doc = parser.getDomElement(xml.toString());

				NodeList nl = doc.getElementsByTagName("Review");
				// Any exception here, including a missing or non-numeric Total_Pages, ends in the
				// catch. The catch returns the exception so onPostExecute can tell a failure from
				// a success.
				Element element_totalpage = (Element) doc
						.getElementsByTagName("Total_Pages").item(0);

				Log.e("print", element_totalpage.getTextContent());

				int_review_total_page_no = Integer
						.parseInt(element_totalpage.getTextContent().toString());

				// The lists keep the same index order, so row i uses entry i of each list.
				if (nl.getLength() > 0) {
					Review_Title.clear();
					Review_Image.clear();
					Review_Date.clear();
					Review_Views.clear();
					Review_Description.clear();
					for (int i = 0; i < nl.getLength(); i++) {

						Element e = (Element) nl.item(i);
						Review_Title.add(parser.getValue(e, "Review_Title"));
						Review_Image.add(parser.getValue(e, "Review_Image"));
						Review_Date.add(parser.getValue(e, "Review_Date"));
						Review_Views.add(parser.getValue(e, "Review_Views"));
						Review_Description.add(parser.getValue(e,
								"Review_Description"));
						Review_Id.add(parser.getValue(e, "Review_Id"));

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return e;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			// Rows are appended after existing ones, so the list grows page by page.
			if (!isCancelled()) {
				try {

					LinearLayout reviewlinear = (LinearLayout) findViewById(R.id.lnr_review_list_container);

					LinearLayout layout = (LinearLayout) getLayoutInflater()
							.inflate(R.layout.raw_load_more, null);
					try {
						View namebar = getLayoutInflater().inflate(
								R.layout.raw_load_more, null);
						((LinearLayout) namebar.getParent()).removeView(namebar);
					} catch (Exception e) {
						e.printStackTrace();
					}

					for (int i = 0; i < Review_Title.size(); i++) {
						final int temp_index = i;
						LinearLayout rowView = (LinearLayout) getLayoutInflater()
								.inflate(R.layout.review_row, null);

						ImageView imageView = (ImageView) rowView
								.findViewById(R.id.logo);
						imageLoader.displayImage(Review_Image.get(i)
								.toString(), imageView,
								commonfns.getdisplayoptions());

						System.out.println(Review_Image.get(i));

						TextView titletxt = (TextView) rowView
								.findViewById(R.id.titletxt);
						titletxt.setText(Html.fromHtml(Review_Title.get(i)
								.toString()));

						TextView desctxt = (TextView) rowView
								.findViewById(R.id.desctxt);
						desctxt.setText(Html.fromHtml(Review_Description.get(i)
								.toString()));

						TextView datetxt = (TextView) rowView
								.findViewById(R.id.datetxt);
						datetxt.setText("Date :"
								+ Review_Date.get(i).toString());

						TextView viewstxt = (TextView) rowView
								.findViewById(R.id.viewstxt);
						viewstxt.setText(Review_Views.get(i).toString()
								+ " Views");

						rowView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								Bundle bundle_review_id = new Bundle();
								// A tap passes this page's Review_Id list and the row index to
								// ReviewPageViewActivity.
								bundle_review_id.putStringArrayList(
										"arrray_review_id", Review_Id);

								bundle_review_id.putInt("pos", temp_index);

								startActivity(new Intent(ReviewActivity.this,
										ReviewPageViewActivity.class)
										.putExtras(bundle_review_id));
							}
						});
						reviewlinear.addView(rowView);
					}
					findViewById(R.id.progress_reviewtitle).setVisibility(
							View.INVISIBLE);
					// A null result means success, so the next page is requested next time. After
					// an exception, the counter stays put and load more retries the same page.
					if (result == null)
						int_review_current_page_no = int_review_current_page_no + 1;
					else
						Toast.makeText(ReviewActivity.this, "No Network ,try again", 2000).show();
					// For example, with 3 total pages, finishing page 1 sets the counter to 2;
					// since 2 is at most 3, the button is shown. After page 3, the counter becomes
					// 4, and the button is hidden.
					if (int_review_current_page_no <= int_review_total_page_no) {
						findViewById(R.id.progress_review_loadmore)
								.setVisibility(View.GONE);
						loadmore_button.setVisibility(View.VISIBLE);
						loadmore_button
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										// Hides the button while a page loads so the same page is
										// not requested twice.
										loadmore_button
												.setVisibility(View.GONE);
										findViewById(
												R.id.progress_review_loadmore)
												.setVisibility(View.VISIBLE);
										getreviewsobj = new getreviews();
										getreviewsobj.execute();
									}
								});
					} else {
						findViewById(R.id.progress_review_loadmore)
								.setVisibility(View.INVISIBLE);
						loadmore_button.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	String providerName;

	SocialAuthAdapter adapter;
	ProgressDialog mDialog;
	QuickAction quickAction;

	// login to the web service
	public class matineelogin extends AsyncTask<Object, Object, Object> {
		XMLParser parser;
		Document doc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * Posts the login XML built from a fixed argument and the fb_id, mail_id and fb_name
		 * statics. For each User element it stores FBID, EmailID and FenberelID in preferences and
		 * commonfns, so with several elements the last one wins. Failures are only printed and
		 * null is always returned, so onPostExecute decides from FenberelID alone.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			try {

				HttpPost httppost = new HttpPost(
						"https://www.filmhub.example/webservice/");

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
				String line = "";

				while ((line = r.readLine()) != null) {
					xml.append(line);
					System.out.println(line);
					// Stops reading as soon as the task is cancelled.
					if (isCancelled())
						return null;
				}
				parser = new XMLParser();
				doc = parser.getDomElement(xml.toString());

				NodeList nl = doc.getElementsByTagName("User");

				if (nl.getLength() > 0) {
					for (int i = 0; i < nl.getLength(); i++) {
						Element e = (Element) nl.item(i);

						jsondata.edit()
								.putString("fb_id", parser.getValue(e, "FBID"))
								.commit();
						commonfns.fb_id = parser.getValue(e, "FBID");

						jsondata.edit()
								.putString("mail_id",
										parser.getValue(e, "EmailID")).commit();
						commonfns.mail_id = parser.getValue(e, "EmailID");
						jsondata.edit()
								.putString("FenberelID",
										parser.getValue(e, "FenberelID"))
								.commit();
						commonfns.FenberelID = parser.getValue(e,
								"FenberelID");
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
			// Rebuilds the avatar and popup for the new login state. Unlike onResume, it adds both
			// items whatever FenberelID is.
			if (!isCancelled()) {

				String loginchk_quick = "login";
				if (!commonfns.FenberelID.equals("")) {
					loginchk_quick = "logout";
					imageLoader.displayImage(jsondata.getString("prof_img", ""),
							login);
				} else {
					login.setImageResource(R.drawable.user_prof_icn);
				}
				ActionItem login_item;
				if (!commonfns.FenberelID.equals("")) {
					login_item = new ActionItem(
							login_quick,
							loginchk_quick,
							getResources().getDrawable(
									R.drawable.logout));
				} else {
					login_item = new ActionItem(
							login_quick,
							loginchk_quick,
							getResources().getDrawable(
									R.drawable.login));
				}
				ActionItem my_prof_item = new ActionItem(
						my_prof,
						"My Profile",
						getResources().getDrawable(
								R.drawable.user_prof_notloged));
				quickAction = new QuickAction(
						ReviewActivity.this);
				quickAction.addActionItem(login_item);
				quickAction.addActionItem(my_prof_item);
				quickAction
						.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
							@Override
							public void onItemClick(
									QuickAction source, int pos,
									int actionId) {
								quickAction.getActionItem(pos);

								if (actionId == login_quick) {
									if (commonfns.FenberelID.equals("")) {
										if (new cd(
												ReviewActivity.this)
												.isConnectingToInternet()) {
											Toast.makeText(
													ReviewActivity.this,
													"Please Wait",
													3000).show();
											adapter.authorize(
													ReviewActivity.this,
													Provider.FACEBOOK);

										} else {
											Toast.makeText(
													ReviewActivity.this,
													"No Network",
													3000).show();
										}
									} else {
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
												ReviewActivity.this);
										alertDialogBuilder
												.setTitle("Logout");
										alertDialogBuilder
												.setMessage(
														"Do you want to logout ?")
												.setCancelable(false)
												.setPositiveButton(
														"Yes",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int id) {
																// Logs out the same way as the popup built in
																// onResume: clears FenberelID and restarts the
																// activity.
																try {
																	adapter.getCurrentProvider().logout();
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
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int id) {
																dialog.cancel();
															}
														});
										AlertDialog alertDialog = alertDialogBuilder
												.create();
										alertDialog.show();
									}

								} else {
									startActivity(new Intent(
											ReviewActivity.this,
											user_profile_activity.class));
								}
							}
						});

				// Rebinds the avatar so that a tap shows the popup just rebuilt.
				login.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						quickAction.show(v);
					}
				});

			}

		}
	}
}
