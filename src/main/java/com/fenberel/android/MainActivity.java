/*
 * Hosts the app's main screen: a pager the user cannot swipe, a left sliding menu that drives
 * navigation, a banner ad, and a profile icon that opens a login/logout quick-action popup. On
 * creation it checks connectivity, copies saved login fields from the "fenberel" preferences into
 * commonfns statics, and wires each menu entry either to switch the pager page directly or to
 * queue an Intent that the menu's close listener launches. Login is a chain: authorize with the
 * Facebook provider, ResponseListener.onComplete calls Events(0), ProfileDataListener saves the
 * profile, and matineelogin posts it to a web service and saves the returned IDs. A non-empty
 * commonfns.FenberelID counts as logged in, and it decides the icon and the popup items, which are
 * rebuilt in onResume and again when the web login finishes.
 */
package com.fenberel.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.brickred.socialauth.Photo;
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

public class MainActivity extends FragmentActivity {
	public static int pos;
	/**
	 * Static so other code can reach the icon; onResume looks it up again with findViewById, so it
	 * always points at this activity's current view.
	 */
	static ImageView login;

	/**
	 * Static handle to the pager; other code can read it, but onCreate reassigns it every time the
	 * activity is created.
	 */
	static CustomViewPager pager;

	SlidingMenu menu;
	QuickAction quickAction;
	/**
	 * Backing store for login state: fb_id, mail_id, FenberelID, fb_name, first_name, last_name
	 * and prof_img are all read and written through this private preferences file.
	 */
	SharedPreferences jsondata;
	public static Bitmap bitmap;

	/**
	 * Request code matched in onActivityResult; only a result carrying this code is decoded into
	 * the static bitmap.
	 */
	private static final int SELECT_PHOTO = 100;

	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * isintent and gotopage work as a pair: a menu item sets both, and the menu's close listener
	 * starts gotopage only while isintent is true, clearing the flag first so one close launches
	 * at most one activity.
	 */
	boolean isintent = false;
	Intent gotopage;
	TextView title;
	matineelogin matineeloginobj;
	/**
	 * True between onStart and onStop; onDestroy also clears it, so it never stays true once the
	 * activity is stopped or destroyed.
	 */
	static boolean active = false;
	int currentitem = 0;
	AlertDialog dialog;
	ListView listview;
	boolean status;

	// common components initialized
	Profile profileMap;
	SocialAuthAdapter adapter;
	String providerName;
	ProfileDataListener obj_prof;

	List<Photo> photosList;
	ProgressDialog mDialog;

	// Quick action
	private static final int login_quick = 1;
	/**
	 * Action IDs for the quick-action popup; the click handlers treat login_quick (1) as
	 * login/logout and any other ID, in practice my_prof (2), as opening the profile screen.
	 */
	private static final int my_prof = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme must be set before setContentView inflates the layout, or the views would be
		// built with the default theme; Holo themes exist only from Honeycomb upward, so older
		// devices keep the manifest theme.
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
		}
		setContentView(R.layout.activity_main);

		cd connection = new cd(getApplicationContext());
		// When isConnectingToInternet reports no connection, a blocking dialog is shown; the rest
		// of onCreate still runs behind it.
		if (connection.isConnectingToInternet() == false) {
			final Dialog dialog = new Dialog(MainActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_network);
			// Not cancelable, so Back and outside touches leave it open; only the handlers below
			// can get past it.
			dialog.setCancelable(false);
			Button dialogCancelbutton = (Button) dialog
					.findViewById(R.id.btn_dialog_cancel);
			Button dialogButton = (Button) dialog
					.findViewById(R.id.btn_dialog_ok);
			// OK opens the system wireless settings without dismissing, so the dialog is still up
			// when the user returns.
			dialogButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
				}

			});

			// a long series of long presses on cancel closes the dialog
			dialogCancelbutton.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					int_cancel++;

					// The check is for equality, so only the 25th long press dismisses; int_cancel
					// is only ever increased, so later presses never reach 25 again.
					if (int_cancel == 25) {
						dialog.dismiss();
					}

					return false;
				}
			});
			dialogCancelbutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel opens the splash screen and then sends the whole task to the
					// background instead of closing this dialog.
					startActivity(new Intent(MainActivity.this, splashscreen.class));
					moveTaskToBack(true);
				}
			});

			dialog.show();
		}

		// The shared ImageLoader must be initialised before the first displayImage call a few
		// lines below.
		imageLoader.init(commonfns.getloaderconfig(this));

		// Create an ad.
		AdView adView = new AdView(getApplicationContext());
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// The emulator is registered as a test device, so ads requested there are test ads.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR).build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);

		LinearLayout linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
		linearlayout.addView(adView);

		// Each saved field defaults to an empty string, so a fresh install starts with all four
		// commonfns values empty, which the code treats as logged out.
		jsondata = getSharedPreferences("fenberel", MODE_PRIVATE);
		matineeloginobj = new matineelogin();

		commonfns.fb_id = jsondata.getString("fb_id", "");
		commonfns.mail_id = jsondata.getString("mail_id", "");
		commonfns.FenberelID = jsondata.getString("FenberelID", "");
		commonfns.fb_name = jsondata.getString("fb_name", "");

		// ResponseListener receives the result of adapter.authorize, which is started from the
		// quick-action popup when the user is logged out.
		adapter = new SocialAuthAdapter(new ResponseListener());
 
		login = (ImageView) findViewById(R.id.login);

		// Logged-in users see their saved profile image URL (stored by ProfileDataListener);
		// everyone else sees the default icon.
		if (!commonfns.FenberelID.equals("")) {
			imageLoader.displayImage(jsondata.getString("prof_img", ""), login);
		} else {
			login.setImageResource(R.drawable.user_prof_icn);
		}

		// quickAction is still null here; it is built in onResume, which always runs before the
		// user can tap the icon.
		login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				quickAction.show(v);
			}
		});

		pager = (CustomViewPager) findViewById(R.id.pager);

		// Paging and clicks are disabled, so pages change only through setCurrentItem calls from
		// the menu handlers and onResume.
		pager.setPagingEnabled(false);
		pager.setClickable(false);
		// Keeps up to three pages on each side of the current one alive, so pages 0 to 3, the ones
		// the menu selects, are not recreated when switching between them.
		pager.setOffscreenPageLimit(3);

		FragmentManager fm = getSupportFragmentManager();
		MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(this,
				fm);
		pager.setAdapter(pagerAdapter);

		// configure the SlidingMenu
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		// TOUCHMODE_NONE stops swipes from opening the menu; it opens and closes only through
		// toggle(), called by BtnSlide, slidingclick, the Menu key, Back and the menu items.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		menu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		menu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.7f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.slidingmenu);

		// start the page chosen in the menu once the menu has closed
		menu.setOnClosedListener(new OnClosedListener() {
			@Override
			public void onClosed() {

				// Launching only after the menu has fully closed keeps the slide animation from
				// being cut off by the new activity.
				if (isintent == true) {
					isintent = false;
					startActivity(gotopage);
				}

			}
		});

		// The menu's news container is kept in a commonfns static so code outside this activity
		// can reach it.
		commonfns.newslinearmenu = (LinearLayout) menu
				.findViewById(R.id.newslinearmenu);

		commonfns.matineestarimg = (ImageView) menu
				.findViewById(R.id.matineestarimg);
		commonfns.matineestarimg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Navigation is deferred: this sets the target and toggles the menu closed, and
				// onClosed starts artist_profile with this bundle.
				isintent = true;
				gotopage = new Intent(MainActivity.this, artist_profile.class);

				Bundle moviedata = new Bundle();
				moviedata.putString("isphotos", "no");
				// The ID is read from commonfns at click time, so it is whatever value was stored
				// there last.
				moviedata.putString("artistid", commonfns.Matinee_Star_Id);
				gotopage.putExtras(moviedata);

				menu.toggle();
			}
		});

		commonfns.freshfaceimg = (ImageView) menu
				.findViewById(R.id.freshfaceimg);
		commonfns.freshfaceimg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isintent = true;
				gotopage = new Intent(MainActivity.this, artist_profile.class);

				Bundle moviedata = new Bundle();
				moviedata.putString("isphotos", "no");
				moviedata.putString("artistid", commonfns.Fresh_Face_Id);
				gotopage.putExtras(moviedata);

				menu.toggle();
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
			@Override
			public void onClick(View v) {
				// Page changes are stored in commonfns.currentitem as well as applied, because
				// onResume restores the pager from that field.
				commonfns.currentitem = 0;
				pager.setCurrentItem(commonfns.currentitem);
				menu.toggle();
			}
		});

		LinearLayout videosmenu = (LinearLayout) menu
				.findViewById(R.id.videosmenu);
		videosmenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// videorefreshchk is set to true just before switching to page 1.
				commonfns.videorefreshchk = true;
				commonfns.currentitem = 1;
				pager.setCurrentItem(commonfns.currentitem);
				menu.toggle();
			}
		});

		LinearLayout postreviewmenu = (LinearLayout) menu
				.findViewById(R.id.postreviewmenu);
		postreviewmenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only closes the menu; isintent is not set, so onClosed starts nothing.
				menu.toggle();
			}
		});

		LinearLayout profilemenu = (LinearLayout) menu
				.findViewById(R.id.profilemenu);
		profilemenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				commonfns.currentitem = 2;
				pager.setCurrentItem(commonfns.currentitem);
				menu.toggle();
			}

		});

		LinearLayout filmlistmenu = (LinearLayout) menu
				.findViewById(R.id.filmlistmenu);
		filmlistmenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				commonfns.currentitem = 3;
				pager.setCurrentItem(commonfns.currentitem);
				menu.toggle();
			}
		});

		Button talk_btn_sldng = (Button) menu.findViewById(R.id.talk_btn_sldng);
		talk_btn_sldng.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isintent = true;
				gotopage = new Intent(MainActivity.this, talkpage.class);
				menu.toggle();
			}
		});

		ImageView aboutus = (ImageView) menu.findViewById(R.id.aboutus);
		aboutus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isintent = true;
				gotopage = new Intent(MainActivity.this, about.class);
				menu.toggle();
			}
		});

		Button newsbtn_sldng = (Button) menu.findViewById(R.id.newsbtn_sldng);
		newsbtn_sldng.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isintent = true;
				gotopage = new Intent(MainActivity.this, NewsmoreActivity.class);
				menu.toggle();
			}
		});

		Button reviewbtn_sldng = (Button) menu
				.findViewById(R.id.reviewbtn_sldng);
		reviewbtn_sldng.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isintent = true;
				gotopage = new Intent(MainActivity.this,
						ReviewActivity.class);
				menu.toggle();
			}
		});

		Button actorbtn_sldng = (Button) menu.findViewById(R.id.actorbtn_sldng);
		actorbtn_sldng.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isintent = true;
				gotopage = new Intent(MainActivity.this, photospage.class);

				Bundle data = new Bundle();
				// photospage receives which list to show under the "whose" key; the actress button
				// below passes "actress" to the same screen.
				data.putString("whose", "actor");
				gotopage.putExtras(data);

				menu.toggle();
			}
		});

		Button nw_showing_btn_sldng = (Button) menu
				.findViewById(R.id.nw_showing_btn_sldng);
		nw_showing_btn_sldng.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isintent = true;
				gotopage = new Intent(MainActivity.this, now_showing.class);
				menu.toggle();
			}
		});

		Button actressbtn_sldng = (Button) menu
				.findViewById(R.id.actressbtn_sldng);
		actressbtn_sldng.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isintent = true;
				gotopage = new Intent(MainActivity.this, photospage.class);

				Bundle data = new Bundle();
				data.putString("whose", "actress");
				gotopage.putExtras(data);

				menu.toggle();
			}
		});

		// The on-screen slide button opens or closes the same menu as the Menu hardware key.
		findViewById(R.id.BtnSlide).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				menu.toggle();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the login task only if it has not finished; the instance made in onCreate is
		// never executed, so its status is still PENDING and it is cancelled too.
		active = false;
		if (matineeloginobj != null) {
			if (matineeloginobj.getStatus() != Status.FINISHED) {
				matineeloginobj.cancel(true);
			}
		}
	}

	/**
	 * Runs the social provider action for the given position.
	 */
	public void Events(int position, String provider) {
		// Only position 0 does anything: it shows mDialog and requests the user profile
		// asynchronously, with ProfileDataListener getting the result. mDialog must exist already,
		// and ResponseListener.onComplete creates it just before calling here. The provider
		// argument is not read.
		switch (position) {
		// Get User Profile
		case 0:
			mDialog.show();
			obj_prof = new ProfileDataListener();
			adapter.getUserProfileAsync(obj_prof);
			break;

		default:
			break;
		}

	}

	/**
	 * Adapter listing the social provider options.
	 */
	public class DialogAdapter extends BaseAdapter {
		/**
		 * Lists the provider names in options; each row shows a name and an icon chosen from the
		 * drawable_array string resource at the same index.
		 */
		private final LayoutInflater mInflater;
		private final Context ctx;
		String[] options;
		private Drawable mIcon;

		public DialogAdapter(Context context, int textViewResourceId,
				String[] providers) {
			this.ctx = context;
			this.mInflater = LayoutInflater.from(this.ctx);
			this.options = providers;
		}

		@Override
		public int getCount() {
			// One row per entry in the providers array passed to the constructor.
			return this.options.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than a data object, so callers get back the same
			// index they pass in.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		String drawables[];

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Rows are recycled: a new row is inflated only when convertView is null, and the
			// ViewHolder in its tag skips later findViewById calls.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.provider_options, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.providerText);
				holder.icon = (ImageView) convertView.findViewById(R.id.provider);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The icon is resolved by name: drawables[position] is looked up as a drawable
			// resource in this package. drawable_array must have at least as many entries as
			// options, or this index goes out of bounds.
			String[] drawables = ctx.getResources().getStringArray(R.array.drawable_array);
			this.mIcon = ctx.getResources().getDrawable(
					ctx.getResources().getIdentifier(drawables[position],
							"drawable", ctx.getPackageName()));
			holder.text.setText(options[position]);
			// A "career" entry, compared without regard to case, always gets the fixed career
			// icon, even though the icon looked up above was already resolved.
			if (options[position].equalsIgnoreCase("career")) {
				holder.icon.setImageResource(R.drawable.career);
			} else {
				holder.icon.setImageDrawable(mIcon);
			}
			return convertView;
		}

		class ViewHolder {
			TextView text;
			ImageView icon;
		}
	}

	/**
	 * Listens to profile data.
	 */
	private final class ProfileDataListener implements SocialAuthListener<Profile> {
		/**
		 * Runs when the profile arrives: it closes the loading dialog, then saves the profile
		 * fields both in preferences and in the commonfns statics. matineelogin reads fb_id,
		 * mail_id and fb_name from those statics, so they must be set before it starts.
		 */
		@Override
		public void onExecute(String provider, Profile t) {
			Log.d("Custom-UI", "Receiving Data");
			mDialog.dismiss();
			Profile profileMap = t;

			// Reloads the saved FenberelID so the static matches storage before the web login
			// replaces it.
			commonfns.FenberelID = jsondata.getString("FenberelID", "");

			jsondata.edit().putString("fb_id", profileMap.getValidatedId())
					.commit();
			commonfns.fb_id = profileMap.getValidatedId();

			jsondata.edit().putString("fb_name", profileMap.getFullName())
					.commit();
			commonfns.fb_name = profileMap.getFullName();

			jsondata.edit().putString("mail_id", profileMap.getEmail()).commit();
			commonfns.mail_id = profileMap.getEmail();

			jsondata.edit().putString("first_name", profileMap.getFirstName())
					.commit();
			jsondata.edit()
					.putString("last_name", profileMap.getLastName()).commit();
			// The profile image URL saved here is what the login icon shows once FenberelID
			// becomes non-empty.
			jsondata.edit()
					.putString("prof_img", profileMap.getProfileImageURL())
					.commit();

			// A new login task is created for each attempt, because an AsyncTask instance can run
			// only once; this also replaces the reference that onDestroy cancels.
			cd connection = new cd(MainActivity.this);
			if (connection.isConnectingToInternet()) {
				matineeloginobj = new matineelogin();
				matineeloginobj.execute();
			} else {
				Toast.makeText(MainActivity.this, "No Network ,Try Again", 2000)
						.show();
			}
		}

		@Override
		public void onError(SocialAuthError e) {
			// On a profile error the loading dialog is closed and nothing is saved, so the stored
			// login state stays as it was.
			mDialog.dismiss();
			Toast.makeText(MainActivity.this, "Error: please try later", 2000).show();
		}
	}

	/**
	 * Listens to the response of the authorization dialog.
	 */
	private final class ResponseListener implements DialogListener {
		/**
		 * Runs after a successful authorize: it publishes the adapter through commonfns, builds
		 * the loading dialog Events needs, and starts the profile request.
		 */
		@Override
		public void onComplete(Bundle values) {

			Log.d("Custom-UI", "Successful");
			commonfns.adapter = adapter;
			providerName = values.getString("provider");

			Log.d("Custom-UI", "providername = " + providerName);
			mDialog = new ProgressDialog(MainActivity.this);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setMessage("Loading...");
			Events(0, providerName);

		}

		/**
		 * Authorization errors, cancels and Back presses are only logged; the user stays logged
		 * out and the popup is unchanged.
		 */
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		switch (requestCode) {
		case SELECT_PHOTO:
			// Only a successful result is decoded; a FileNotFoundException is printed and the
			// static bitmap keeps its old value.
			if (resultCode == RESULT_OK) {
				Uri selectedImage = imageReturnedIntent.getData();
				InputStream imageStream;
				try {
					imageStream = getContentResolver().openInputStream(
							selectedImage);
					bitmap = BitmapFactory.decodeStream(imageStream);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Rebuilds the login popup on every resume, so its items reflect the current FenberelID, for
	 * example after logging in or out elsewhere.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		try {
			// Restores the page last chosen in the menu; for example, currentitem 3 returns the
			// user to the film list page.
			pager.setCurrentItem(commonfns.currentitem);

			quickAction = new QuickAction(this, QuickAction.VERTICAL);
			String loginchk_quick = "Login";

			// Logged in means a non-empty FenberelID: the first item then reads "Logout" with the
			// logout icon, and "My profile" is added as a second item.
			if (!commonfns.FenberelID.equals("")) {
				loginchk_quick = "Logout";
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
			// setup the action item click listener
			quickAction
					.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
						@Override
						public void onItemClick(QuickAction source, int pos,
								int actionId) {
							ActionItem actionItem = quickAction
									.getActionItem(pos);

							// If logged in, this asks for confirmation to log out; if logged out,
							// it starts Facebook authorization when isConnectingToInternet reports
							// a connection.
							if (actionId == login_quick) {
								if (!commonfns.FenberelID.equals("")) {
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
											MainActivity.this);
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
															// A failure in the provider's logout is printed and
															// ignored, so the local logout below still happens.
															try {
																adapter.getCurrentProvider()
																		.logout();
															} catch (Exception s) {
																System.out
																		.println(s);
															}
															// Only FenberelID is cleared; fb_id, mail_id,
															// fb_name and prof_img stay stored, but the empty ID
															// alone makes every check treat the user as logged
															// out.
															jsondata.edit()
																	.putString(
																			"FenberelID",
																			"")
																	.commit();
															commonfns.FenberelID = "";
															// Finishing and restarting with the same Intent
															// rebuilds the screen in the logged-out state.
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
								} else {
									cd connection = new cd(
											MainActivity.this);
									if (connection.isConnectingToInternet()) {
										Toast.makeText(
												MainActivity.this,
												"please wait", 3000).show();
										adapter.authorize(MainActivity.this,
												Provider.FACEBOOK);
									} else {
										Toast.makeText(MainActivity.this,
												"No Network", 3000).show();
									}
								}
							} else {
								// Any other action ID opens the user profile screen.
								startActivity(new Intent(MainActivity.this,
										user_profile_activity.class));
							}
						}
					});

			// The icon is looked up and rebound here as well, so the static field and its listener
			// match this activity's current view.
			login = (ImageView) findViewById(R.id.login);

			if (!commonfns.FenberelID.equals("")) {
				imageLoader.displayImage(jsondata.getString("prof_img", ""),
						login);
			} else {
				login.setImageResource(R.drawable.user_prof_icn);
			}
			login.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					quickAction.show(v);
				}
			});

		} catch (Exception s) {
			// Any exception while rebuilding the popup or pager ends this instance and starts a
			// new MainActivity.
			s.printStackTrace();
			finish();
			startActivity(new Intent(MainActivity.this, MainActivity.class));
		}
	}

	/**
	 * Sends the stored Facebook ID, email and name to the web service as an XML body, saves the
	 * IDs it returns, then on the UI thread refreshes the login icon and popup.
	 */
	public class matineelogin extends AsyncTask<Object, Object, Object> {
		XMLParser parser;
		Document doc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {

			try {
				HttpPost httppost = new HttpPost(
						"https://www.movieportal.example/webservice/");

				// The body is built by commonfns.getloginxml from the values ProfileDataListener
				// stored, so it holds whatever those statics contain when the task starts.
				StringEntity se = new StringEntity(commonfns.getloginxml("1501",
						commonfns.fb_id, commonfns.mail_id, commonfns.fb_name),
						"UTF-8");
				se.setContentType("text/xml");
				httppost.setHeader("Content-Type",
						"application/soap+xml;charset=UTF-8");

				httppost.setEntity(se);

				HttpClient httpclient = new DefaultHttpClient();
				BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient
						.execute(httppost);

				// The response is read line by line and the lines are joined with no separators
				// before parsing.
				BufferedReader r = new BufferedReader(new InputStreamReader(
						httpResponse.getEntity().getContent()));
				StringBuilder xml = new StringBuilder();
				String line;
				while ((line = r.readLine()) != null) {
					xml.append(line);
					System.out.println(line);
					// Cancellation is checked once per line read, so a cancel during the read
					// stops the task before anything is parsed or saved.
					if (isCancelled()) {
						return null;
					}
				}

				parser = new XMLParser();
				doc = parser.getDomElement(xml.toString()); // getting DOM
															// element

				NodeList nl = doc.getElementsByTagName("User");

				// Each User element overwrites the same keys, so with several elements the last
				// one's FBID, EmailID and FenberelID are the ones kept; with none, the stored
				// values stay unchanged.
				if (nl.getLength() > 0) {
					for (int j = 0; j < nl.getLength(); j++) {

						Element e = (Element) nl.item(j);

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

			// Runs only when not cancelled; it applies the new login state, showing the saved
			// profile image when a FenberelID came back and the default icon otherwise.
			if (!isCancelled()) {

				String loginchk_quick = "Login";
				if (!commonfns.FenberelID.equals("")) {
					loginchk_quick = "Logout";
					imageLoader.displayImage(jsondata.getString("prof_img", ""),
							login);
				} else {
					login.setImageResource(R.drawable.user_prof_icn);
				}

				ActionItem login_item;
				if (!commonfns.FenberelID.equals("")) {
					login_item = new ActionItem(login_quick, loginchk_quick,
							getResources().getDrawable(R.drawable.logout));
				} else {
					login_item = new ActionItem(login_quick, loginchk_quick,
							getResources().getDrawable(R.drawable.login));
				}

				ActionItem my_prof_item = new ActionItem(my_prof, "My Profile",
						getResources().getDrawable(R.drawable.user_prof_notloged));

				// The popup is rebuilt from scratch because the login item's label and icon, and
				// whether "My Profile" is present, depend on the state just received.
				quickAction = new QuickAction(MainActivity.this);
				quickAction.addActionItem(login_item);
				if (!commonfns.FenberelID.equals("")) {
					quickAction.addActionItem(my_prof_item);
				}
				// setup the action item click listener
				quickAction
						.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
							@Override
							public void onItemClick(QuickAction source,
									int pos, int actionId) {
								ActionItem actionItem = quickAction
										.getActionItem(pos);

								if (actionId == login_quick) {
									if (!commonfns.FenberelID.equals("")) {
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
												MainActivity.this);
										alertDialogBuilder.setTitle("Logout");
										alertDialogBuilder
												.setMessage(
														"Do You Want to Logout ?")
												.setCancelable(false)
												.setPositiveButton(
														"Yes",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int id) {
																try {
																	adapter.getCurrentProvider()
																			.logout();
																} catch (Exception s) {
																	System.out
																			.println(s);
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
									} else {
										cd connection = new cd(
												MainActivity.this);
										if (connection.isConnectingToInternet()) {
											Toast.makeText(
													MainActivity.this,
													"Please Wait", 3000).show();
											adapter.authorize(MainActivity.this,
													Provider.FACEBOOK);
										} else {
											Toast.makeText(MainActivity.this,
													"No Network", 3000).show();
										}
									}
								} else {
									startActivity(new Intent(MainActivity.this,
											user_profile_activity.class));
								}
							}
						});

				login.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						quickAction.show(v);
					}
				});
			}
		}
	}

	/**
	 * Counts long presses on the no-network dialog's cancel button, across the whole lifetime of
	 * this activity instance.
	 */
	int int_cancel = 0;

	/**
	 * Menu toggles the sliding menu and then still reaches super.onKeyDown, because the Back check
	 * below is false for it. Back is always consumed: it closes an open menu, otherwise it shows
	 * the exit dialog.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_MENU) {
			menu.toggle();
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (menu.isMenuShowing()) {

				menu.toggle();

			} else {

				final Dialog dialog = new Dialog(MainActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_exit);
				Button dialogCancelbutton = (Button) dialog
						.findViewById(R.id.btn_dialog_cancel);
				Button dialogButton = (Button) dialog
						.findViewById(R.id.btn_dialog_ok);
				// Confirming exit opens the splash screen and moves the task to the background;
				// this activity is not finished.
				dialogButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(MainActivity.this,
								splashscreen.class));
						moveTaskToBack(true);
					}

				});

				// Cancel just closes the dialog, leaving the activity as it was.
				dialogCancelbutton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.show();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reports the activity start to Google Analytics; onStop reports the matching stop.
		EasyTracker.getInstance(this).activityStart(this);
		active = true;
	}

	@Override
	public void onStop() {
		super.onStop();

		// Any exception from the analytics stop call is ignored, so active is still set to false
		// below.
		try {
			EasyTracker.getInstance(this).activityStop(this);
		} catch (Exception s) {
		}
		active = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
