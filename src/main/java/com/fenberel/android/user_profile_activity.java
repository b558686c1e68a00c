/*
 * Shows a signed-in user's waiting, wishlist, watched and fan-artist lists as four tabs of
 * inflated rows. Each row opens a detail screen, and its delete icon posts a removal and then
 * restarts this activity on the same tab. onCreate wires the sliding menu, fills the menu's news
 * and artist slots from cached XML, copies the stored login fields into commonfns statics and then
 * runs prof_details, which fills the shared parallel lists and draws the wishlist or the tab named
 * by the "click" extra. Logging in goes SocialAuthAdapter.authorize, ResponseListener, Events(0),
 * ProfileDataListener and finally matineelogin, which stores the FenberelID the server returns.
 * Delete handlers hand their row index, request code and item id to the removal tasks through
 * activity fields, not task arguments.
 */
package com.fenberel.android;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnClosedListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.protocol.HTTP;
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
import quickaction.metro.matinee.QuickAction.OnActionItemClickListener;

/**
 * Profile screen showing the user's waiting, wishlist, watched and fan-artist lists from the
 * server, with a sliding menu and a login/logout quick action. Login state is whether
 * FenberelID in the "fenberel" preferences is empty or not.
 */
public class user_profile_activity extends Activity {
	/**
	 * Container for the rows of whichever tab is showing; every tab handler and
	 * prof_details.onPostExecute empty it with removeAllViews before adding rows, so only one list
	 * is ever visible.
	 */
	LinearLayout mylayout;
	/**
	 * Four groups of parallel lists: for any index i, the Id, Image and Name lists of one group
	 * describe the same item. Only prof_details fills them. The row loops count by the Id list and
	 * index the other two, so a group must keep its three lists the same length.
	 */
	ArrayList Waiting_Movie_Id, Waiting_Movie_Image, Waiting_Movie_Name,WishList_Movie_Id, WishList_Movie_Image, WishList_Movie_Name,Watched_Movie_Id, Watched_Movie_Image, Watched_Movie_Name,UFA_Id, UFA_Image, UFA_Name;
	/**
	 * Row index of the last tapped delete icon, copied from the icon's view id. The dialog's OK
	 * handler reads it later to pick the item, so a second delete tap before OK would replace it.
	 */
	int id;
	/**
	 * isintent and gotopage hold a pending navigation: menu buttons fill them and close the menu,
	 * and the menu's closed listener starts gotopage once the slide has finished, then clears the
	 * flag.
	 */
	boolean isintent = false;
	Intent gotopage;
	/**
	 * Set to false by the home-pager menu items; the closed listener then finishes this screen,
	 * brings MainActivity forward on page commonfns.currentitem and sets it back to true.
	 */
	boolean noaction = true;
	/**
	 * Filled by the delete handlers just before a removal task starts. remove_from_wishlist reads
	 * requestid and movieid and remove_fan reads artistid, all inside doInBackground.
	 */
	String requestid,movieid,artistid;

	/**
	 * Analytics activity tracking starts here and is stopped in onStop, so each visible period of
	 * the screen is reported as one pair.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Any exception from the analytics stop call is swallowed so that stopping the activity
		// always completes.
		try {
		EasyTracker.getInstance(this).activityStop(this);
		}
		catch(Exception e)
		{}
	}

	/**
	 * Tab buttons. The selected tab gets the blue background and the other three violet; each tab
	 * handler resets all four.
	 */
	Button waitingbtn, wishbtn, watched_btn, fans_btn;
	/**
	 * Shared ImageLoader instance; it is initialised in onCreate with commonfns.getloaderconfig
	 * before any displayImage call in this class runs.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Raw XML for the menu's news and artist slots, read from the "covernews" key of metrdata by
	 * getcoverpicnewsfromcache.
	 */
	String covernews;
	/**
	 * metrdata holds the cached menu XML. jsondata is the "fenberel" file that holds fb_id,
	 * mail_id, fb_name, first_name, last_name, prof_img and FenberelID.
	 */
	SharedPreferences metrdata, jsondata;
	/**
	 * Social login adapter, created at the end of onCreate with ResponseListener as its callback;
	 * the quick action and both logout dialogs use it.
	 */
	SocialAuthAdapter adapter;
	String providerName;
	/**
	 * Progress dialog built in ResponseListener.onComplete, shown by Events(0) and dismissed by
	 * ProfileDataListener. Events must therefore run only after onComplete has created it.
	 */
	ProgressDialog mDialog;
	matineelogin matineeloginobj;
	prof_details prof_detailsobj;
	SlidingMenu menu;
	ImageView login, moviepic;
	QuickAction quickAction;
	boolean status;
	/**
	 * Action ids handed to ActionItem; onItemClick compares the id it receives with login_quick to
	 * know the login item was tapped.
	 */
	private static final int login_quick = 1, my_prof = 2;
	/**
	 * Tab that prof_details opens after loading: 1 waiting, 2 watched, 3 fans. Any other value,
	 * including 0 when no extra is given, leaves the wishlist. Delete handlers pass this extra
	 * when they restart the screen, so the user lands back on the tab they deleted from.
	 */
	int click = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView because it has to be in place before the layout
		// is inflated. The Holo theme exists only from Honeycomb on, so older devices keep the
		// manifest theme.
		int currentapiVersion = Build.VERSION.SDK_INT;
		if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
			this.setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
		}
		setContentView(R.layout.user_prof);
		// Builds a banner ad at runtime, marks the emulator as a test device and appends the ad
		// view to the layout's linearlayout container.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		AdView adView = new AdView(getApplicationContext());
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adView.loadAd(adRequest);
		LinearLayout linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
		linearlayout.addView(adView);
		// With no extras the field keeps its initial 0, so prof_details shows the wishlist.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			click = extras.getInt("click");
			System.out.println("click: "+click);
		}

		// Both preference files are private to the app. jsondata is read again further down before
		// the login fields are copied.
		metrdata = getSharedPreferences("metrdata", MODE_PRIVATE);
		jsondata = getSharedPreferences("fenberel", MODE_PRIVATE);
		// configure the SlidingLayout
		menu = new SlidingMenu(this);
		// The menu slides in from the left and opens on a drag from the screen edge only, so drags
		// inside the row list do not open it.
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		menu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.70f);
		// SLIDING_CONTENT attaches the menu behind the content view only, leaving the window decor
		// in place.
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.slidingmenu);
		// Each navigation button only records its target and closes the menu; the activity is
		// started by the closed listener, after the close animation.
		Button nw_showing_btn_sldng = (Button) menu.findViewById(R.id.nw_showing_btn_sldng);
		nw_showing_btn_sldng.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				isintent = true;
				gotopage = new Intent(user_profile_activity.this, now_showing.class);
				menu.toggle();
			}
		});
		// If a handler set both flags, both branches would run, but each handler shown sets only
		// one. The home branch uses REORDER_TO_FRONT so an existing MainActivity instance comes
		// forward instead of a new one, then moves the static MainActivity.pager to the page the
		// menu item chose.
		menu.setOnClosedListener(new OnClosedListener() {
			@Override
			public void onClosed() {
				if (!noaction) {
					noaction = true;
					finish();
					startActivity(new Intent(getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
					MainActivity.pager.setCurrentItem(commonfns.currentitem);
				}
				if (isintent) {
					isintent = false;
					startActivity(gotopage);
				}
			}
		});
		// Tapping the slidingclick area inside the menu closes the menu with no pending
		// navigation.
		menu.findViewById(R.id.slidingclick).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				menu.toggle();
			}
		});
		// Home, videos, profile and film list items pick pager pages 0, 1, 2 and 3 through
		// commonfns.currentitem; the closed listener then returns to MainActivity on that page.
		LinearLayout homemenu = (LinearLayout) menu.findViewById(R.id.homemenu);
		homemenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				noaction = false;
				commonfns.currentitem = 0;
				menu.toggle();
			}
		});
		Button talk_btn_sldng = (Button) menu.findViewById(R.id.talk_btn_sldng);
		talk_btn_sldng.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				isintent = true;
				gotopage = new Intent(getApplicationContext(), talkpage.class);
				menu.toggle();
			}
		});
		ImageView aboutus = (ImageView) menu.findViewById(R.id.aboutus);
		aboutus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isintent = true;
				gotopage = new Intent(getApplicationContext(), about.class);
				menu.toggle();
			}
		});
		LinearLayout videosmenu = (LinearLayout) menu.findViewById(R.id.videosmenu);
		videosmenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				noaction = false;
				// Videos also sets commonfns.videorefreshchk before the menu closes.
				commonfns.videorefreshchk = true;
				commonfns.currentitem = 1;
				menu.toggle();
			}
		});
		// The post-review item sets neither flag, so closing the menu afterwards leaves the user
		// on this screen.
		LinearLayout postreviewmenu = (LinearLayout) menu.findViewById(R.id.postreviewmenu);
		postreviewmenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.toggle();
			}
		});
		LinearLayout profilemenu = (LinearLayout) menu.findViewById(R.id.profilemenu);
		profilemenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				noaction = false;
				commonfns.currentitem = 2;
				menu.toggle();
			}
		});
		LinearLayout filmlistmenu = (LinearLayout) menu.findViewById(R.id.filmlistmenu);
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
			public void onClick(View v) {
				isintent = true;
				gotopage = new Intent(getApplicationContext(), NewsmoreActivity.class);
				menu.toggle();
			}
		});
		Button reviewbtn_sldng = (Button) menu.findViewById(R.id.reviewbtn_sldng);
		reviewbtn_sldng.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				isintent = true;
				gotopage = new Intent(getApplicationContext(), ReviewActivity.class);
				menu.toggle();
			}
		});
		// The actor and actress buttons open the same photospage activity and differ only by the
		// "whose" extra, "actor" or "actress".
		Button actorbtn_sldng = (Button) menu.findViewById(R.id.actorbtn_sldng);
		actorbtn_sldng.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				isintent = true;
				gotopage = new Intent(getApplicationContext(), photospage.class);
				Bundle data = new Bundle();
				data.putString("whose", "actor");
				gotopage.putExtras(data);
				menu.toggle();
			}
		});
		Button actressbtn_sldng = (Button) menu.findViewById(R.id.actressbtn_sldng);
		actressbtn_sldng.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				isintent = true;
				gotopage = new Intent(getApplicationContext(), photospage.class);
				Bundle data = new Bundle();
				data.putString("whose", "actress");
				gotopage.putExtras(data);
				menu.toggle();
			}
		});
		// The BtnSlide button in the main layout opens and closes the same menu as the MENU key.
		findViewById(R.id.BtnSlide).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.toggle();
			}
		});

		mylayout = (LinearLayout) findViewById(R.id.listView1);

		// The loader is initialised again on each onCreate, before prof_details and the menu task
		// call displayImage.
		imageLoader.init(commonfns.getloaderconfig(this));

		// The lists are created before prof_details executes, because its doInBackground appends
		// to them directly.
		Waiting_Movie_Id = new ArrayList();
		Waiting_Movie_Image = new ArrayList();
		Waiting_Movie_Name = new ArrayList();

		WishList_Movie_Id = new ArrayList();
		WishList_Movie_Image = new ArrayList();
		WishList_Movie_Name = new ArrayList();

		Watched_Movie_Id = new ArrayList();
		Watched_Movie_Image = new ArrayList();
		Watched_Movie_Name = new ArrayList();

		UFA_Id = new ArrayList();
		UFA_Image = new ArrayList();
		UFA_Name = new ArrayList();

		wishbtn = (Button) findViewById(R.id.wishbtn);
		waitingbtn = (Button) findViewById(R.id.waitingbtn);
		watched_btn = (Button) findViewById(R.id.watched_btn);
		fans_btn = (Button) findViewById(R.id.fans_btn);

		// Rebuilds the wishlist tab from the lists already loaded; no network call is made. A row
		// is inflated with mylayout as parent but not attached, so it gets suitable layout params
		// and is added after the loop. With an empty list the tab shows nothing.
		wishbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				List<View> views = new ArrayList<View>();
				views.clear();
				mylayout.removeAllViews();
				for (int i = 0; i < WishList_Movie_Id.size(); i++) {
					View hiddenInfo = getLayoutInflater().inflate(R.layout.user_prof_det_row, mylayout, false);
					TextView nameText = (TextView) hiddenInfo.findViewById(R.id.titletxt);
					nameText.setText(WishList_Movie_Name.get(i).toString());

					LinearLayout row = (LinearLayout) hiddenInfo.findViewById(R.id.listLay);
					ImageView image = (ImageView) hiddenInfo.findViewById(R.id.imageView1);
					ImageView delete = (ImageView) hiddenInfo.findViewById(R.id.delete);
					delete.setVisibility(View.VISIBLE);
					imageLoader.displayImage(WishList_Movie_Image.get(i).toString(), image);

							// The loop index is stored as the view id of the delete icon and of
							// the row, so the shared listener types can recover the position with
							// v.getId(). For example, the third row gets id 2, and tapping it
							// reads WishList_Movie_Id.get(2).
							delete.setId(i);
							row.setId(i);
							delete.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// The index and the request code go into activity fields,
									// because the OK handler below runs later and reads them from
									// there.
									id = v.getId();
									requestid = "1632";
									// CREATING ALERTDIALOG FOR DELETION
									final Dialog dialog = new Dialog(user_profile_activity.this);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(R.layout.dialog_delete);

									Button ok = (Button) dialog.findViewById(R.id.btn_dialog_ok);
									Button cancel = (Button) dialog.findViewById(R.id.btn_dialog_cancel);

									ok.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// Picks the movie with the index saved when the icon
											// was tapped, starts the removal and restarts the
											// screen without a click extra, so the new instance
											// opens on the wishlist. The restart does not wait for
											// the removal task.
											movieid=WishList_Movie_Id.get(id).toString(); 
											remove_from_wishlist remove_class= new remove_from_wishlist();
											 remove_class.execute();
											 startActivity(new Intent(getApplicationContext(), user_profile_activity.class));
												finish();
										}
									});

									cancel.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});
									dialog.show();
								}
							});
							// A row tap opens movie_profile with the id and name at the row's
							// index.
							row.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent moviepage = new Intent(getApplicationContext(), movie_profile.class);
									Bundle moviedata = new Bundle();
									moviedata.putString("movieid", WishList_Movie_Id.get(v.getId()).toString());
									moviedata.putString("moviename", WishList_Movie_Name.get(v.getId()).toString());
									moviepage.putExtras(moviedata);
									startActivity(moviepage);
								}
							});
					// Full width and content height, the same params every tab uses for its rows.
					hiddenInfo.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					views.add(hiddenInfo);
				}
				// Rows are collected in views first and added only after every row is built.
				for (int i = 0; i < views.size(); i++) {
					mylayout.addView(views.get(i));
				}
				// Marks the wishlist as the selected tab.
				wishbtn.setBackgroundResource(R.drawable.blue);
				waitingbtn.setBackgroundResource(R.drawable.violet);
				watched_btn.setBackgroundResource(R.drawable.violet);
				fans_btn.setBackgroundResource(R.drawable.violet);
			}
		});
		// Same row building as the wishlist tab, over the waiting lists, with request code "1612"
		// for deletion.
		waitingbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				List<View> views = new ArrayList<View>();
				views.clear();
				mylayout.removeAllViews();
				for (int i = 0; i < Waiting_Movie_Id.size(); i++) {
					View hiddenInfo = getLayoutInflater().inflate(R.layout.user_prof_det_row, mylayout, false);
					TextView nameText = (TextView) hiddenInfo.findViewById(R.id.titletxt);
					nameText.setText(Waiting_Movie_Name.get(i).toString());

					LinearLayout row = (LinearLayout) hiddenInfo.findViewById(R.id.listLay);
					ImageView image = (ImageView) hiddenInfo.findViewById(R.id.imageView1);
					ImageView delete = (ImageView) hiddenInfo.findViewById(R.id.delete);
					delete.setVisibility(View.VISIBLE);
					imageLoader.displayImage(Waiting_Movie_Image.get(i).toString(), image);

							delete.setId(i);
							row.setId(i);
							delete.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									id = v.getId();
									requestid = "1612";
									// CREATING ALERTDIALOG FOR DELETION
									final Dialog dialog = new Dialog(user_profile_activity.this);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(R.layout.dialog_delete);

									Button ok = (Button) dialog.findViewById(R.id.btn_dialog_ok);
									Button cancel = (Button) dialog.findViewById(R.id.btn_dialog_cancel);

									ok.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// After the removal starts, the screen restarts with
											// click 1 so the new instance reopens the waiting tab.
											movieid=Waiting_Movie_Id.get(id).toString(); 
											remove_from_wishlist remove_class= new remove_from_wishlist();
											 remove_class.execute();
											 Intent in = new Intent(getApplicationContext(), user_profile_activity.class);
                                 				Bundle extras = new Bundle();
                                 				extras.putInt("click", 1);
                                 				in.putExtras(extras);
                                 				startActivity(in);
                                 			// The dialog is dismissed before finish; any exception
                                 			// from the dismiss is ignored so finish still runs.
                                 			try{
                                 				dialog.dismiss();
                                 				}
                                 				catch(Exception e)
                                 				{}
                                 				finish();
										}
									});

									cancel.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});
									dialog.show();
								}
							});
							row.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent moviepage = new Intent(getApplicationContext(), movie_profile.class);
									Bundle moviedata = new Bundle();
									moviedata.putString("movieid", Waiting_Movie_Id.get(v.getId()).toString());
									moviedata.putString("moviename", Waiting_Movie_Name.get(v.getId()).toString());
									moviepage.putExtras(moviedata);
									startActivity(moviepage);
								}
							});
					hiddenInfo.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					views.add(hiddenInfo);
				}
				for (int i = 0; i < views.size(); i++) {
					mylayout.addView(views.get(i));
				}
				// Marks the waiting tab as selected.
				wishbtn.setBackgroundResource(R.drawable.violet);
				waitingbtn.setBackgroundResource(R.drawable.blue);
				watched_btn.setBackgroundResource(R.drawable.violet);
				fans_btn.setBackgroundResource(R.drawable.violet);
			}
		});
		// Same row building over the watched lists, with request code "1622" for deletion.
		watched_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				List<View> views = new ArrayList<View>();
				views.clear();
				mylayout.removeAllViews();
				for (int i = 0; i < Watched_Movie_Id.size(); i++) {
					View hiddenInfo = getLayoutInflater().inflate(R.layout.user_prof_det_row, mylayout, false);
					TextView nameText = (TextView) hiddenInfo.findViewById(R.id.titletxt);
					nameText.setText(Watched_Movie_Name.get(i).toString());

					LinearLayout row = (LinearLayout) hiddenInfo.findViewById(R.id.listLay);
					ImageView image = (ImageView) hiddenInfo.findViewById(R.id.imageView1);
					ImageView delete = (ImageView) hiddenInfo.findViewById(R.id.delete);
					delete.setVisibility(View.VISIBLE);
					imageLoader.displayImage(Watched_Movie_Image.get(i).toString(), image);

							delete.setId(i);
							row.setId(i);
							delete.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									id = v.getId();
									requestid = "1622";
									// CREATING ALERTDIALOG FOR DELETION
									final Dialog dialog = new Dialog(user_profile_activity.this);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(R.layout.dialog_delete);

									Button ok = (Button) dialog.findViewById(R.id.btn_dialog_ok);
									Button cancel = (Button) dialog.findViewById(R.id.btn_dialog_cancel);

									ok.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// After the removal starts, the screen restarts with
											// click 2 so the new instance reopens the watched tab.
											movieid=Watched_Movie_Id.get(id).toString(); 
											remove_from_wishlist remove_class= new remove_from_wishlist();
											 remove_class.execute();
											 Intent in = new Intent(getApplicationContext(), user_profile_activity.class);
		                                 				Bundle extras = new Bundle();
		                                 				extras.putInt("click", 2);
		                                 				in.putExtras(extras);
		                                 				startActivity(in);
		                                 			try{
		                                 				dialog.dismiss();
		                                 				}
		                                 				catch(Exception e)
		                                 				{}
		                                 				finish();
										}
									});

									cancel.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});
									dialog.show();
								}
							});
							row.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent moviepage = new Intent(getApplicationContext(), movie_profile.class);
									Bundle moviedata = new Bundle();
									moviedata.putString("movieid", Watched_Movie_Id.get(v.getId()).toString());
									moviedata.putString("moviename", Watched_Movie_Name.get(v.getId()).toString());
									moviepage.putExtras(moviedata);
									startActivity(moviepage);
								}
							});
					hiddenInfo.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					views.add(hiddenInfo);
				}
				for (int i = 0; i < views.size(); i++) {
					mylayout.addView(views.get(i));
				}
				// Marks the watched tab as selected.
				wishbtn.setBackgroundResource(R.drawable.violet);
				waitingbtn.setBackgroundResource(R.drawable.violet);
				watched_btn.setBackgroundResource(R.drawable.blue);
				fans_btn.setBackgroundResource(R.drawable.violet);
			}
		});
		// Same row building over the fan-artist lists; deletion uses remove_fan, which takes
		// artistid.
		fans_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				List<View> views = new ArrayList<View>();
				views.clear();
				mylayout.removeAllViews();
				for (int i = 0; i < UFA_Id.size(); i++) {
					View hiddenInfo = getLayoutInflater().inflate(R.layout.user_prof_det_row, mylayout, false);
					TextView nameText = (TextView) hiddenInfo.findViewById(R.id.titletxt);
					nameText.setText(UFA_Name.get(i).toString());

					LinearLayout row = (LinearLayout) hiddenInfo.findViewById(R.id.listLay);
					ImageView image = (ImageView) hiddenInfo.findViewById(R.id.imageView1);
					ImageView delete = (ImageView) hiddenInfo.findViewById(R.id.delete);
					delete.setVisibility(View.VISIBLE);
					imageLoader.displayImage(UFA_Image.get(i).toString(), image);

							delete.setId(i);
							row.setId(i);
							delete.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Fan rows set no requestid. remove_fan sends its own fixed
									// request code together with artistid.
									id = v.getId();
									//CREATING ALERTDIALOG FOR DELETION
									final Dialog dialog = new Dialog(user_profile_activity.this);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(R.layout.dialog_delete);

									Button ok = (Button) dialog.findViewById(R.id.btn_dialog_ok);
									Button cancel = (Button) dialog.findViewById(R.id.btn_dialog_cancel);

									ok.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// The artist id at the saved index goes into artistid,
											// then the screen restarts with click 3 so the new
											// instance reopens the fans tab.
											artistid=UFA_Id.get(id).toString(); 
											remove_fan remove_class= new remove_fan();
											 remove_class.execute();
											 Intent in = new Intent(getApplicationContext(), user_profile_activity.class);
		                                 				Bundle extras = new Bundle();
		                                 				extras.putInt("click", 3);
		                                 				in.putExtras(extras);
		                                 				startActivity(in);
		                                 			try{
		                                 				dialog.dismiss();
		                                 				}
		                                 				catch(Exception e)
		                                 				{}
		                                 				finish();
										}
									});

									cancel.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});
									dialog.show();
								}
							});
					// Fan rows open artist_profile instead of movie_profile, passing isphotos "no"
					// and the artist id at the row's index.
					row.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// This local gotopage hides the activity field, so opening an artist
							// leaves the menu's pending navigation untouched.
							Intent gotopage = new Intent(getApplicationContext(), artist_profile.class);
							Bundle moviedata = new Bundle();
							moviedata.putString("isphotos", "no");
							moviedata.putString("artistid", UFA_Id.get(v.getId()).toString());
							gotopage.putExtras(moviedata);
							startActivity(gotopage);
						}
					});
					hiddenInfo.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					views.add(hiddenInfo);
				}
				for (int i = 0; i < views.size(); i++) {
					mylayout.addView(views.get(i));
				}
				// Marks the fans tab as selected.
				wishbtn.setBackgroundResource(R.drawable.violet);
				waitingbtn.setBackgroundResource(R.drawable.violet);
				watched_btn.setBackgroundResource(R.drawable.violet);
				fans_btn.setBackgroundResource(R.drawable.blue);
			}
		});

		// Created here; ProfileDataListener creates a new one for each social login, as an
		// AsyncTask runs once: a second execute() on the same object throws IllegalStateException.
		matineeloginobj = new matineelogin();
		// Created here but executed only after the preference values are copied into commonfns
		// below, because its doInBackground reads commonfns.FenberelID and fb_id.
		prof_detailsobj = new prof_details();
		// Reads only cached preferences, with no network call, and fills the menu's news list and
		// artist images.
		new getcoverpicnewsfromcache().execute();
		jsondata = this.getSharedPreferences("fenberel", MODE_PRIVATE);
		// The four login fields go into commonfns statics, which the request tasks read; an absent
		// key becomes an empty string.
		commonfns.fb_id = jsondata.getString("fb_id", "");
		commonfns.mail_id = jsondata.getString("mail_id", "");
		commonfns.FenberelID = jsondata.getString("FenberelID", "");
		commonfns.fb_name = jsondata.getString("fb_name", "");
		prof_detailsobj.execute();
		login = (ImageView) findViewById(R.id.login);
		moviepic = (ImageView) findViewById(R.id.moviepic);

		// quick action event
		quickAction = new QuickAction(this, QuickAction.VERTICAL);
		String loginchk_quick = "Login";
		// An empty FenberelID means no user is logged in. It chooses both the item's label and
		// its icon.
		if (!commonfns.FenberelID.equals("")) {
			loginchk_quick = "Logout";
		}
		ActionItem login_item;
		if (!commonfns.FenberelID.equals("")) {
			login_item = new ActionItem(login_quick, loginchk_quick, getResources().getDrawable(R.drawable.logout));
		} else {
			login_item = new ActionItem(login_quick, loginchk_quick, getResources().getDrawable(R.drawable.login));
		}
		ActionItem dummy = new ActionItem(my_prof, "", getResources().getDrawable(R.drawable.tspn));
		quickAction.addActionItem(login_item);
		quickAction.setOnActionItemClickListener(new OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				ActionItem actionItem = quickAction.getActionItem(pos);
				if (actionId == login_quick) {
					// CHECK USER LOGIN OR NOT
					if (!commonfns.FenberelID.equals("")) {
						android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(user_profile_activity.this);
						alertDialogBuilder.setTitle("Logout");
						alertDialogBuilder.setMessage("Do you want to logout ?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Any exception from the provider logout is printed and the local
								// logout still goes ahead.
								try {
									adapter.getCurrentProvider().logout();
								} catch (Exception L) {
										System.out.println(L);
									}
								// commit writes the empty FenberelID at once, before the screen
								// restarts and reads it again.
								jsondata.edit().putString("FenberelID", "")
										.commit();
								commonfns.FenberelID = "";
								// Finishing and starting the same intent rebuilds the screen, so
								// the quick action, the header and the lists are built again in
								// the logged-out state.
								Intent intent = getIntent();
								finish();
								startActivity(intent);
								// MainActivity.login is a static view that may not exist; it is
								// updated only when set.
								if (MainActivity.login != null)
									MainActivity.login.setImageResource(R.drawable.user_prof_icn);
							}
						}).setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
						android.app.AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();

					}
					else
					{
						// CHECK INTERNET
						if (new cd(user_profile_activity.this).isConnectingToInternet()) {
							Toast.makeText(user_profile_activity.this, "Please Wait", 3000).show();
							// Starts the Facebook authorisation; the result arrives in
							// ResponseListener, whose onComplete goes on to fetch the profile.
							adapter.authorize(user_profile_activity.this, Provider.FACEBOOK);
							}
						else
						{
							Toast.makeText(user_profile_activity.this, "No Network", 3000).show();
						}
					}
							}
						}
					}
				);
		// For a logged-in user the stored picture is first evicted from the memory cache so a
		// changed image is loaded again, then shown in both image views with the stored name and
		// mail.
		if (!commonfns.FenberelID.equals("")) {
			MemoryCacheUtil.removeFromCache(jsondata.getString("prof_img", ""), imageLoader.getMemoryCache());
			imageLoader.displayImage(jsondata.getString("prof_img", ""), login);
			imageLoader.displayImage(jsondata.getString("prof_img", ""), moviepic);
			TextView movienametxt = (TextView) findViewById(R.id.movienametxt);
			movienametxt.setText(jsondata.getString("fb_name", ""));
			TextView mail_id_txt = (TextView) findViewById(R.id.mail_id_txt);
			mail_id_txt.setText(jsondata.getString("mail_id", ""));
		} else {
			// Logged out: both image views show the default user icon and the text fields keep
			// their layout values.
			login.setImageResource(R.drawable.user_prof_icn);
			moviepic.setImageResource(R.drawable.user_prof_icn);
		}
		// Tapping the login image shows the quick action anchored to it;
		// matineelogin.onPostExecute replaces this listener after a login.
		login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				quickAction.show(v);
			}
		});
		// Created last, but every use is in a click handler that can only run after onCreate
		// returns, so it is set by then.
		adapter = new SocialAuthAdapter(new ResponseListener());

	}

	protected void onDestroy() {
		super.onDestroy();
		// Unfinished profile and login tasks are cancelled with interrupt. A cancelled AsyncTask
		// gets onCancelled instead of onPostExecute, so neither touches the destroyed views.
		if (prof_detailsobj != null && !(prof_detailsobj.getStatus() == Status.FINISHED)) {
			prof_detailsobj.cancel(true);
		}
		if (matineeloginobj != null && !(matineeloginobj.getStatus() == Status.FINISHED)) {
			matineeloginobj.cancel(true);
		}
	}

	/**
	 * Position 0 shows the progress dialog and asks the adapter for the profile, which arrives in
	 * ProfileDataListener; any other position does nothing. mDialog must already be built, as
	 * ResponseListener does.
	 */
	public void Events(int position, String provider) {

		switch (position) {
		case 0:
			mDialog.show();
			adapter.getUserProfileAsync(new ProfileDataListener());
			break;

		}
	}

	/**
	 * Callback for adapter.authorize. Only onComplete carries on with the login; back, cancel and
	 * error are just logged, leaving the user logged out.
	 */
	private final class ResponseListener implements DialogListener {
		public void onComplete(Bundle values) {
			Log.d("Custom-UI", "Successful");
			// The authorised adapter is published to commonfns, then a progress dialog is built
			// for Events to show.
			commonfns.adapter = adapter;
			providerName = values.getString("provider");
			Log.d("Custom-UI", "providername = " + providerName);
			mDialog = new ProgressDialog(user_profile_activity.this);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setMessage("Loading...");
			Events(0, providerName);
		}

		public void onBack() {
			Log.d("Custom-UI", "Dialog Closed by pressing Back Key");
		}

		public void onCancel() {
			Log.d("Custom-UI", "Cancelled");
		}

		public void onError(SocialAuthError error) {
			Log.d("Custom-UI", "Error");
			error.printStackTrace();
		}
	}

	/**
	 * BaseAdapter over two parallel lists. getCount uses the name list, so the image list must be
	 * at least that long.
	 */
	public class LazyAdapter extends BaseAdapter {
		private ArrayList Name, images;
		private LayoutInflater inflater = null;

		public LazyAdapter(ArrayList names, ArrayList images) {
			Name = names;
			this.images = images;
			// The inflater comes from the enclosing activity, so this adapter only works inside
			// this activity.
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return Name.size();
		}

		public Object getItem(int position) {
			// Returns the position itself, not the list element.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			// A recycled convertView is reused; otherwise a row is inflated with no parent.
			if (convertView == null)
				vi = inflater.inflate(R.layout.user_prof_det_row, null);
			TextView titletxt = (TextView) vi.findViewById(R.id.titletxt);
			titletxt.setText(Name.get(position).toString());
			ImageView imageView1 = (ImageView) vi.findViewById(R.id.imageView1);
			imageLoader.displayImage(images.get(position).toString(), imageView1);
			return vi;
		}
	}

	/**
	 * Loads the four lists with request code "1500", using the stored FenberelID and fb_id. It
	 * then shows the wishlist, or the tab named by click. It appends to the lists without clearing
	 * them.
	 */
	public class prof_details extends AsyncTask<Object, Object, Object> {
		/**
		 * Progress dialog shown in onPreExecute and dismissed in onPostExecute.
		 */
		ProgressDialog pd;
		Document doc;
		XMLParser parser;
		String success = "", errormsg = "";

		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the request, so the dialog is up while the lists load.
			pd = new ProgressDialog(user_profile_activity.this);
			pd.setMessage("Please Wait..");
			pd.show();
		}

		protected Object doInBackground(Object... params) {
			try {
				// Posts the request XML built by commonfns. The entity type is text/xml, but the
				// explicit header sends application/soap+xml with UTF-8.
				HttpPost httppost = new HttpPost("https://www.filmhub.example/webservice/");
				StringEntity se = new StringEntity(commonfns.get_prof_details__xml("1500", commonfns.FenberelID, commonfns.fb_id), HTTP.UTF_8);
				se.setContentType("text/xml");
				httppost.setHeader("Content-Type", "application/soap+xml;charset=UTF-8");
				httppost.setEntity(se);
				HttpClient httpclient = new DefaultHttpClient();
				// readLine drops line breaks, so the response lines are joined with no separator.
				// The cancel check after each line lets onDestroy stop the task while a long
				// response is read.
				BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient.execute(httppost);
				BufferedReader r = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuilder xml = new StringBuilder();
				String line = "";
				while ((line = r.readLine()) != null) {
					xml.append(line);
					System.out.println(line);
					if (isCancelled()) {
						return null;
					}
				}
				parser = new XMLParser();
				// The whole response is parsed into one DOM document, and each list below is read
				// by its tag name.
				doc = parser.getDomElement(xml.toString()); // getting DOM
															// element
				NodeList nlwaiting = doc.getElementsByTagName("Waiting_Movie"); // looping
																				// through
																				// all
																				// item
																				// nodes
																				// <item>
				if (nlwaiting.getLength() > 0) {
					for (int i = 0; i < nlwaiting.getLength(); i++) {
						Element e = (Element) nlwaiting.item(i);
						Waiting_Movie_Id.add(parser.getValue(e, "Waiting_Movie_Id").toString());
						Waiting_Movie_Image.add(parser.getValue(e, "Waiting_Movie_Image").toString());
						Waiting_Movie_Name.add(parser.getValue(e, "Waiting_Movie_Name").toString());
					}

				}

				// The wishlist, watched and fan blocks repeat the same pattern for their own tags
				// and child names.
				NodeList nlwishlist = doc.getElementsByTagName("WishList_Movie"); // looping
																				// through
																				// all
																				// item
																				// nodes
				if (nlwishlist.getLength() > 0) {
					for (int i = 0; i < nlwishlist.getLength(); i++) {
						Element e = (Element) nlwishlist.item(i);
						WishList_Movie_Id.add(parser.getValue(e, "WishList_Movie_Id").toString());
						WishList_Movie_Image.add(parser.getValue(e, "WishList_Movie_Image").toString());
						WishList_Movie_Name.add(parser.getValue(e, "WishList_Movie_Name").toString());
					}

				}

				NodeList nlwatched = doc.getElementsByTagName("Watched_Movie"); // looping
																				// through
																				// all
																				// item
																				// nodes
				if (nlwatched.getLength() > 0) {
					for (int i = 0; i < nlwatched.getLength(); i++) {
						Element e = (Element) nlwatched.item(i);
						Watched_Movie_Id.add(parser.getValue(e, "Watched_Movie_Id").toString());
						Watched_Movie_Image.add(parser.getValue(e, "Watched_Movie_Image").toString());
						Watched_Movie_Name.add(parser.getValue(e, "Watched_Movie_Name").toString());
					}

				}

				NodeList nlfans = doc.getElementsByTagName("User_Fan_Artist"); // looping
																					// through
																					// all
																					// item
																					// nodes
				if (nlfans.getLength() > 0) {
					for (int i = 0; i < nlfans.getLength(); i++) {
						Element e = (Element) nlfans.item(i);
						UFA_Id.add(parser.getValue(e, "UFA_Id").toString());
						UFA_Image.add(parser.getValue(e, "UFA_Image").toString());
						UFA_Name.add(parser.getValue(e, "UFA_Name").toString());
					}

				}

			} catch (Exception e) {
				// A network or parse failure is only printed; null is returned, and onPostExecute
				// still draws whatever the lists hold, which may be nothing.
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Draws the wishlist with the same row code as the wishlist tab handler, but leaves
			// the tab backgrounds as the layout sets them.
			if (!isCancelled()) {
				pd.dismiss();
				List<View> views = new ArrayList<View>();
				views.clear();
				mylayout.removeAllViews();
				for (int i = 0; i < WishList_Movie_Id.size(); i++) {
					View hiddenInfo = getLayoutInflater().inflate(R.layout.user_prof_det_row, mylayout, false);
					TextView nameText = (TextView) hiddenInfo.findViewById(R.id.titletxt);
					nameText.setText(WishList_Movie_Name.get(i).toString());

					LinearLayout row = (LinearLayout) hiddenInfo.findViewById(R.id.listLay);
					ImageView image = (ImageView) hiddenInfo.findViewById(R.id.imageView1);
					ImageView delete = (ImageView) hiddenInfo.findViewById(R.id.delete);
					delete.setVisibility(View.VISIBLE);
					imageLoader.displayImage(WishList_Movie_Image.get(i).toString(), image);
							// The row index becomes the view id of both the icon and the row, as
							// in the tab handlers.
							delete.setId(i);
							row.setId(i);
							delete.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									id = v.getId();
									requestid = "1632";
									// CREATING ALERTDIALOG FOR DELETION
									final Dialog dialog = new Dialog(user_profile_activity.this);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(R.layout.dialog_delete);

									Button ok = (Button) dialog.findViewById(R.id.btn_dialog_ok);
									Button cancel = (Button) dialog.findViewById(R.id.btn_dialog_cancel);

									ok.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											movieid=WishList_Movie_Id.get(id).toString(); 
											remove_from_wishlist remove_class= new remove_from_wishlist();
											 remove_class.execute();
											 startActivity(new Intent(getApplicationContext(), user_profile_activity.class));
												finish();
										}
									});

									cancel.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});
									dialog.show();
								}
							});
							row.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent moviepage = new Intent(getApplicationContext(), movie_profile.class);
									Bundle moviedata = new Bundle();
									moviedata.putString("movieid", WishList_Movie_Id.get(v.getId()).toString());
									moviedata.putString("moviename", WishList_Movie_Name.get(v.getId()).toString());
									moviepage.putExtras(moviedata);
									startActivity(moviepage);
								}
							});
					hiddenInfo.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					views.add(hiddenInfo);
				}
				for (int i = 0; i < views.size(); i++) {
					mylayout.addView(views.get(i));
				}
				// performClick runs the tab handler at once, rebuilding mylayout from that tab's
				// list and highlighting its button. For example, a restart with click 2 shows the
				// wishlist first and then the watched tab. Any exception from the tab handler is
				// ignored.
				try {
					switch (click) {
					case 1:
						waitingbtn.performClick();
						break;
					case 2:
						watched_btn.performClick();
						break;
					case 3:
						fans_btn.performClick();
						break;
					}
				} catch (Exception e) {}

			}
		}

	}

	/**
	 * Sends the Facebook id, mail and name with request code "1501". The FBID, EmailID and
	 * FenberelID returned are saved to preferences and to commonfns. With several User nodes,
	 * the last one wins.
	 */
	public class matineelogin extends AsyncTask<Object, Object, Object> {
		/**
		 * Task built by ProfileDataListener after a social login and run once per login.
		 */
		Document doc;
		XMLParser parser;

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Object doInBackground(Object... params) {
			try {
				HttpPost httppost = new HttpPost("https://www.filmhub.example/webservice/");
				// Sends the fb_id, mail_id and fb_name that ProfileDataListener just stored in
				// commonfns, with request code "1501".
				StringEntity se = new StringEntity(commonfns.getloginxml("1501", commonfns.fb_id, commonfns.mail_id, commonfns.fb_name), HTTP.UTF_8);

				se.setContentType("text/xml");
				httppost.setHeader("Content-Type", "application/soap+xml;charset=UTF-8");
				httppost.setEntity(se);
				HttpClient httpclient = new DefaultHttpClient();
				BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient.execute(httppost);
				BufferedReader r = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuilder xml = new StringBuilder();
				String line = "";
				while ((line = r.readLine()) != null) {
					xml.append(line);
					System.out.println(line);
					if (isCancelled()) {
						return null;
					}
				}
				parser = new XMLParser();
				doc = parser.getDomElement(xml.toString()); // getting DOM
															// element

				NodeList nl = doc.getElementsByTagName("User"); // looping
																// through all
																// item nodes
																// <item>
				if (nl.getLength() > 0) {
					// Each field is committed to preferences and copied to commonfns in turn; a
					// User node without FenberelID may store an empty or missing value.
					for (int i = 0; i < nl.getLength(); i++) {
						Element e = (Element) nl.item(i);
						jsondata.edit().putString("fb_id", parser.getValue(e, "FBID")).commit();
						commonfns.fb_id = parser.getValue(e, "FBID");
						jsondata.edit().putString("mail_id", parser.getValue(e, "EmailID")).commit();
						commonfns.mail_id = parser.getValue(e, "EmailID");
						jsondata.edit().putString("FenberelID", parser.getValue(e, "FenberelID")).commit();
						commonfns.FenberelID = parser.getValue(e, "FenberelID");

					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * MainActivity.login is a static view that may be unset; the try keeps a failure there
		 * from blocking the update of this screen's login image.
		 */
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (!isCancelled()) {
				try {
					MainActivity.login.setBackgroundResource(R.drawable.logout);
				} catch (Exception e) {
					e.printStackTrace();
				}
				login.setBackgroundResource(R.drawable.logout);
				// Replaces the quick-action listener, so from now on tapping the image opens the
				// logout dialog directly.
				login.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(user_profile_activity.this);
						alertDialogBuilder.setTitle("Logout");
						alertDialogBuilder.setMessage("Do You Want To Logout ?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								try {
									adapter.getCurrentProvider().logout();
								} catch (Exception L) {
									System.out.println(L);
								}
								// Same local logout as the quick action: FenberelID is cleared and
								// the screen restarts, but MainActivity's login image is not reset
								// here.
								jsondata.edit().putString("FenberelID", "").commit();
								commonfns.FenberelID = "";
								Intent intent = getIntent();
								finish();
								startActivity(intent);
							}
						}).setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
						android.app.AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();

					}
				});
			}
		}

	}

	/**
	 * Fills the menu's news list and its two artist slots from the "covernews" XML cached in
	 * metrdata; no request is made.
	 */
	public class getcoverpicnewsfromcache extends AsyncTask<Object, Object, Object> {
		/**
		 * Single values: with several Matinee_Star or Fresh_Face nodes, the last node read wins.
		 */
		String Fresh_Face_Image, Fresh_Face_Id, Matinee_Star_Id, Matinee_Star, Matinee_Star_Name;
		ArrayList coverpics, news_id, News_Web_Url, newsimage, newstitle, newsdesc,covername;
		Document doc;
		XMLParser parser;

		/**
		 * The lists are created on the UI thread, so onPostExecute can loop over them even when
		 * doInBackground fails.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			newsimage = new ArrayList();
			newstitle = new ArrayList();
			newsdesc = new ArrayList();
			news_id = new ArrayList();
			News_Web_Url = new ArrayList();
		}

		protected Object doInBackground(Object... params) {
			try {
				// With no cached value the default is a single space. A parse failure, or an
				// exception from a null document, is caught below and leaves the lists empty.
				covernews = metrdata.getString("covernews", " ");
				parser = new XMLParser();
				doc = (parser.getDomElement(covernews.toString())); // getting DOM
																	// element

					NodeList nl1 = doc.getElementsByTagName("F_News"); // looping
																	// through
																	// all item
																	// nodes
																	// <item>
					if (nl1.getLength() > 0) {
						newsdesc.clear();
						newsimage.clear();
						newstitle.clear();
						// Each F_News element adds one entry to each of the five lists, so an
						// index picks the same story in all of them.
						for (int j = 0; j < nl1.getLength(); j++) {
							Element e = (Element) nl1.item(j);
							newsimage.add(parser.getValue(e, "F_News_Image"));
							newstitle.add(parser.getValue(e, "F_News_Title"));
							newsdesc.add(parser.getValue(e, "F_News_Description"));
							news_id.add(parser.getValue(e, "F_News_Id"));
							News_Web_Url.add(parser.getValue(e, "News_Web_Url"));
						}

					}

					NodeList nl11 = doc.getElementsByTagName("Matinee_Star"); // looping
																				// through
																				// all
																				// item
																				// nodes
																				// <item>
					if (nl11.getLength() > 0) {
						for (int j = 0; j < nl11.getLength(); j++) {
							Element e = (Element) nl11.item(j);
							Matinee_Star = parser.getValue(e, "Matinee_Star_Image");
							Matinee_Star_Id = parser.getValue(e, "Matinee_Star_Id");
						}
					}

					NodeList nl12 = doc.getElementsByTagName("Fresh_Face"); // looping
																			// through
																			// all
																			// item
																			// nodes
																			// <item>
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

		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			try {
				// The menu's news container is emptied and refilled, so a cache with no F_News
				// nodes leaves it empty.
				LinearLayout newslist = (LinearLayout) menu.findViewById(R.id.newslinearmenu);
				newslist.removeAllViews();
				for (int i = 0; i < newstitle.size(); i++) {
					// The index is copied into a final local so each row's click handler keeps its
					// own position.
					final int temp_index = i;
					RelativeLayout rowView1 = (RelativeLayout) getLayoutInflater().inflate(R.layout.news_menu_row, null);
					TextView headtxt = (TextView) rowView1.findViewById(R.id.label);
					ImageView imageView1 = (ImageView) rowView1.findViewById(R.id.logo);
					// Titles go through Html.fromHtml, so markup in the cached title is rendered
					// rather than shown as text.
					headtxt.setText(Html.fromHtml(newstitle.get(i).toString()));
					imageLoader.displayImage(newsimage.get(i).toString(), imageView1, commonfns.getdisplayoptions());
					rowView1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// NewsPagerActivity gets the whole id and URL lists plus the tapped
							// position, so it can page across every story.
							Bundle bundle_review_id = new Bundle();
							bundle_review_id.putStringArrayList("arrray_review_id", getcoverpicnewsfromcache.this.news_id);
							bundle_review_id.putStringArrayList("News_Web_Url", News_Web_Url);
							bundle_review_id.putInt("pos", temp_index);
							startActivity(new Intent(getApplicationContext(), NewsPagerActivity.class).putExtras(bundle_review_id));
						}
					});
					newslist.addView(rowView1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				ImageView matineestarimg = (ImageView) menu.findViewById(R.id.matineestarimg);
				// The artist images use the menu's pending navigation: the tap records
				// artist_profile as the target, and the closed listener opens it. Without a
				// matching node the id extra is null.
				matineestarimg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						isintent = true;
						gotopage = new Intent(getApplicationContext(), artist_profile.class);
						Bundle moviedata = new Bundle();
						moviedata.putString("isphotos", "no");
						moviedata.putString("artistid", Matinee_Star_Id);
						gotopage.putExtras(moviedata);
						menu.toggle();
					}
				});
				imageLoader.displayImage(Matinee_Star, matineestarimg, commonfns.getdisplayoptions());
				ImageView freshfaceimg = (ImageView) menu.findViewById(R.id.freshfaceimg);
				freshfaceimg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						isintent = true;
						gotopage = new Intent(getApplicationContext(), artist_profile.class);
						Bundle moviedata = new Bundle();
						moviedata.putString("isphotos", "no");
						moviedata.putString("artistid", Fresh_Face_Id);
						gotopage.putExtras(moviedata);
						menu.toggle();
					}
				});
				imageLoader.displayImage(Fresh_Face_Image, freshfaceimg, commonfns.getdisplayoptions());
			} catch (Exception e) {
				e.printStackTrace();
			}
			 
		}
	}
	
	/**
	 * Shared by the waiting, wishlist and watched deletions. The request code comes from requestid
	 * and the movie from movieid. Both are activity fields read when doInBackground runs, not when
	 * the task is created.
	 */
	public class remove_from_wishlist extends AsyncTask<Object, Object, Object> {
		Document doc;
		XMLParser parser;
		String success = "", errormsg = "";

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Object doInBackground(Object... params) {
			try {
				HttpPost httppost = new HttpPost("https://www.filmhub.example/webservice/");
				// The request code and movie id come from requestid and movieid, which the delete
				// handler set; the last two arguments are passed as null.
				StringEntity se = new StringEntity(commonfns.get_post_review_xml(requestid, commonfns.FenberelID, commonfns.fb_id, movieid, null, null), HTTP.UTF_8);
				se.setContentType("text/xml");
				httppost.setHeader("Content-Type", "application/soap+xml;charset=UTF-8");
				httppost.setEntity(se);
				HttpClient httpclient = new DefaultHttpClient();
				BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient.execute(httppost);
				BufferedReader r = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuilder xml = new StringBuilder();
				String line = "";
				while ((line = r.readLine()) != null) {
					xml.append(line);
					System.out.println(line);
					if (isCancelled()) {
						return null;
					}
				}
				parser = new XMLParser();
				doc = parser.getDomElement(xml.toString()); // getting DOM
															// element

				NodeList nlresult = doc.getElementsByTagName("Save_MovieWaiting"); // looping
																					// through
																					// all
																					// item
																					// nodes
																					// <item>
				if (nlresult.getLength() > 0) {
					Element e = (Element) nlresult.item(0);
					try {
						success = parser.getValue(e, "Success").toString();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					try {
						errormsg = parser.getValue(e, "ErrorMessage").toString();
					} catch (Exception e1) {
						e1.printStackTrace();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Cancellation skips the body; the result is not shown to the user.
		 */
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (!isCancelled()) {

				try {
					success.length();
				} catch (Exception e) {}
			}
		}
	}
	/**
	 * Removal for the fans tab: posts request code "1642" with the artistid the delete handler
	 * set.
	 */
	public class remove_fan extends AsyncTask<Object, Object, Object> {
		Document doc;
		XMLParser parser;
		String success = "", errormsg = "";

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Object doInBackground(Object... params) {
			try {
				HttpPost httppost = new HttpPost("https://www.filmhub.example/webservice/");
				// Uses get_bcm_fan_xml with the current FenberelID, fb_id and artistid.
				StringEntity se = new StringEntity(commonfns.get_bcm_fan_xml("1642", commonfns.FenberelID, commonfns.fb_id, artistid), HTTP.UTF_8);
				se.setContentType("text/xml");
				httppost.setHeader("Content-Type", "application/soap+xml;charset=UTF-8");
				httppost.setEntity(se);
				HttpClient httpclient = new DefaultHttpClient();
				BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient.execute(httppost);
				BufferedReader r = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuilder xml = new StringBuilder();
				String line = "";
				while ((line = r.readLine()) != null) {
					xml.append(line);
					System.out.println(line);
					if (isCancelled()) {
						return null;
					}
				}
				parser = new XMLParser();
				doc = parser.getDomElement(xml.toString()); // getting DOM
															// element

				NodeList nlresult = doc.getElementsByTagName("Save_ArtistFan"); // looping
																					// through
																					// all
																					// item
																					// nodes
																					// <item>
				if (nlresult.getLength() > 0) {
					Element e = (Element) nlresult.item(0);
					try {
						success = parser.getValue(e, "Success").toString();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					try {
						errormsg = parser.getValue(e, "ErrorMessage").toString();
					} catch (Exception e1) {
						e1.printStackTrace();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Cancellation skips the body; success starts as an empty string, so it is never null
		 * here.
		 */
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (!isCancelled()) {
				success.length();
			}
		}
	}
	/**
	 * Saves the social profile to preferences and to commonfns, then runs the server login if
	 * online. FenberelID is reloaded from preferences first.
	 */
	private final class ProfileDataListener implements SocialAuthListener<Profile> {
		public void onExecute(String provider, Profile t) {
			Log.d("Custom-UI", "Receiving Data");
			// Closes the progress dialog that Events(0) opened before the profile request.
			mDialog.dismiss();
			Profile profileMap = t;
			commonfns.FenberelID = jsondata.getString("FenberelID", "");
			// Each profile field is committed to preferences, and the ones matineelogin sends are
			// also copied into commonfns. prof_img is read back by onCreate to show the picture on
			// the next start.
			jsondata.edit().putString("fb_id", profileMap.getValidatedId()).commit();
			commonfns.fb_id = profileMap.getValidatedId();
			jsondata.edit().putString("fb_name", profileMap.getFullName()).commit();
			commonfns.fb_name = profileMap.getFullName();
			jsondata.edit().putString("mail_id", profileMap.getEmail()).commit();
			commonfns.mail_id = profileMap.getEmail();
			jsondata.edit().putString("first_name", profileMap.getFirstName()).commit();
			jsondata.edit().putString("last_name", profileMap.getLastName()).commit();
			jsondata.edit().putString("prof_img", profileMap.getProfileImageURL()).commit();
			// CHECK INTERNET
			if (new cd(user_profile_activity.this).isConnectingToInternet()) {
				matineeloginobj = new matineelogin();
				matineeloginobj.execute();
				Toast.makeText(user_profile_activity.this, "Logging into Filmhub", 2000).show();
			}
			else
			{
				Toast.makeText(user_profile_activity.this, "No Network ,Try Again", 2000).show();
			}
		}

		/**
		 * On failure the progress dialog closes and nothing is stored, so the user stays logged
		 * out.
		 */
		public void onError(SocialAuthError arg0) {
			mDialog.dismiss();
			Toast.makeText(user_profile_activity.this, "Error: please try later", 2000).show();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The MENU key toggles the sliding menu and then falls through to the default handling at
		// the end.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			menu.toggle();
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// back closes the sliding menu first, otherwise falls through to the default handling
			if (menu.isMenuShowing()) {
				menu.toggle();
			} else {
				super.onKeyDown(keyCode, event);
			}
			// Back always reports handled, whether it closed the menu or was passed to the default
			// handler.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
