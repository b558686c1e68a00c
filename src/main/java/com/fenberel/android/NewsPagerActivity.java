/*
 * Shows a swipeable pager of news items whose ids, web URLs and start position come from the
 * launching Intent, with one NewsFragments page per id. Around it sits a left sliding menu: a
 * click on a menu entry records a pending navigation (noaction with commonfns.currentitem, or
 * isintent with gotopage) and closes the menu, and the menu's close listener then carries it out.
 * A background task fills the menu's news rows and two artist images from cached XML. The login
 * icon opens a QuickAction popup; Facebook authorization ends in ResponseListener, which fetches
 * the profile through ProfileDataListener, which stores it and starts matineelogin to register the
 * user with the web service. State is shared through static fields here and on commonfns, and
 * onDestroy cancels a login task that is still running.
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
import android.view.View.OnClickListener;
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
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnClosedListener;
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
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import quickaction.metro.matinee.ActionItem;
import quickaction.metro.matinee.QuickAction;


@SuppressWarnings("deprecation")
public class NewsPagerActivity extends FragmentActivity {

	@Override
	protected void onStart() {
		super.onStart();
		// Starts analytics tracking for this screen; onStop makes the matching activityStop call.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Any exception from the tracker is swallowed, so onStop always completes.
		try{
		EasyTracker.getInstance(this).activityStop(this);
		}catch(Exception e)
		{}
	}
	/**
	 * Action ids for the QuickAction popup; onItemClick compares actionId with these to choose
	 * between login/logout and opening the profile screen.
	 */
	private static final int login_quick = 1;
	private static final int my_prof = 2;
	public static Bitmap bitmap;
	public static int pos;
	/**
	 * Filled from the launching Intent in onCreate; the size of News_id sets how many pages the
	 * pager has.
	 */
	ArrayList News_id, News_Web_Url;
	MyPageAdapter pageAdapter;
	ImageLoader imageLoader = ImageLoader.getInstance();
	int selected_page_pos;

	QuickAction quickAction;
	/**
	 * Static, so every instance shares them and each onCreate reassigns them.
	 */
	static ImageView login;
	ProgressDialog progress;
	static SocialAuthAdapter adapter;
	ProgressDialog mDialog;
	ProfileDataListener obj_prof;
	Profile profileMap;
	String providerName;
	SharedPreferences jsondata;
	matineelogin matineeloginobj;
	/**
	 * A story waiting to be shared: ResponseListener.onComplete posts it only when url is
	 * non-empty, then resets all five fields to empty so it is posted once.
	 */
	static String url = "";
	static String str_auther = "";
	static String str_News_full = "";
	static String str_image_url = "";
	static String str_title = "";
	boolean status;
	String covernews;
	/**
	 * Holds the cached "covernews" XML that getcoverpicnewsfromcache parses.
	 */
	SharedPreferences metrdata; 
	private static final int SELECT_PHOTO = 100;
	SlidingMenu menu;
	Intent gotopage;
	/**
	 * The menu click handlers set these pending-navigation flags, and the OnClosedListener clears
	 * and acts on them once the menu has finished closing.
	 */
	boolean isintent = false;
	boolean noaction=true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// On API 11 and above the Holo light fullscreen theme without an action bar is applied; it
		// comes before setContentView so the layout inflates with it.
		int currentapiVersion = Build.VERSION.SDK_INT;
		if (currentapiVersion>=Build.VERSION_CODES.HONEYCOMB)
		{
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
		}
		
		setContentView(R.layout.reviewpager);

		metrdata = getSharedPreferences("metrdata", MODE_PRIVATE);

		 // attachToActivity with SLIDING_CONTENT wraps the content view that is already set, so
		 // this setup must come after setContentView.
		 menu = new SlidingMenu(this);
		    menu.setMode(SlidingMenu.LEFT);
		    menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		    menu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		    menu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		    menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		    menu.setFadeDegree(0.70f);
		    menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		    menu.setMenu(R.layout.slidingmenu);
		    
		    // Runs the navigation chosen in the sliding menu once it has closed
		    menu.setOnClosedListener(new OnClosedListener() {
				
				@Override
				public void onClosed() {
					// noaction is false when a MainActivity tab was chosen. This activity
					// finishes, MainActivity comes to the front through REORDER_TO_FRONT, and its
					// static pager moves to commonfns.currentitem. The flag is reset first, so a
					// later close with no choice does nothing.
					if(!noaction)
					{
						noaction=true;
						NewsPagerActivity.this.finish();
						startActivity(new Intent(NewsPagerActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
						MainActivity.pager.setCurrentItem(commonfns.currentitem);
					}
					// isintent means a separate screen was chosen; the click handler built
					// gotopage, which is started here. Each click handler sets only one of the two
					// flags.
					if(isintent)
					{
					isintent=false;
					startActivity(gotopage);
				}
				}
			});
		    
		    menu.findViewById(R.id.slidingclick).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					menu.toggle();
				}
			});
		    
		    // The home, videos, profile and film-list rows pick MainActivity tabs 0, 1, 2 and 3
		    // through commonfns.currentitem; the switch itself happens in onClosed after the
		    // toggle.
		    LinearLayout homemenu = (LinearLayout) menu.findViewById(R.id.homemenu);
			homemenu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					noaction=false;
					commonfns.currentitem=0;
					menu.toggle();
				}
			});

			// Each of these buttons stores a target Intent in gotopage, sets isintent and closes
			// the menu, so onClosed starts that screen.
			Button talk_btn_sldng = (Button) menu.findViewById(R.id.talk_btn_sldng);
			talk_btn_sldng.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					isintent=true;
					gotopage = new Intent(NewsPagerActivity.this, talkpage.class);
					menu.toggle();
				}
			});

			Button show_time_btn_sldng = (Button) menu.findViewById(R.id.nw_showing_btn_sldng);
			show_time_btn_sldng.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					isintent=true;
					gotopage = new Intent(NewsPagerActivity.this, now_showing.class);
					menu.toggle();
				}
			});
			
			ImageView aboutus = (ImageView) menu.findViewById(R.id.aboutus);
			aboutus.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					isintent=true;
					gotopage = new Intent(NewsPagerActivity.this, about.class);
					menu.toggle();
				}
			});
			
			LinearLayout videosmenu = (LinearLayout) menu.findViewById(R.id.videosmenu);
			videosmenu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					noaction=false;
					commonfns.videorefreshchk=true;
					commonfns.currentitem=1;
					menu.toggle();
				}
			});
			
			LinearLayout postreviewmenu = (LinearLayout) menu.findViewById(R.id.postreviewmenu);
			postreviewmenu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sets no flag, so closing the menu leads to no navigation.
					menu.toggle();
				}
			});
			
			LinearLayout profilemenu = (LinearLayout) menu.findViewById(R.id.profilemenu);
			profilemenu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					noaction=false;
					commonfns.currentitem=2;
					menu.toggle();
				}
			});
			
			LinearLayout filmlistmenu = (LinearLayout) menu.findViewById(R.id.filmlistmenu);
			filmlistmenu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					noaction=false;
					commonfns.currentitem=3;
					menu.toggle();
				}
			});
			
			Button newsbtn_sldng = (Button) menu.findViewById(R.id.newsbtn_sldng);
			newsbtn_sldng.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					isintent=true;
					gotopage = new Intent(NewsPagerActivity.this, NewsmoreActivity.class);
					menu.toggle();
				}
			});
			
			Button reviewbtn_sldng = (Button) menu.findViewById(R.id.reviewbtn_sldng);
			reviewbtn_sldng.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					isintent=true;
					gotopage = new Intent(NewsPagerActivity.this, ReviewActivity.class);
					menu.toggle();
				}
			});
			
			Button actorbtn_sldng = (Button) menu.findViewById(R.id.actorbtn_sldng);
			actorbtn_sldng.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					isintent=true;
              		gotopage = new Intent(NewsPagerActivity.this, photospage.class);
              		// The actor and actress buttons open the same photospage screen and differ
              		// only in the "whose" extra.
              		Bundle data = new Bundle();
		            data.putString("whose", "actor");
		            gotopage.putExtras(data);
					menu.toggle();
				}
			});
			
			Button actressbtn_sldng = (Button) menu.findViewById(R.id.actressbtn_sldng);
			actressbtn_sldng.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					isintent=true;
              		gotopage = new Intent(NewsPagerActivity.this, photospage.class);
              		Bundle data = new Bundle();
		            data.putString("whose", "actress");
		            gotopage.putExtras(data);
					menu.toggle();
				}
			});
			
			findViewById(R.id.BtnSlide).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					menu.toggle();    
				}
			});

			// onPostExecute is posted to the main thread and so cannot run until onCreate returns.
			// imageLoader.init below is therefore done before the task's displayImage calls.
			new getcoverpicnewsfromcache().execute();
		
		imageLoader.init(commonfns.getloaderconfig(this));

		// The banner is built in code and appended to R.id.linearlayout; the emulator is
		// registered as a test device.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		AdView mAdView = new AdView(getApplicationContext());
		mAdView.setAdSize(AdSize.BANNER);
		mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		 
		mAdView.loadAd(adRequest);
		LinearLayout mlinear = (LinearLayout) findViewById(R.id.linearlayout);
		mlinear.addView(mAdView);
		
		jsondata = getSharedPreferences("fenberel", MODE_PRIVATE);

		adapter = new SocialAuthAdapter(new ResponseListener());

		matineeloginobj = new matineelogin();

		// Restores the saved identity into the commonfns statics. An empty FenberelID means logged
		// out, and onCreate, onResume and matineelogin all test for that.
		commonfns.fb_id = jsondata.getString("fb_id", "");
        commonfns.mail_id=jsondata.getString("mail_id", "");
        commonfns.FenberelID=jsondata.getString("FenberelID", "");
        commonfns.fb_name=jsondata.getString("fb_name", "");
		
		login = (ImageView) findViewById(R.id.login);
		if(!commonfns.FenberelID.equals(""))
        {
            imageLoader.displayImage(jsondata.getString("prof_img", ""), login,commonfns.getdisplayoptions());
        }
        else
        {
            login.setImageResource(R.drawable.user_prof_icn);
        }
		// quickAction is built in onResume, which runs after onCreate, so it exists before the
		// icon can be tapped.
		login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				quickAction.show(v);
			}
		});

		TextView prof_desc = (TextView) findViewById(R.id.prof_desc);
		
		prof_desc.setText("NEWS");
		
		
		News_id = new ArrayList();
		News_Web_Url = new ArrayList();
		
		// The extras must hold both lists and "pos". getExtras returns null when the Intent has
		// none, and a missing list key yields null, which fails at News_id.size() in getFragments.
		Bundle bundle_array_review_id = getIntent().getExtras();
		News_id = bundle_array_review_id.getParcelableArrayList("arrray_review_id");
		News_Web_Url = bundle_array_review_id.getParcelableArrayList("News_Web_Url");

		// Published on commonfns statics, because each NewsFragments receives only its index as a
		// string (see getFragments).
		commonfns.News_id = News_id;
		commonfns.News_Web_Url = News_Web_Url;
		
		selected_page_pos = bundle_array_review_id.getInt("pos");
		commonfns.news_selected_position = selected_page_pos;
		
		List<Fragment> fragments = getFragments();

		pageAdapter = new MyPageAdapter(getSupportFragmentManager(), fragments);

		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(pageAdapter);
		// Keeps up to four pages on each side alive; setCurrentItem after setAdapter opens on the
		// tapped item, so pos 3 of 10 ids shows the fourth page.
		pager.setOffscreenPageLimit(4);
		pager.setCurrentItem(selected_page_pos);

	}

	/**
	 * Creates one fragment per id up front, passing index strings "0", "1" and so on.
	 */
	private List<Fragment> getFragments() {
		List<Fragment> fList = new ArrayList<Fragment>();
		for (int i = 0; i < News_id.size(); i++) {
			fList.add(NewsFragments.newInstance("" + i));
		}

		return fList;
	}

	/**
	 * Pager adapter over a fixed, prebuilt fragment list; getItem indexes that list and the count
	 * is its size.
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

	/**
	 * Lists provider names with icons. getView reuses rows through ViewHolder and resolves each
	 * icon by name from R.array.drawable_array at the same position, so that array needs at least
	 * as many entries as options; "career" shows its own drawable instead.
	 */
	public class DialogAdapter extends BaseAdapter {
		private final LayoutInflater mInflater;
		private final Context ctx;
		private Drawable mIcon;
		String[] options;
		String[] drawables;

		public DialogAdapter(Context context, int textViewResourceId,
				String[] providers) {
			ctx = context;
			mInflater = LayoutInflater.from(ctx);
			options = providers;
		}

		@Override
		public int getCount() {
			return options.length;
		}

		@Override
		public Object getItem(int position) {
			// Both the item and its id are just the position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.provider_options,null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.providerText);
				holder.icon = (ImageView) convertView.findViewById(R.id.provider);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String[] drawables = ctx.getResources().getStringArray(R.array.drawable_array);
			mIcon = ctx.getResources().getDrawable(
					ctx.getResources().getIdentifier(drawables[position],
							"drawable", ctx.getPackageName()));
			holder.text.setText(options[position]);
			if (options[position].equalsIgnoreCase("career"))
				holder.icon.setImageResource(R.drawable.career);
			else
				holder.icon.setImageDrawable(mIcon);
			return convertView;
		}

		class ViewHolder {
			TextView text;
			ImageView icon;
		}
	}

	/**
	 * Only position 0 does anything: it shows mDialog and requests the user profile
	 * asynchronously, with the result going to ProfileDataListener. mDialog must already exist, as
	 * ResponseListener.onComplete ensures.
	 */
	public void Events(int position, String provider) {
		switch (position) {
		case 0:
			mDialog.show();
			obj_prof = new ProfileDataListener();
			adapter.getUserProfileAsync(obj_prof);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {

			// Rebuilt on every resume so the items match the current login state, for example
			// after returning from the profile screen.
			quickAction = new QuickAction(this,QuickAction.VERTICAL);

			String loginchk_quick = "login";
			if(!commonfns.FenberelID.equals(""))
            {
				loginchk_quick= "logout";
            }
			ActionItem login_item;
			if(!commonfns.FenberelID.equals(""))
			{
				login_item = new ActionItem(login_quick,loginchk_quick, getResources().getDrawable(R.drawable.logout));
			}
			else
			{
				login_item = new ActionItem(login_quick,loginchk_quick, getResources().getDrawable(R.drawable.login));
			}
			ActionItem my_prof_item = new ActionItem(my_prof,"My profile", this.getResources().getDrawable(R.drawable.user_prof_notloged));

			quickAction.addActionItem(login_item);
			// "My profile" is offered only while logged in.
			if(!commonfns.FenberelID.equals(""))
            {
				quickAction.addActionItem(my_prof_item);
            }

			quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
						@Override
						public void onItemClick(QuickAction source, int pos,int actionId) {

							quickAction.getActionItem(pos);

							// Login item: when logged in, confirm a logout; when logged out and
							// online, start Facebook authorization; any other item opens the
							// profile screen.
							if (actionId == login_quick) {
								if(!commonfns.FenberelID.equals(""))
								{
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NewsPagerActivity.this);
			 
									// set title
									alertDialogBuilder.setTitle("Logout");
			 
									// set dialog message
									alertDialogBuilder
										.setMessage("Do you want to logout ?")
										.setCancelable(false)
										.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int id) {
												try
		                                          {
		                                          // A failure while logging out of the provider is
		                                          // printed and ignored, so the local logout below
		                                          // still happens.
		                                          adapter.getCurrentProvider().logout();
		                                          }
		                                          catch(Exception e)
		                                          {
		                                        	  System.out.println(e);
		                                          }
												// Only FenberelID is cleared; the activity then
												// restarts with its own Intent, so the screen is
												// rebuilt in the logged-out state.
												jsondata.edit().putString("FenberelID", "").commit();
												commonfns.FenberelID="";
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
								else if(new cd(NewsPagerActivity.this).isConnectingToInternet()==true)
								 {
									 Toast.makeText(NewsPagerActivity.this, "Please Wait", 3000).show();
		
									 // The outcome arrives in ResponseListener, passed to the
									 // adapter in onCreate.
									 adapter.authorize(NewsPagerActivity.this, Provider.FACEBOOK);
								 }
								 else
								 {
									 Toast.makeText(NewsPagerActivity.this, "No Network", 3000).show();
								 }
							} else {
								startActivity(new Intent(NewsPagerActivity.this,user_profile_activity.class));
							}
						}
					});
					
					login = (ImageView) findViewById(R.id.login);
					if(!commonfns.FenberelID.equals(""))
	                {
	                    imageLoader.displayImage(jsondata.getString("prof_img", ""), login);
	                }
	                else
	                {
	                    login.setImageResource(R.drawable.user_prof_icn);
	                }
					login.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							quickAction.show(v);
						}
					});	
					
				} catch (Exception e) {
			// If building the popup or icon fails, this screen closes and MainActivity opens
			// instead.
			e.printStackTrace();
			finish();
			startActivity(new Intent(this, MainActivity.class));
		}
	}

	/**
	 * Handles the profile requested by Events(0): it dismisses mDialog, saves the profile fields
	 * to the "fenberel" preferences and commonfns, then, if online, registers the user through
	 * matineelogin.
	 */
	private final class ProfileDataListener implements SocialAuthListener<Profile> {

		@Override
		public void onExecute(String provname, Profile t) {
			Log.d("Custom-UI", "Receiving Data");
			mDialog.dismiss();

			 Profile profileMap = t;
             // Reloaded from preferences; matineelogin replaces it with the value the web service
             // returns.
             commonfns.FenberelID = jsondata.getString("FenberelID", "");
            
             jsondata.edit().putString("fb_id", profileMap.getValidatedId()).commit();
             commonfns.fb_id = profileMap.getValidatedId();
             jsondata.edit().putString("fb_name", profileMap.getFullName()).commit();
             commonfns.fb_name=profileMap.getFullName();
             jsondata.edit().putString("mail_id", profileMap.getEmail()).commit();
             commonfns.mail_id=profileMap.getEmail();
             jsondata.edit().putString("first_name", profileMap.getFirstName()).commit();
             jsondata.edit().putString("last_name", profileMap.getLastName()).commit();
             jsondata.edit().putString("prof_img", profileMap.getProfileImageURL()).commit();
             if(new cd(NewsPagerActivity.this).isConnectingToInternet()==true) {
               	 // A new task is created each time because an AsyncTask instance can be executed
               	 // only once; the field also lets onDestroy cancel it.
               	 matineeloginobj = new matineelogin();
               	 matineeloginobj.execute();
             }
				else
					Toast.makeText(NewsPagerActivity.this,"No Network, Try Again",2000).show();
		}

		@Override
		public void onError(SocialAuthError arg0) {
			mDialog.dismiss();
			Toast.makeText(NewsPagerActivity.this, "Error: please try later", 2000).show();
		}
	}

	/**
	 * Receives the result of authorize. onComplete shares the adapter through commonfns, creates
	 * mDialog (Events needs it), and then calls Events(0) to fetch the profile.
	 */
	private final class ResponseListener implements DialogListener {

		@Override
		public void onComplete(Bundle values) {
			Log.d("Custom-UI", "Successful");

			commonfns.adapter  = adapter;

			
			
			mDialog = new ProgressDialog(NewsPagerActivity.this);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setMessage("Loading...");
		
			Events(0, providerName);
				// When a story is waiting, it is posted through updateStory on the main thread,
				// with the thread policy first relaxed to permit all operations; the result goes
				// to MessageListener.
				if(url.length() >0)
			 {
				 mDialog.show();
				 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			 	 StrictMode.setThreadPolicy(policy);
				 commonfns.adapter.updateStory(str_title + " Read more..", str_auther, str_title, str_News_full, url, str_image_url,new MessageListener());
				 url = "";
				 str_auther = "";
			     str_News_full = "";
			     str_image_url = "";
			     str_title = "";
				 progress = ProgressDialog.show(NewsPagerActivity.this, "Please Wait", "Loading...", true);
				 progress.setCancelable(true);
			 }
			// Read only after Events(0, providerName) has run, so that call receives the value
			// left by the previous login, which is null on the first one.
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

	// Receives the status of posting a story
	private final class MessageListener implements SocialAuthListener<Integer> {
		@Override
		public void onExecute(String provderName, Integer status) {
				
			Integer msg = status;
			// 200, 201 and 204 count as posted. Both branches dismiss progress if it is showing,
			// and the failure branch also dismisses mDialog.
			if (msg.intValue() == 200 || msg.intValue() == 201|| msg.intValue() == 204)
			{
				Toast.makeText(NewsPagerActivity.this, "Message Posted On "+ provderName, Toast.LENGTH_LONG).show();
				if (progress.isShowing()) 
		            progress.dismiss();
			} 
			else
			{
				mDialog.dismiss();
				Toast.makeText(NewsPagerActivity.this, "Message Not Posted "+ provderName, Toast.LENGTH_LONG).show();
				if (progress.isShowing()) 
		            progress.dismiss();
			}

		}

		@Override
		public void onError(SocialAuthError e) {
			
		}

		
	}
	/**
	 * Parses the cached covernews XML. Each F_News element adds one entry to five index-aligned
	 * lists, and the last Matinee_Star and Fresh_Face elements win. onPostExecute then builds the
	 * menu rows and artist image clicks.
	 */
	public class getcoverpicnewsfromcache extends AsyncTask 
	{
		XMLParser parser;
		Document doc;
		ArrayList newstitle,newsimage,newsdesc,news_id,News_Web_Url,covername;
		ArrayList coverpics;
		String Matinee_Star,Matinee_Star_Name,Matinee_Star_Id,Fresh_Face_Image,Fresh_Face_Id;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			newsimage = new ArrayList();
			newstitle = new ArrayList();
			newsdesc = new ArrayList();
			news_id = new ArrayList();
			News_Web_Url = new ArrayList();
		}
		
		@Override
		protected Object doInBackground(Object... arg0) 
		{
			try
			{
					// When nothing is cached the default is a single space. Any exception from
					// parsing is caught below, which leaves the lists empty and the artist fields
					// null.
					covernews = metrdata.getString("covernews", " ");
					parser = new XMLParser();
					doc = parser.getDomElement(covernews.toString()); // getting DOM element
						NodeList nl1 = doc.getElementsByTagName("F_News");
			
					if(nl1.getLength() >0)
					{
						// Only three lists are cleared, but news_id and News_Web_Url are new in
						// onPreExecute, so all five stay aligned by index.
						newsdesc.clear();
						newsimage.clear();
						newstitle.clear();
						for (int j = 0; j < nl1.getLength(); j++) 
						{
							Element e = (Element) nl1.item(j);
				            newsimage.add(parser.getValue(e, "F_News_Image")); 
				            newstitle.add(parser.getValue(e, "F_News_Title")); 
				            newsdesc.add(parser.getValue(e, "F_News_Description")); 
				            news_id.add(parser.getValue(e, "F_News_Id")); 			            
				            News_Web_Url.add(parser.getValue(e, "News_Web_Url"));
						}		
					}
					
					NodeList nl11 = doc.getElementsByTagName("Matinee_Star");
					
					if(nl11.getLength() >0)
					{
						// Each pass overwrites the fields, so with several Matinee_Star elements
						// only the last one is kept.
						for (int j = 0; j < nl11.getLength(); j++) 
						{
							Element e = (Element) nl11.item(j);
				            Matinee_Star=parser.getValue(e, "Matinee_Star_Image"); 
				            Matinee_Star_Id=parser.getValue(e, "Matinee_Star_Id"); 
						}
					}
				
					NodeList nl12 = doc.getElementsByTagName("Fresh_Face");
					
					if(nl12.getLength() >0)
					{
						for (int j = 0; j < nl12.getLength(); j++) 
						{
							Element e = (Element) nl12.item(j);
				            Fresh_Face_Image=parser.getValue(e, "Fresh_Face_Image"); 
				            Fresh_Face_Id=parser.getValue(e, "Fresh_Face_Id");
						}
						
					}
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Object result) 
		{
			super.onPostExecute(result);
			try
			{
				LinearLayout newslist = (LinearLayout)menu.findViewById(R.id.newslinearmenu);
				newslist.removeAllViews();
				// One row per title. Tapping row i launches this activity again with the task's
				// own id and URL lists (News_Web_Url here is the task's field) and pos i, so the
				// new pager opens on that item.
				for(int i=0;i<newstitle.size();i++)
				{
					final int temp_index = i;
					RelativeLayout rowView1 =(RelativeLayout) getLayoutInflater().inflate(R.layout.news_menu_row, null);
					TextView headtxt = (TextView) rowView1.findViewById(R.id.label);
					ImageView imageView1 = (ImageView) rowView1.findViewById(R.id.logo);
					headtxt.setText(Html.fromHtml(newstitle.get(i).toString()));
					imageLoader.displayImage(newsimage.get(i).toString(), imageView1,commonfns.getdisplayoptions());
					rowView1.setOnClickListener(new OnClickListener() 
					{
						
						@Override
						public void onClick(View arg0) 
						{
							Bundle bundle_review_id = new Bundle();

							bundle_review_id.putStringArrayList("arrray_review_id", news_id);
							bundle_review_id.putStringArrayList("News_Web_Url", News_Web_Url);
							bundle_review_id.putInt("pos", temp_index);
							startActivity(new Intent(NewsPagerActivity.this, NewsPagerActivity.class).putExtras(bundle_review_id));
						}
					});
					
					newslist.addView(rowView1);
				}
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			// A separate try block, so a failure while building the news rows does not stop the
			// artist images from being set.
			try
			{
				ImageView matineestarimg = (ImageView) menu.findViewById(R.id.matineestarimg);
				matineestarimg.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						isintent=true;
						gotopage = new Intent(NewsPagerActivity.this, artist_profile.class);
						Bundle moviedata = new Bundle();
						moviedata.putString("isphotos", "no");
						// Read when the image is clicked; it is null if the cache had no
						// Matinee_Star element.
						moviedata.putString("artistid", Matinee_Star_Id);
						gotopage.putExtras(moviedata);
						menu.toggle();
					}
				});
				imageLoader.displayImage(Matinee_Star, matineestarimg,commonfns.getdisplayoptions());
				
				ImageView freshfaceimg = (ImageView) menu.findViewById(R.id.freshfaceimg);
				freshfaceimg.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						isintent=true;
						gotopage = new Intent(NewsPagerActivity.this, artist_profile.class);
						Bundle moviedata = new Bundle();
						moviedata.putString("isphotos", "no");
						moviedata.putString("artistid", Fresh_Face_Id);
						gotopage.putExtras(moviedata);
						menu.toggle();
					}
				});
				imageLoader.displayImage(Fresh_Face_Image, freshfaceimg,commonfns.getdisplayoptions());
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Posts a login XML request (code "1501" plus the Facebook id, email and name) as SOAP to the
	 * web service and reads the reply line by line. It stores FBID, EmailID and FenberelID from
	 * each User element, so the last one wins. onPostExecute then refreshes the login icon and
	 * rebuilds the popup.
	 */
	public class matineelogin extends AsyncTask
    {
    	XMLParser parser;
        Document doc;
       
		@Override
         protected void onPreExecute()
        {
             super.onPreExecute();
        }
        
		@Override
        protected Object doInBackground(Object... arg0) 
        {
               try
               {
                     HttpPost httppost = new HttpPost("https://www.film-portal.example/webservice/");
                     StringEntity se = new StringEntity(commonfns.getloginxml("1501",commonfns.fb_id,commonfns.mail_id,commonfns.fb_name),"UTF-8");
                     se.setContentType("text/xml");
                     httppost.setHeader("Content-Type","application/soap+xml;charset=UTF-8");
                     httppost.setEntity(se);
                     HttpClient httpclient = new DefaultHttpClient();

                     BasicHttpResponse httpResponse = (BasicHttpResponse)httpclient.execute(httppost);
                     BufferedReader r = new BufferedReader( new InputStreamReader(httpResponse.getEntity().getContent()));

                     StringBuilder xml = new StringBuilder();
                     while(true)
                     {
                           String line = r.readLine();
                           if (line == null) 
                           {
                                 break;
                           }
                           xml.append(line);
                           System.out.println(line);
                           // Checked after each line, so cancel(true) from onDestroy stops the
                           // read and returns before anything is stored.
                           if (isCancelled())
                           {
                                  return null;
                           }
                     }
                   
                     parser = new XMLParser();
                     doc = parser.getDomElement(xml.toString());
                    
                     // When the reply has no User element, nothing changes and FenberelID keeps
                     // its earlier value.
                     NodeList nl = doc.getElementsByTagName("User");
                          
                     if(nl.getLength() >0)
                     {
                            for (int j = 0; j < nl.getLength(); j++)
                            {
                            	  
                            	 Element e = (Element) nl.item(j);
                                 
                                 jsondata.edit().putString("fb_id", parser.getValue(e, "FBID")).commit();
                                 commonfns.fb_id = parser.getValue(e, "FBID");
                                 jsondata.edit().putString("mail_id", parser.getValue(e, "EmailID")).commit();
                                 commonfns.mail_id=parser.getValue(e, "EmailID");
                                 jsondata.edit().putString("FenberelID", parser.getValue(e, "FenberelID")).commit();
                                 commonfns.FenberelID=parser.getValue(e, "FenberelID");
                            }

                     }
               }
               catch(Exception e)
               {
            	   e.printStackTrace();
               }
               return null;
        }

		@Override
        protected void onPostExecute(Object result)
        {
             super.onPostExecute(result);
             if(!isCancelled())
             {
            	 String loginchk_quick = "login";
            	 if(!commonfns.FenberelID.equals(""))
                 {
            		 loginchk_quick= "logout";
            		 imageLoader.displayImage(jsondata.getString("prof_img", ""), login);
                 }
                 else
                 {
                	 login.setImageResource(R.drawable.user_prof_icn);
                 }
         		

        		ActionItem login_item;
				if(!commonfns.FenberelID.equals(""))
				{
					login_item = new ActionItem(login_quick,loginchk_quick,NewsPagerActivity.this.getResources().getDrawable(R.drawable.logout));
				}
				else
				{
					login_item = new ActionItem(login_quick,loginchk_quick,NewsPagerActivity.this.getResources().getDrawable(R.drawable.login));
				}
				ActionItem my_prof_item = new ActionItem(my_prof, "My Profile",NewsPagerActivity.this.getResources().getDrawable(R.drawable.user_prof_notloged));
				
				// Unlike onResume, this build always adds the profile item, even when FenberelID
				// came back empty.
				quickAction = new QuickAction(NewsPagerActivity.this);

				quickAction.addActionItem(login_item);
				quickAction.addActionItem(my_prof_item);
				
				quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
							@Override
							public void onItemClick(QuickAction source, int pos,int actionId) {

								quickAction.getActionItem(pos);

								if (actionId == login_quick) {
									if(!commonfns.FenberelID.equals(""))
									{
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NewsPagerActivity.this);
				 
										// set title
										alertDialogBuilder.setTitle("Logout");
				 
										// set dialog message
										alertDialogBuilder
											.setMessage("Do you want to logout ?")
											.setCancelable(false)
											.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,int id) {
													try
			                                          {
			                                          // A failure during the provider logout is ignored;
			                                          // clearing FenberelID and restarting still happen.
			                                          adapter.getCurrentProvider().logout();
			                                          }
			                                          catch(Exception e)
			                                          {
			                                        	  System.out.println(e);
			                                          }
													jsondata.edit().putString("FenberelID", "").commit();
													commonfns.FenberelID="";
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
									else if(new cd(NewsPagerActivity.this).isConnectingToInternet()==true)
									 {
										 adapter.authorize(NewsPagerActivity.this, Provider.FACEBOOK);
										
									 }
									 else
									 {
										 Toast.makeText(NewsPagerActivity.this, "No Network", 3000).show();
									 }
								} else {
									startActivity(new Intent(NewsPagerActivity.this,user_profile_activity.class));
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
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the login task, with interruption, if it is still pending or running, so it
		// cannot update this destroyed activity's views.
		if (matineeloginobj!=null && matineeloginobj.getStatus()!=AsyncTask.Status.FINISHED) {
            matineeloginobj.cancel(true);   
        }  
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// The Menu key toggles the sliding menu; it also falls into the else branch below, so
		// default handling runs and decides the result.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
		    menu.toggle();
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			// Back first closes an open menu; otherwise default handling runs. Either way, true is
			// returned for Back.
			if (menu.isMenuShowing()) {
				    menu.toggle();
				} else {
				    super.onKeyDown(keyCode, event);
				}
		}
		else {
		    // Keys other than Back return the default handling's result.
		    result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
}
